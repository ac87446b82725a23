/*
 * Gives the screen tests a running game and a way to act on it. start launches the game on a
 * daemon thread; every query or action then goes through gl, which runs it on libGDX's thread and
 * waits up to 10 s for its result, since scene and screen state belong to that thread. waitFor
 * polls a condition this way, and tap and key feed events straight to the input processor the
 * screen installed.
 */
package app.screen;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.DesktopLauncher;
import game.GameScreen;

/** Runs the game as DesktopLauncher starts it, in a window on the test's display, and drives it on libGDX's thread. */
public class GameDriver
{
	static Thread thread;

	/** Starts the game; returns once libGDX's application is set, before its first frame. */
	static void start() throws Exception
	{
		final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
		// Preferences go under a folder named by the process id, so each test run starts with
		// settings of its own.
		config.setPreferencesConfig("target/prefs/" + ProcessHandle.current().pid() + "/", Files.FileType.Local);
		final GameScreen game = DesktopLauncher.start();
		// The Lwjgl3Application constructor runs the loop until exit, so it needs its own thread;
		// as a daemon it does not keep the JVM alive.
		thread = new Thread(() -> new Lwjgl3Application(game, config));
		thread.setDaemon(true);
		thread.start();
		long end = System.currentTimeMillis() + 10000;
		while (Gdx.app == null && System.currentTimeMillis() < end)
			Thread.sleep(1);
	}

	/** Starts the game and waits for the menu to have faded in. */
	static void startToMenu() throws Exception
	{
		start();
		waitForMenu();
	}

	static void waitForMenu() throws Exception
	{
		// An alpha of exactly 1 marks the menu's fade-in as finished.
		waitFor(() -> screen() instanceof MenuScreen && menu().stage.getRoot().getColor().a == 1);
	}

	static Screen screen()
	{
		return GameScreen.instance.getScreen();
	}

	static MenuScreen menu()
	{
		return (MenuScreen) screen();
	}

	static <T> T gl(Callable<T> call) throws Exception
	{
		CompletableFuture<T> result = new CompletableFuture<>();
		// Anything thrown on libGDX's thread reaches the caller, wrapped by get, rather than being
		// lost in the loop.
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(10, TimeUnit.SECONDS);
	}

	static void gl(Runnable run) throws Exception
	{
		gl(() -> {
			run.run();
			return null;
		});
	}

	static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		// The condition itself runs on libGDX's thread; the check repeats every 20 ms and fails
		// the test after 10 s.
		while (!gl(condition)) {
			if (System.currentTimeMillis() > end)
				fail("the game did not get there in 10 s");
			Thread.sleep(20);
		}
	}

	/** Lets the game run for a while, for checks that nothing happened. */
	static void settle() throws InterruptedException
	{
		Thread.sleep(800);
	}

	/** A tap at the actor's centre, in window coordinates, through the input processor the screen installed. */
	static void tap(Callable<Actor> find) throws Exception
	{
		gl(() -> {
			Actor actor = find.call();
			Stage stage = actor.getStage();
			// The centre goes from local to stage to window coordinates, with y measured from the
			// top as touch events expect.
			Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, 0);
			return null;
		});
	}

	static void key(int keycode) throws Exception
	{
		gl(() -> {
			Gdx.input.getInputProcessor().keyDown(keycode);
			Gdx.input.getInputProcessor().keyUp(keycode);
		});
	}
}
