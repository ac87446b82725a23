/*
 * Adds pause and resume hooks to libGDX's Game: the current screen's own pause or resume runs
 * first, then onPause or onResume.
 */
package platform;

import com.badlogic.gdx.Game;

// The application the launchers hand to libGDX: runs the current AppScreen
public abstract class BaseScreen extends Game
{
	@Override
	public void pause()
	{
		super.pause();
		onPause();
	}

	@Override
	public void resume()
	{
		super.resume();
		onResume();
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	public void hide()
	{
		if (getScreen() != null)
		{
			getScreen().hide();
		}
	}
}
