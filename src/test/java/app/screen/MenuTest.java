/*
 * Checks the menu on one game started for the whole class, so both tests share its state and each
 * leaves the menu on screen.
 */
package app.screen;

import static app.screen.GameDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import game.GameScreen;

public class MenuTest
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		startToMenu();
	}

	@Test
	public void tappingThePreviewCyclesTheBoardTypesAndRebuildsIt() throws Exception
	{
		// The preview is named after the type in force, and a tap moves to the next one, so mode 7
		// leads back to type 0; rows holds each new board's row count in this order.
		int[] next = {1, 2, 3, 4, 5, 6, 7, 0};
		int[] rows = {8, 6, 7, 9, 7, 5, 9, 7};
		for (int i = 0; i < next.length; i++) {
			final int type = next[i];
			tap(() -> menu().menuGroup.findActor("mode " + (type + 7) % 8));
			waitFor(() -> GameScreen.boardType == type && menu().menuGroup.getTouchable() == Touchable.enabled);
			assertEquals(rows[i], GameScreen.board.length);
			final int cells = count(GameScreen.board);
			assertEquals(cells, (int) gl(() -> menu().boardGroup.getChildren().size));
		}
	}

	static int count(int[][] board)
	{
		int cells = 0;
		for (int[] row : board)
			for (int cell : row)
				cells += cell >= 0 ? 1 : 0;
		return cells;
	}

	@Test
	public void soundTogglesItsGrayAndIsSavedOnPause() throws Exception
	{
		GameScreen.soundOn = false;
		tap(() -> menu().menuGroup.findActor("son"));
		// the back key is ignored while the press is under way
		key(Keys.ESCAPE);
		waitFor(() -> GameScreen.soundOn && !menu().busy);
		Actor button = gl(() -> menu().menuGroup.findActor("soff"));
		assertEquals(Color.DARK_GRAY, button.getColor());
		settle();
		assertNull(menu().exitDialog);

		// Pausing saves the setting and resuming reloads it, so the field cleared in between comes
		// back true.
		gl(() -> Gdx.app.getApplicationListener().pause());
		GameScreen.soundOn = false;
		gl(() -> Gdx.app.getApplicationListener().resume());
		assertTrue(GameScreen.soundOn);

		tap(() -> menu().menuGroup.findActor("soff"));
		waitFor(() -> !GameScreen.soundOn && !menu().busy);
		assertEquals(Color.WHITE, button.getColor());
	}
}
