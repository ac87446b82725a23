/*
 * Starts the game in a desktop window. start sets App.app and builds the GameScreen, config
 * describes the window, and main hands both to the Lwjgl3 backend, whose constructor runs the game
 * loop. Because start and config are separate, the test driver can start the same game on a thread
 * of its own with a changed configuration. DesktopApp wraps libGDX's preferences of the given
 * name.
 */
package app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import game.GameScreen;
import game.MainGame;

import platform.App;
import platform.Preferences;

// The desktop start: stands in for the phone, in a window of half the design size
public class DesktopLauncher implements MainGame
{
	public static void main(String[] args)
	{
		// Blocks until the application exits.
		new Lwjgl3Application(start(), config());
	}

	// sets the platform, then makes the game
	public static GameScreen start()
	{
		App.app = new DesktopApp();
		return new GameScreen(new DesktopLauncher());
	}

	public static Lwjgl3ApplicationConfiguration config()
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Peg Board");
		config.setWindowedMode(360, 640);
		return config;
	}

	@Override
	public String getRateUri()
	{
		return "https://play.google.com/store/apps/details?id=app.pegboard";
	}

	// the platform over libGDX's desktop preferences
	static class DesktopApp extends App
	{
		@Override
		public Preferences getPreferences(String name)
		{
			// Fetched once per call; the returned wrapper writes to it, and puts are kept on disk
			// only after flush.
			final com.badlogic.gdx.Preferences prefs = Gdx.app.getPreferences(name);
			return new Preferences()
			{
				@Override
				public boolean getBoolean(String key, boolean defValue)
				{
					return prefs.getBoolean(key, defValue);
				}

				@Override
				public Preferences putBoolean(String key, boolean val)
				{
					prefs.putBoolean(key, val);
					return this;
				}

				@Override
				public void flush()
				{
					prefs.flush();
				}
			};
		}
	}
}
