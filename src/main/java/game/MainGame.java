/*
 * Connects the game to its launcher. Every default only writes a log line tagged MainGame, so the
 * one method a launcher must supply is getRateUri, which both launchers build from the store page.
 */
package game;

import com.badlogic.gdx.Gdx;

// The platform's callbacks. No ad service is named, so the overlay requests are only logged.
public interface MainGame
{
	public default void onGameCreated(boolean full, boolean banner)
	{
		Gdx.app.log("MainGame", "onGameCreated " + full + " " + banner);
	}

	public default void updateOverlays(boolean full, boolean banner)
	{
		Gdx.app.log("MainGame", "updateOverlays " + full + " " + banner);
	}

	public default void onScreenShown(boolean full, boolean banner)
	{
		Gdx.app.log("MainGame", "onScreenShown " + full + " " + banner);
	}

	public default void onResultShown()
	{
		Gdx.app.log("MainGame", "onResultShown");
	}

	// the store page of the app
	public String getRateUri();
}
