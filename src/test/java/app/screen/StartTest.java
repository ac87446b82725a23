/*
 * Watches the loading screen frame by frame: a runnable posted to libGDX's thread records the
 * percent label and the bar's drawn fill, then posts itself again until the menu is showing. The
 * test needs more than two frames, a first frame at 8 %, one at 100 % with a full bar, and a fill
 * within one point of the label on every frame.
 */
package app.screen;

import static app.screen.GameDriver.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import ui.LoadingBar;

public class StartTest
{
	/** What one loading frame showed: the percent label and the bar's fill against its width. */
	static List<String> frames = new ArrayList<>();

	@Test
	public void loadingFillsTheBarThenTheMenuFadesIn() throws Exception
	{
		start();
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (screen() instanceof LoadingScreen) {
					LoadingScreen loading = (LoadingScreen) screen();
					if (loading.percentLabel != null)
						frames.add(loading.percentLabel.getText() + "|" + drawnFill(find(loading.percentLabel.getParent())));
				}
				if (!(screen() instanceof MenuScreen))
					Gdx.app.postRunnable(this);
			}
		});
		waitForMenu();
		assertTrue(frames.toString(), frames.size() > 2);
		assertTrue(frames.toString(), frames.get(0).startsWith("8 % "));
		assertTrue(frames.toString(), frames.contains("100 % |100"));
		for (String frame : frames) {
			// A frame such as 42 % |42 splits into the label's number and the fill.
			String[] shown = frame.split(" % \\|");
			assertEquals(frame, Integer.parseInt(shown[0]), Integer.parseInt(shown[1]), 1);
		}
		assertTrue(gl(() -> menu().menuGroup.findActor("Start") != null));
	}

	static LoadingBar find(Group group)
	{
		for (Actor actor : group.getChildren())
			if (actor instanceof LoadingBar)
				return (LoadingBar) actor;
		return null;
	}

	/** The width the bar draws its texture at, in percent of the bar. */
	static long drawnFill(LoadingBar bar)
	{
		final float[] width = new float[1];
		// This batch only records the width it is asked to draw at, so the bar's own draw reports
		// its fill.
		SpriteBatch batch = new SpriteBatch()
		{
			@Override
			public void draw(Texture texture, float x, float y, float drawWidth, float height)
			{
				width[0] = drawWidth;
			}
		};
		bar.draw(batch, 1);
		batch.dispose();
		// A fill of 180 on a bar 360 wide gives 50.
		return Math.round(100 * width[0] / bar.getWidth());
	}
}
