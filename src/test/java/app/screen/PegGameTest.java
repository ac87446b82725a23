/*
 * Plays the peg board through its screens on one game shared by the class. newGame swaps in a
 * fresh PegGameScreen of a chosen type directly; tapPeg, jump and the hint helpers drive moves by
 * taps, while keepOnly edits the pegs and GameScreen.board together to set up endings. The board
 * array holds 1 for a peg, 0 for an empty hole and negatives outside the shape, and pegCount and
 * its label must stay in step with it.
 */
package app.screen;

import static app.screen.GameDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.GameScreen;
import ui.HintPeg;
import ui.Peg;

public class PegGameTest
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		startToMenu();
	}

	static PegGameScreen game()
	{
		return (PegGameScreen) screen();
	}

	/** A fresh game screen of the board type, as Start, Reset and Next make it. */
	static PegGameScreen newGame(int type) throws Exception
	{
		Object before = gl(() -> screen());
		gl(() -> {
			// Set before the screen is made, so the new board is of this type.
			GameScreen.boardType = type;
			MenuScreen menu = screen() instanceof MenuScreen ? (MenuScreen) screen() : null;
			// The stage and assets are carried over from whichever screen is showing.
			GameScreen.instance.setScreen(menu != null ? new PegGameScreen(menu.stage, menu.assets) : new PegGameScreen(game().stage, game().assets));
		});
		waitFor(() -> screen() != before);
		return game();
	}

	static void tapPeg(int row, int col) throws Exception
	{
		tap(() -> game().getPegAt(row, col));
	}

	static int hints()
	{
		int hints = 0;
		for (Actor actor : game().boardGroup.getChildren())
			hints += actor instanceof HintPeg ? 1 : 0;
		return hints;
	}

	/** Jumps the peg at (row, col) to its one hint and waits for the jump to end. */
	static void jump(int row, int col) throws Exception
	{
		// Needs a peg with exactly one hint, or the first wait fails after 10 s; the last wait
		// ends once the jump has removed one peg and cleared the selection.
		int pegs = game().pegCount;
		tapPeg(row, col);
		waitFor(() -> hints() == 1);
		tap(PegGameTest::hint);
		waitFor(() -> game().pegCount == pegs - 1 && game().selectedPeg == null);
	}

	static Actor hint()
	{
		for (Actor actor : game().boardGroup.getChildren())
			if (actor instanceof HintPeg)
				return actor;
		return null;
	}

	/** Leaves on the board only the pegs at the given cells, through the game's own state. */
	static void keepOnly(int[]... cells) throws Exception
	{
		gl(() -> {
			// Walks a copy, since peg.remove() changes the children being walked.
			for (Actor actor : game().boardGroup.getChildren().toArray()) {
				if (!(actor instanceof Peg))
					continue;
				Peg peg = (Peg) actor;
				boolean keep = false;
				for (int[] cell : cells)
					keep |= cell[0] == peg.row && cell[1] == peg.column;
				if (!keep) {
					peg.remove();
					GameScreen.board[peg.row][peg.column] = 0;
				}
			}
			// Set to the number of cells kept, which assumes each listed cell holds a peg.
			game().pegCount = cells.length;
		});
	}

	static String text(Container label)
	{
		return ((Label) label.getActor()).getText().toString();
	}

	@Test
	public void startShowsTheChosenBoardThePegCountAndARunningClock() throws Exception
	{
		gl(() -> {
			// Start is tapped on a menu, made anew over the game's stage if a game is showing.
			GameScreen.boardType = 3;
			if (!(screen() instanceof MenuScreen))
				GameScreen.instance.setScreen(new MenuScreen(game().stage, game().assets));
		});
		tap(() -> menu().menuGroup.findActor("Start"));
		waitFor(() -> screen() instanceof PegGameScreen && game().stage.getRoot().getColor().a == 1);
		// Type 3 has 7 rows and 36 pegs, and its clock must reach one second.
		assertEquals(7, GameScreen.board.length);
		assertEquals(36, game().pegCount);
		assertEquals("36", gl(() -> game().pegCountLabel.getText().toString()));
		waitFor(() -> game().timeLabel.getText().toString().equals("00:01"));
	}

	@Test
	public void aTapShowsHintsAndAHintTapJumps() throws Exception
	{
		newGame(0);
		// On type 0 the peg at (1,3) jumps over (2,3) into the empty centre (3,3), leaving 31 of
		// 32 pegs and turning Undo white.
		jump(1, 3);
		assertArrayEquals(new int[] {0, 0, 1}, new int[] {GameScreen.board[1][3], GameScreen.board[2][3], GameScreen.board[3][3]});
		assertEquals(31, game().pegCount);
		assertEquals("31", gl(() -> game().pegCountLabel.getText().toString()));
		assertEquals(Color.WHITE, gl(() -> game().topBar.findActor("undo").getColor()));
		assertNotNull(gl(() -> game().getPegAt(3, 3)));
		assertNull(gl(() -> game().getPegAt(2, 3)));
	}

	@Test
	public void hintsOnlyWhereTheLandingIsInsideTheBoardAndEmpty() throws Exception
	{
		newGame(0);
		// The cells (0,2), (2,0) and (6,4) have only filled or off-board landings, while (3,1) and
		// (5,3) can jump into the empty centre.
		int[][] cells = {{0, 2}, {2, 0}, {6, 4}, {3, 1}, {5, 3}};
		int[] expected = {0, 0, 0, 1, 1};
		for (int i = 0; i < cells.length; i++) {
			tapPeg(cells[i][0], cells[i][1]);
			settle();
			assertEquals("hints of " + cells[i][0] + "," + cells[i][1], expected[i], (int) gl(() -> hints()));
		}
		newGame(1);
		tapPeg(3, 5);
		settle();
		assertEquals(0, (int) gl(() -> hints()));
	}

	@Test
	public void undoReversesOneJumpAndAGrayUndoLeavesTheBarWorking() throws Exception
	{
		newGame(0);
		jump(3, 1);
		tap(() -> game().topBar.findActor("undo"));
		// One undo brings back 32 pegs, the jumped peg at (3,2) and the empty centre, and turns
		// Undo gray.
		waitFor(() -> game().pegCount == 32 && !game().inputLocked);
		assertArrayEquals(new int[] {1, 1, 0}, new int[] {GameScreen.board[3][1], GameScreen.board[3][2], GameScreen.board[3][3]});
		assertNotNull(gl(() -> game().getPegAt(3, 2)));
		assertEquals(Color.GRAY, gl(() -> game().topBar.findActor("undo").getColor()));

		tap(() -> game().topBar.findActor("undo"));
		settle();
		assertEquals(32, game().pegCount);
		assertEquals(0, GameScreen.board[3][3]);

		// an Undo tapped while the peg is still jumping leaves the jump to end
		tapPeg(3, 1);
		waitFor(() -> hints() == 1);
		tap(PegGameTest::hint);
		tap(() -> game().topBar.findActor("undo"));
		waitFor(() -> !game().inputLocked);
		// The jump from (3,1) still completes, and the board takes taps again afterwards.
		waitFor(() -> game().pegCount == 31 && game().boardGroup.isTouchable());
		assertEquals(1, GameScreen.board[3][3]);
		key(Keys.ESCAPE);
		waitFor(() -> game().quitDialog != null);
	}

	@Test
	public void resetMakesAFreshBoardOfTheSameType() throws Exception
	{
		PegGameScreen first = newGame(2);
		// Type 2 starts with 35 pegs and (2,3) empty; after (0,3) jumps there, Retry must restore
		// that start.
		jump(0, 3);
		tap(() -> game().topBar.findActor("retry"));
		waitFor(() -> screen() != first && game().stage.getRoot().getColor().a == 1);
		assertEquals(2, GameScreen.boardType);
		assertEquals(35, game().pegCount);
		assertEquals(0, GameScreen.board[2][3]);
		assertEquals(1, GameScreen.board[0][3]);
	}

	@Test
	public void backOpensTheQuitDialogWithSoundNoAndYes() throws Exception
	{
		newGame(0);
		// Sound starts off so the tap on son is seen to turn it on; it is set off again at the
		// end, since the field is shared with later tests.
		GameScreen.soundOn = false;
		tap(() -> game().topBar.findActor("back"));
		waitFor(() -> game().quitDialog != null && game().quitDialog.getTouchable() == Touchable.childrenOnly);
		Group dialog = game().quitDialog;
		// the back key while the dialog is open does nothing
		key(Keys.BACK);
		settle();
		assertSame(dialog, game().quitDialog);

		tap(() -> game().quitDialog.findActor("son"));
		waitFor(() -> GameScreen.soundOn);
		assertEquals(Color.DARK_GRAY, gl(() -> game().quitDialog.findActor("soff").getColor()));
		// No is tapped only after the dialog takes taps again, which waits for the sound press to
		// finish.
		waitFor(() -> game().quitDialog.getTouchable() == Touchable.enabled);
		tap(() -> game().quitDialog.findActor("no"));
		waitFor(() -> game().quitDialog == null && !game().inputLocked);

		key(Keys.BACK);
		waitFor(() -> game().quitDialog != null && game().quitDialog.getTouchable() == Touchable.childrenOnly);
		tap(() -> game().quitDialog.findActor("yes"));
		waitFor(() -> screen() instanceof MenuScreen);
		GameScreen.soundOn = false;
	}

	@Test
	public void onePegLeftIsSolvedAndNextPlaysTheNextBoard() throws Exception
	{
		PegGameScreen solved = newGame(0);
		// With pegs only at (3,1) and (3,2), one jump leaves a single peg at (3,3) and solves the
		// board.
		keepOnly(new int[] {3, 1}, new int[] {3, 2});
		jump(3, 1);
		waitFor(() -> game().resultGroup != null && game().resultGroup.getTouchable() == Touchable.childrenOnly);
		assertNotNull(gl(() -> find(game().resultGroup, "PUZZLE  SOLVED")));
		// Solving moves the type on to 1, whose board has 8 rows, and the button named retry reads
		// Next.
		assertEquals(1, GameScreen.boardType);
		assertEquals("Next", text((Container) gl(() -> game().resultGroup.findActor("retry").getUserObject())));
		tap(() -> game().resultGroup.findActor("retry"));
		waitFor(() -> screen() != solved);
		assertEquals(8, GameScreen.board.length);
	}

	@Test
	public void noJumpLeftIsGameOverWithThePegsLeftAndHomeGoesToTheMenu() throws Exception
	{
		newGame(0);
		// The extra peg at (0,2) has no neighbour after the jump, so two pegs remain with no move.
		keepOnly(new int[] {3, 1}, new int[] {3, 2}, new int[] {0, 2});
		jump(3, 1);
		waitFor(() -> game().resultGroup != null && game().resultGroup.getTouchable() == Touchable.childrenOnly);
		assertNotNull(gl(() -> find(game().resultGroup, "GAME OVER")));
		assertNotNull(gl(() -> find(game().resultGroup, "Peg Left  2")));
		assertEquals("Retry", text((Container) gl(() -> game().resultGroup.findActor("retry").getUserObject())));
		// On game over the type stays 0, and the button named yes goes back to the menu.
		assertEquals(0, GameScreen.boardType);
		tap(() -> game().resultGroup.findActor("yes"));
		waitFor(() -> screen() instanceof MenuScreen);
	}

	static Label find(Group group, String text)
	{
		// Only direct children are searched, with padding trimmed from the text.
		for (Actor actor : group.getChildren())
			if (actor instanceof Label && ((Label) actor).getText().toString().trim().equals(text))
				return (Label) actor;
		return null;
	}
}
