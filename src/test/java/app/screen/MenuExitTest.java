/*
 * Drives the menu's exit dialog through its four ways out: No and a second back key close it, Rate
 * opens the store address and closes it, and Yes ends the application, after which the game thread
 * must finish within 10 s.
 */
package app.screen;

import static app.screen.GameDriver.*;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class MenuExitTest
{
	static void waitForDialog() throws Exception
	{
		// The dialog takes taps only once childrenOnly is set, so each tap waits for it.
		waitFor(() -> menu().exitDialog != null && menu().exitDialog.getTouchable() == Touchable.childrenOnly);
	}

	@Test
	public void exitDialogClosesWithNoOrBackOpensRateAndExitsWithYes() throws Exception
	{
		startToMenu();
		key(Keys.ESCAPE);
		waitForDialog();
		tap(() -> menu().exitDialog.findActor("no"));
		waitFor(() -> menu().exitDialog == null && !menu().busy);

		key(Keys.BACK);
		waitForDialog();
		key(Keys.BACK);
		waitFor(() -> menu().exitDialog == null && !menu().busy);

		final List<Object> opened = new ArrayList<>();
		// Gdx.net becomes a proxy that records each call's name and first argument and answers
		// true, so Rate opens nothing.
		gl(() -> Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[] {Net.class}, (proxy, method, args) -> {
			opened.add(method.getName() + " " + args[0]);
			return true;
		}));
		tap(() -> menu().menuGroup.findActor("Exit"));
		waitForDialog();
		tap(() -> menu().exitDialog.findActor("rate"));
		waitFor(() -> menu().exitDialog == null);
		assertEquals("[openURI https://play.google.com/store/apps/details?id=app.pegboard]", opened.toString());

		tap(() -> menu().menuGroup.findActor("Exit"));
		waitForDialog();
		tap(() -> menu().exitDialog.findActor("yes"));
		thread.join(10000);
		assertFalse(thread.isAlive());
	}
}
