/*
 * Gives the game one static entry to the platform. App.app is the launcher's instance and supplies
 * only preferences and exit; the fixed wrappers read Gdx.audio, Gdx.files, Gdx.input, Gdx.gl and
 * Gdx.net anew on each call, so a Gdx field replaced at run time, as a test does with Gdx.net,
 * takes effect at once.
 */
package platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

// The platform as the game calls it. Each launcher sets app before the game starts; the others
// pass each call on to the libGDX backend that runs at the time of the call.
public abstract class App
{
	/**
	 * Null until a launcher or test assigns it, so getPreferences through it fails before then.
	 */
	public static App app;
	public static final Audio audio = new Audio();
	public static final Files files = new Files();
	public static final Input input = new Input();
	public static final Graphics gl = new Graphics();
	public static final Net net = new Net();

	public abstract Preferences getPreferences(String name);

	public void exit()
	{
		Gdx.app.exit();
	}

	public static class Audio
	{
		public Sound newSound(FileHandle file)
		{
			return Gdx.audio.newSound(file);
		}
	}

	public static class Files
	{
		public FileHandle internal(String path)
		{
			return Gdx.files.internal(path);
		}
	}

	public static class Input
	{
		public void setProcessor(InputProcessor processor)
		{
			Gdx.input.setInputProcessor(processor);
		}

		public void setCatchBackKey(boolean catchBack)
		{
			Gdx.input.setCatchBackKey(catchBack);
		}
	}

	public static class Graphics
	{
		public void clearColor(float red, float green, float blue, float alpha)
		{
			Gdx.gl.glClearColor(red, green, blue, alpha);
		}

		public void clear(int mask)
		{
			Gdx.gl.glClear(mask);
		}
	}

	public static class Net
	{
		public void openUri(String uri)
		{
			Gdx.net.openURI(uri);
		}
	}
}
