/*
 * Runs one round of the peg-jumping puzzle: show builds the top bar, the clock and the board for
 * GameScreen.boardType, and a listener on boardGroup turns taps into peg selection, hint display
 * and jumps. The shared GameScreen.board grid is the model: values above 0 mark a peg, 0 an empty
 * hole, and values below 0 a cell with no hole. Peg actors mirror the model through their row and
 * column, and each jump or undo updates both. After every jump the screen either shows the result
 * dialog or unlocks the board again. The top bar, the key handler and the two dialogs share
 * inputLocked and the groups' touchable flags to block new taps while an action or dialog is under
 * way.
 */
package app.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static game.GameScreen.assetPath;
import static game.GameScreen.board;
import static game.GameScreen.boardCols;
import static game.GameScreen.boardRows;
import static game.GameScreen.buttonSound;
import static game.GameScreen.cutSound;
import static game.GameScreen.failSound;
import static game.GameScreen.random;
import static game.GameScreen.soundOn;
import static game.GameScreen.successSound;
import static game.GameScreen.zoom;
import static ui.WidgetFactory.loadLinearTexture;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import anim.Easing;
import game.GameScreen;
import ui.BoardLayouts;
import ui.HintPeg;
import ui.Peg;
import ui.WidgetFactory;
import loader.AssetLoader;
import platform.App;
import platform.AppScreen;
import platform.BaseScreen2;
import platform.InputRouter;

/**
 * Gameplay screen where the player solves a peg board.
 */
public class PegGameScreen extends BaseScreen2 implements AppScreen {
    /**
     * Holds the Peg and HintPeg actors plus the peg-count and time labels. getPegAt and clearHints
     * scan its children, and its touchable flag is off while a jump animates.
     */
    Group boardGroup;

    /**
     * Holds the button bar and also the hole images drawn by buildBoard. It is added to the stage
     * before boardGroup, so the holes draw beneath the pegs.
     */
    Group topBar;

    /**
     * Full-screen image behind a dialog, shown once the dialog has slid in and hidden before it
     * leaves. showEndDialog and showQuitDialog each point it at their own image, so it refers to
     * whichever dialog was built last.
     */
    Image overlay;

    /**
     * End-of-game dialog. A non-null value means it has been built, which stops showEndDialog from
     * building a second one.
     */
    Group resultGroup;

    /**
     * Quit and sound dialog. It is null while closed and set back to null when the dialog slides
     * away, so a later back press can open it again.
     */
    Group quitDialog;

    /**
     * Y of row 0 in stage units; each later row sits one cellSize plus one cellGap lower.
     */
    float gridTop;

    /**
     * X where column 0 starts, before the per-row shift from getRowOffset is added.
     */
    float gridLeft;

    /**
     * Side length of a hole, peg or hint, derived in buildBoard from the width left after margins
     * and gaps.
     */
    float cellSize;

    /**
     * Space before the first cell, between cells and after the last one, in both directions.
     */
    float cellGap;

    /**
     * Shows pegCount, zero-padded to two digits after the build and after each jump.
     */
    Label pegCountLabel;

    /**
     * Shows the running time as mm:ss. The repeating action on this label is the clock itself, so
     * clearing its actions stops the count.
     */
    Label timeLabel;

    /**
     * Seconds since show; the action on timeLabel raises it by one each second.
     */
    public int elapsedSeconds;

    /**
     * Pegs currently on the board. A value of one after a jump means the puzzle is won.
     */
    public int pegCount;

    /**
     * Peg moved by the last jump, or null when there is nothing to undo. Undo reads it together
     * with capturedPeg, undoRow, undoCol and undoPosition.
     */
    public Peg undoPeg;

    /**
     * Peg removed by the last jump. Its row and column never change, so undo can add it back to
     * boardGroup and mark the same cell.
     */
    public Peg capturedPeg;

    /**
     * Grid row the moved peg left, saved before its row field is overwritten by the jump.
     */
    public int undoRow;

    /**
     * Grid column the moved peg left, saved together with undoRow.
     */
    public int undoCol;

    /**
     * Undo button image; gray while there is nothing to undo and white after a jump.
     */
    private Image undoImage;

    /**
     * Label container of the undo button, recolored together with undoImage.
     */
    private Container undoLabel;

    /**
     * Peg whose hints are showing, or null. It is set by a tap on a Peg and cleared after a jump
     * or an undo.
     */
    public Peg selectedPeg;

    /**
     * Set while a top-bar action or a dialog is active. keyDown opens the quit dialog only while
     * it is false.
     */
    boolean inputLocked;

    /**
     * Within one showHints call, records whether a jump has been found yet, so the pulse and the
     * sound start once however many hints appear.
     */
    boolean hintShown;

    /**
     * While true, render skips act, so every action, including the clock, stops while frames are
     * still drawn.
     */
    boolean paused;

    /**
     * Level background, placed on GameScreen.screenStage rather than this stage so it draws first.
     */
    private Group backgroundGroup;

    /**
     * Stage position the moved peg left; undo snaps it back here with no animation.
     */
    public Vector2 undoPosition=new Vector2();

    /**
     * Stage shared with other screens; retry, next, home and quit hand it on to the next screen.
     */
    public Stage stage;

    public AssetLoader assets;

    /**
     * Creates the peg-board screen.
     *
     * @param stage shared stage
     * @param assets asset loader
     */
    public PegGameScreen(Stage stage, AssetLoader assets) {
        // Creates the groups only; widgets and the board are built in show. The order of addActor
        // sets draw order: topBar, then boardGroup above it, and dialogs added later draw above
        // both.
        this.stage = stage;
        this.assets = assets;
        topBar = new Group();
        stage.addActor(topBar);
        boardGroup = new Group();
        stage.addActor(boardGroup);
        backgroundGroup = new Group();
        GameScreen.screenStage.addActor(backgroundGroup);
    }

    /**
     * Stops game animation
     */
    @Override
    public void pause() {
        paused = true;
    }

    /**
     * Resumes game animation.
     */
    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void render(float delta) {

        // Clears to black each frame. Both stages draw even while paused, so the last frame stays
        // visible.
        App.gl.clearColor(0, 0, 0, 1);
        App.gl.clear(GL20.GL_COLOR_BUFFER_BIT);

        // The delta argument is not passed on; each stage's act() takes the frame time itself.
        if (!paused) {
            GameScreen.screenStage.act();
            stage.act();
        }
        // GameScreen.screenStage holds the background and is drawn first, beneath this screen's
        // stage.
        GameScreen.screenStage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Android back key or Escape
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            // The lock stops repeated presses from starting more dialogs while one is up. The
            // dialog's No branch or hide clears it.
            if (!inputLocked) {
                inputLocked = true;
                showQuitDialog();
            }
        }
        // Returns false, so the key is reported as not handled.
        return false;
    }

    @Override
    public void resize(int width, int height) {
        // After updating the viewport, the camera is set to fixed coordinates, so the layout,
        // built in fixed design units, keeps the same framing after every resize.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360f;
        stage.getCamera().position.y = 640f;
        stage.getCamera().update();
    }

    /**
     * Called when this screen becomes current.
     */
    @Override
    public void show() {
        if (GameScreen.instance.game != null)
            GameScreen.instance.game.onScreenShown(false, true);
        // Each button is a named image whose label container is stored as its user object; the
        // touch handler looks the label up there to animate it with the button.
        WidgetFactory.createImage(backgroundGroup, GameScreen.assetPath + GameScreen.levelName, 0, 0, GameScreen.designWidth, GameScreen.designHeight, 1, 1, true, Touchable.disabled, assets);
        WidgetFactory.createImage(topBar, GameScreen.assetPath + "transparent.png", 0, GameScreen.designHeight * 0.91f, GameScreen.designWidth, GameScreen.designWidth * .15f, 1, 1, true, Touchable.disabled, assets);

        Actor pickerBackActor = WidgetFactory.createNamedImage(topBar, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * 0.01f, GameScreen.designHeight * 0.92f, GameScreen.designWidth * 0.15f, GameScreen.designWidth * 0.11f, 1, true, Touchable.enabled, "back", assets);
        pickerBackActor.setUserObject(WidgetFactory.createContainerLabel(topBar, "Back", GameScreen.fontSmall, Color.WHITE, pickerBackActor.getX() + pickerBackActor.getWidth() * 0.325f, pickerBackActor.getY() + pickerBackActor.getHeight() * 0.56f, GameScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
        Actor resetActor = WidgetFactory.createNamedImage(topBar, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * 0.79f, GameScreen.designHeight * 0.915f, GameScreen.designWidth * 0.2f, GameScreen.designWidth * 0.125f, 1, true, Touchable.enabled, "retry", assets);
        resetActor.setUserObject(WidgetFactory.createContainerLabel(topBar, "Reset", GameScreen.fontSmall, Color.WHITE, resetActor.getX() + resetActor.getWidth() * 0.35f, resetActor.getY() + resetActor.getHeight() * 0.56f, GameScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
        // Undo starts gray because undoPeg stays null until the first jump.
        undoImage = WidgetFactory.createNamedImage(topBar, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * 0.75f, GameScreen.designHeight * 0.8f, GameScreen.designWidth * 0.2f, GameScreen.designWidth * 0.125f, 1, true, Touchable.enabled, "undo", assets);
        undoLabel = WidgetFactory.createContainerLabel(topBar, "Undo", GameScreen.fontMedium, Color.WHITE, undoImage.getX() + undoImage.getWidth() * 0.35f, undoImage.getY() + undoImage.getHeight() * 0.56f, GameScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
        undoImage.setUserObject(undoLabel);
        undoLabel.getActor().setColor(Color.GRAY);
        undoImage.setColor(Color.GRAY);

        // The captions and values live in boardGroup with the pegs, which is why getPegAt and
        // clearHints check each child's type.
        WidgetFactory.createLabel(boardGroup, "Peg Left", GameScreen.fontMedium, Color.WHITE, GameScreen.designWidth * 0.32f, GameScreen.designHeight * 1, GameScreen.designWidth * 0.02f, GameScreen.designWidth * 0.02f, true, Touchable.disabled, false, 2);
        pegCountLabel = WidgetFactory.createLabel(boardGroup, "", GameScreen.fontMedium, Color.WHITE, GameScreen.designWidth * 0.32f, GameScreen.designHeight * 0.9675f, GameScreen.designWidth * 0.02f, GameScreen.designWidth * 0.02f, true, Touchable.disabled, false, 2);
        elapsedSeconds = 0;
        WidgetFactory.createLabel(boardGroup, "Time", GameScreen.fontMedium, Color.WHITE, GameScreen.designWidth * 0.6f, GameScreen.designHeight * 1, GameScreen.designWidth * 0.02f, GameScreen.designWidth * 0.02f, true, Touchable.disabled, false, 2);
        timeLabel = WidgetFactory.createLabel(boardGroup, "00:00", GameScreen.fontMedium, Color.WHITE, GameScreen.designWidth * 0.6f, GameScreen.designHeight * 0.9675f, GameScreen.designWidth * 0.02f, GameScreen.designWidth * 0.02f, true, Touchable.disabled, false, 2);
        // Adds one second per tick and formats minutes and seconds with a leading zero below 10.
        // For example, 75 becomes 01:15 and 605 becomes 10:05.
        timeLabel.addAction(forever(sequence(delay(1), run(new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                timeLabel.setText((elapsedSeconds / 60 < 10 ? "0" : "") + (elapsedSeconds / 60) + ":" + (elapsedSeconds % 60 >= 10 ? "" : "0") + (elapsedSeconds % 60));
            }
        }))));

        // Only pointer 0 and actors with a name react. The labels are untouchable, so a hit lands
        // on the button image, and the chosen action runs after a 0.2-second press animation.
        topBar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor target = topBar.hit(x, y, true);
                    if (target != null && target.getName() != null) {
                        if (!GameScreen.soundOn)
                            GameScreen.buttonSound.play();
                        // The bar is locked before the press animation so a second tap cannot
                        // start another action; within this handler only an undo tap unlocks
                        // it again.
                        inputLocked = true;
                        topBar.setTouchable(Touchable.disabled);
                        Container label = (Container) target.getUserObject();
                        if (label != null) {
                            label.addAction(sequence(scaleTo(0.95f, 0.95f, .1f), scaleTo(1, 1, .1f)));
                        }
                        target.addAction(sequence(scaleTo(.95f, .95f, .1f), scaleTo(1, 1, .1f), run(new Runnable() {
                            @Override
                            public void run() {
                                // Fades out, swaps in a fresh PegGameScreen on the same stage,
                                // which rebuilds the same boardType, then fades back in.
                                if ("retry".equalsIgnoreCase(target.getName())) {
                                    stage.addAction(sequence(fadeOut(.25f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameScreen.instance.setScreen(new PegGameScreen(stage, assets));
                                        }
                                    }), fadeIn(.25f)));
                                } else if ("back".equalsIgnoreCase(target.getName())) {
                                    // The quit dialog takes over; inputLocked stays set and topBar
                                    // stays disabled until that dialog closes.
                                    showQuitDialog();
                                } else if ("undo".equals(target.getName()) && undoPeg != null && boardGroup.isTouchable()) {
                                    // Any pending selection is dropped first, so its hints and
                                    // pulse do not outlive the move they pointed at.
                                    if (selectedPeg != null) {
                                        clearHints();
                                        selectedPeg.clearActions();
                                        selectedPeg.setScale(1);
                                        selectedPeg = null;
                                    }
                                    // Undo reverses exactly one jump: clear the landing cell, put
                                    // the peg back on its origin cell and position, then re-add
                                    // the captured peg and mark its cell. Clearing undoPeg
                                    // afterwards means a second undo does nothing until the next
                                    // jump. While a jump is in flight the board is untouchable,
                                    // and an undo tap then does nothing.
                                    board[undoPeg.row][undoPeg.column] = 0;
                                    undoPeg.row = undoRow;
                                    undoPeg.column = undoCol;
                                    board[undoPeg.row][undoPeg.column] = 1;
                                    undoPeg.setPosition(undoPosition.x, undoPosition.y);
                                    boardGroup.addActor(capturedPeg);
                                    board[capturedPeg.row][capturedPeg.column] = 1;
                                    undoPeg = null;
                                    undoLabel.getActor().setColor(Color.GRAY);
                                    undoImage.setColor(Color.GRAY);
                                    pegCount++;
                                    pegCountLabel.setText("" + pegCount);
                                    topBar.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                } else if ("undo".equals(target.getName())) {
                                    // Nothing to undo yet: the bar and the back key work again.
                                    topBar.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                }
                            }
                        })));
                    }
                }
                return false;
            }
        });

        buildBoard();
        App.input.setProcessor(new InputRouter(this, stage));
        App.input.setCatchBackKey(true);
    }

    /**
     * Plays a press animation on the peg, then after 0.2 seconds tests the four straight jumps. A
     * jump exists when the neighbour cell holds a peg and the cell two away is inside the grid and
     * empty. Each jump found gets a blinking HintPeg at the landing cell, linked to the peg it
     * would jump over. For example, a peg at (2,1) with board[2][2] = 1 and board[2][3] = 0 gives
     * a hint at (2,3) tied to the peg at (2,2). With no jump, the peg stays selected but does not
     * pulse.
     */
    public void showHints(final Peg peg) {
        // Reset on every call; the first jump found sets it.
        hintShown = false;
        peg.addAction(sequence(scaleTo(.95f, .95f, .1f), scaleTo(1, 1, .1f), run(new Runnable() {
            @Override
            public void run() {
                // A sideways jump keeps the row, so the hint uses the peg's own row offset.
                if (board[peg.row][peg.column] > 0 && peg.column + 2 < boardCols && board[peg.row][peg.column + 1] > 0 && board[peg.row][peg.column + 2] == 0) {
                    final HintPeg hintPeg = new HintPeg(boardGroup, loadLinearTexture(assetPath + "hint.png", assets), Color.WHITE, peg.row, peg.column + 2, gridLeft + cellSize * (peg.column + 2) + cellGap * (peg.column + 2 + 1) + getRowOffset(peg.row), gridTop - (peg.row + 0) * cellSize - cellGap * (peg.row + 0 + 1), cellSize, 1, true, Touchable.enabled);
                    hintPeg.setPeg(getPegAt(peg.row, peg.column + 1));
                    hintPeg.addAction(forever(sequence(fadeOut(.2f), fadeIn(.2f))));
                    if (!hintShown) {
                        hintShown = true;
                        if (!soundOn)
                            buttonSound.play();
                        // This pulse loops until the peg's actions are cleared on reselection, on
                        // undo or after its jump.
                        peg.addAction(forever(sequence(scaleTo(.90f, .90f, .1f), scaleTo(1, 1, .1f))));
                    }
                }
                if (board[peg.row][peg.column] > 0 && peg.column - 2 >= 0 && board[peg.row][peg.column - 1] > 0 && board[peg.row][peg.column - 2] == 0) {
                    final HintPeg hintPeg = new HintPeg(boardGroup, loadLinearTexture(assetPath + "hint.png", assets), Color.WHITE, peg.row, peg.column - 2, gridLeft + cellSize * (peg.column - 2) + cellGap * (peg.column - 2 + 1) + getRowOffset(peg.row), gridTop - (peg.row) * cellSize - cellGap * (peg.row + 1), cellSize, 1, true, Touchable.enabled);
                    hintPeg.setPeg(getPegAt(peg.row, peg.column - 1));
                    hintPeg.addAction(forever(sequence(fadeOut(.2f), fadeIn(.2f))));
                    if (!hintShown) {
                        hintShown = true;
                        if (!soundOn)
                            buttonSound.play();
                        peg.addAction(forever(sequence(scaleTo(.90f, .90f, .1f), scaleTo(1, 1, .1f))));
                    }
                }

                // A vertical jump changes the row, so the hint's x uses the row offset of the
                // landing row, not the peg's.
                if (board[peg.row][peg.column] > 0 && peg.row + 2 < boardRows && board[peg.row + 1][peg.column] > 0 && board[peg.row + 2][peg.column] == 0) {
                    final HintPeg hintPeg = new HintPeg(boardGroup, loadLinearTexture(assetPath + "hint.png", assets), Color.WHITE, peg.row + 2, peg.column, gridLeft + cellSize * peg.column + cellGap * (peg.column + 1) + getRowOffset(peg.row + 2), gridTop - (peg.row + 2) * cellSize - cellGap * (peg.row + 2 + 1), cellSize, 1, true, Touchable.enabled);
                    hintPeg.setPeg(getPegAt(peg.row + 1, peg.column));
                    hintPeg.addAction(forever(sequence(fadeOut(.2f), fadeIn(.2f))));
                    if (!hintShown) {
                        hintShown = true;
                        if (!soundOn)
                            buttonSound.play();
                        peg.addAction(forever(sequence(scaleTo(.90f, .90f, .1f), scaleTo(1, 1, .1f))));
                    }
                }
                if (board[peg.row][peg.column] > 0 && peg.row - 2 >= 0 && board[peg.row - 1][peg.column] > 0 && board[peg.row - 2][peg.column] == 0) {
                    final HintPeg hintPeg = new HintPeg(boardGroup, loadLinearTexture(assetPath + "hint.png", assets), Color.WHITE, peg.row - 2, peg.column, gridLeft + cellSize * peg.column + cellGap * (peg.column + 1) + getRowOffset(peg.row - 2), gridTop - (peg.row - 2) * cellSize - cellGap * (peg.row - 2 + 1), cellSize, 1, true, Touchable.enabled);
                    hintPeg.setPeg(getPegAt(peg.row - 1, peg.column));
                    hintPeg.addAction(forever(sequence(fadeOut(.2f), fadeIn(.2f))));
                    if (!hintShown) {
                        hintShown = true;
                        if (!soundOn)
                            buttonSound.play();
                        peg.addAction(forever(sequence(scaleTo(.90f, .90f, .1f), scaleTo(1, 1, .1f))));
                    }
                }
            }
        })));
    }

    /**
     * Builds the result dialog at most once. It stops the clock, plays the outcome sound, advances
     * the board type on a win, and slides the panel in from the left over 0.51 seconds. Its
     * buttons take touches only after the slide ends.
     */
    public void showEndDialog(final boolean success) {
        if (resultGroup == null) {
            inputLocked = true;
            resultGroup = new Group();
            stage.addActor(resultGroup);
            topBar.setTouchable(Touchable.disabled);
            resultGroup.setTouchable(Touchable.disabled);
            resultGroup.setPosition(-GameScreen.designWidth * zoom, 0);
            timeLabel.clearActions();
            if (!GameScreen.soundOn) {
                if (success)
                    successSound.play();
                else
                    failSound.play();
            }
            // A win raises boardType only while it is below 13. At 13 it stays put, so Next
            // replays the same board.
            if (success && GameScreen.boardType + 1 < 14)
                GameScreen.boardType++;

            // The overlay is twice the stage size and starts at negative offsets, so it covers
            // everything behind the panel. It stays hidden until the slide ends.
            overlay = WidgetFactory.createNamedImage(resultGroup, GameScreen.assetPath + "transparent.png", -GameScreen.designWidth * GameScreen.zoom, -GameScreen.designHeight * GameScreen.zoom, GameScreen.designWidth * GameScreen.zoom * 2, GameScreen.designHeight * GameScreen.zoom * 2, 1, false, Touchable.enabled, null, assets);
            WidgetFactory.createColoredNamedImage(resultGroup, GameScreen.assetPath + GameScreen.levelName, Color.WHITE, GameScreen.designWidth * 0.025f, GameScreen.designHeight * 0.425f, GameScreen.designWidth * 0.95f, GameScreen.designWidth * 0.42f, 1, true, Touchable.disabled, null, assets);
            WidgetFactory.createSquareLabel(resultGroup, (success ? " Puzzle  Solved " : " Game Over ").toUpperCase(), GameScreen.fontLarge, Color.WHITE, GameScreen.designWidth * 0.47f, GameScreen.designHeight * 0.62f, GameScreen.designWidth * 0.05f, 1, true, Touchable.disabled);
            // Only a loss shows the number of pegs left.
            if (!success) {
                WidgetFactory.createNamedImage(resultGroup, GameScreen.assetPath + "transparent.png", GameScreen.designWidth * 0.3f, GameScreen.designHeight * 0.548f, GameScreen.designWidth * 0.4f, GameScreen.designWidth * 0.08f, 1, true, Touchable.disabled, null, assets);
                WidgetFactory.createSquareLabel(resultGroup, "Peg Left  " + pegCount, GameScreen.fontMedium, Color.WHITE, GameScreen.designWidth * 0.47f, GameScreen.designHeight * 0.57f, GameScreen.designWidth * 0.05f, 1, true, Touchable.disabled);
            }

            // The button named yes goes home. The one named retry makes a new game screen, which
            // after a win uses the raised boardType, so it reads Next.
            Actor homeActor = WidgetFactory.createNamedImage(resultGroup, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * .1f, GameScreen.designHeight * .45f, GameScreen.designWidth * 0.25f, GameScreen.designWidth * 0.15f, 1, true, Touchable.enabled, "yes", assets);
            homeActor.setUserObject(WidgetFactory.createContainerLabel(resultGroup, "Home", GameScreen.fontLarge, Color.WHITE, homeActor.getX() + homeActor.getWidth() * 0.38f, homeActor.getY() + homeActor.getHeight() * 0.6f, GameScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            Actor retryActor = WidgetFactory.createNamedImage(resultGroup, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * .65f, GameScreen.designHeight * .45f, GameScreen.designWidth * 0.25f, GameScreen.designWidth * 0.15f, 1, true, Touchable.enabled, "retry", assets);
            retryActor.setUserObject(WidgetFactory.createContainerLabel(resultGroup, success ? "Next" : "Retry", GameScreen.fontLarge, Color.WHITE, retryActor.getX() + retryActor.getWidth() * 0.38f, retryActor.getY() + retryActor.getHeight() * 0.6f, GameScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            resultGroup.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        final Actor target = resultGroup.hit(x, y, true);
                        if (target != null && target.getName() != null) {
                            // Disabled at once, so a second tap cannot start another transition
                            // during the press animation.
                            resultGroup.setTouchable(Touchable.disabled);
                            if (!soundOn)
                                buttonSound.play();
                            Container label = (Container) target.getUserObject();
                            if (label != null) {
                                label.addAction(sequence(scaleTo(0.95f, 0.95f, .1f), scaleTo(1, 1, .1f)));
                            }
                            target.addAction(sequence(scaleTo(.95f, .95f, .1f), scaleTo(1, 1, .1f), run(new Runnable() {
                                @Override
                                public void run() {
                                    overlay.setVisible(false);
                                    if ("retry".equals(target.getName())) {
                                        stage.addAction(sequence(fadeOut(.5f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                topBar.setTouchable(Touchable.enabled);
                                                inputLocked = false;
                                                // The dialog is cleared and detached before the
                                                // screen is swapped, with the lock and topBar
                                                // restored.
                                                if (resultGroup != null) {
                                                    resultGroup.clear();
                                                    resultGroup.remove();
                                                    resultGroup = null;
                                                }
                                                GameScreen.instance.setScreen(new PegGameScreen(stage, assets));
                                            }
                                        }), fadeIn(.5f)));
                                    } else {
                                        // The home button and any other named button land here and
                                        // open MenuScreen.
                                        stage.addAction(sequence(fadeOut(.5f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                topBar.setTouchable(Touchable.enabled);
                                                inputLocked = false;
                                                if (resultGroup != null) {
                                                    resultGroup.clear();
                                                    resultGroup.remove();
                                                    resultGroup = null;
                                                }
                                                GameScreen.instance.setScreen(new MenuScreen(stage, assets));
                                            }
                                        }), fadeIn(.5f)));
                                    }
                                }
                            })));
                        }
                    }
                    return false;
                }
            });
            // Slides from its start offset to 0 with the slide easing, then enables only the
            // children, so the panel itself does not swallow taps.
            resultGroup.addAction(sequence(moveTo(0, 0, .51f, Easing.slide), run(new Runnable() {
                @Override
                public void run() {
                    overlay.setVisible(true);
                    resultGroup.setTouchable(Touchable.childrenOnly);
                    if (GameScreen.instance.game != null)
                        GameScreen.instance.game.onResultShown();
                }
            })));
        }
    }

    /**
     * Builds the quit dialog unless it is already open, locking the top bar and sliding in from
     * the left like the result dialog. Yes fades to MenuScreen. The sound button toggles soundOn
     * in place and keeps the dialog open. No slides the dialog out and unlocks the bar.
     */
    public void showQuitDialog() {
        if (quitDialog == null) {
            inputLocked = true;
            quitDialog = new Group();
            stage.addActor(quitDialog);
            topBar.setTouchable(Touchable.disabled);
            quitDialog.setTouchable(Touchable.disabled);
            quitDialog.setPosition(-GameScreen.designWidth * zoom, 0);

            overlay = WidgetFactory.createNamedImage(quitDialog, GameScreen.assetPath + "transparent.png", -GameScreen.designWidth * GameScreen.zoom, -GameScreen.designHeight * GameScreen.zoom, GameScreen.designWidth * GameScreen.zoom * 2, GameScreen.designHeight * GameScreen.zoom * 2, 1, false, Touchable.enabled, null, assets);
            WidgetFactory.createColoredNamedImage(quitDialog, GameScreen.assetPath + "bg2.jpg", Color.WHITE, GameScreen.designWidth * 0.05f, GameScreen.designHeight * 0.425f, GameScreen.designWidth * 0.9f, GameScreen.designWidth * 0.4f, 1, true, Touchable.disabled, null, assets);
            WidgetFactory.createSquareLabel(quitDialog, "End Current Progress ?", GameScreen.fontLarge, Color.WHITE, GameScreen.designWidth * 0.47f, GameScreen.designHeight * 0.6f, GameScreen.designWidth * 0.05f, 1, true, Touchable.disabled);

            Actor yesActor = WidgetFactory.createNamedImage(quitDialog, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * .1f, GameScreen.designHeight * .46f, GameScreen.designWidth * 0.2f, GameScreen.designWidth * 0.125f, 1, true, Touchable.enabled, "yes", assets);
            yesActor.setUserObject(WidgetFactory.createContainerLabel(quitDialog, "Yes", GameScreen.fontSmall, Color.WHITE, yesActor.getX() + yesActor.getWidth() * 0.36f, yesActor.getY() + yesActor.getHeight() * 0.54f, GameScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            // The sound button's name records what a tap will do: soff while soundOn is true, son
            // otherwise. A tap flips the name, the flag and the color together.
            Actor soundActor = WidgetFactory.createNamedImage(quitDialog, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * .4f, GameScreen.designHeight * .46f, GameScreen.designWidth * 0.2f, GameScreen.designWidth * 0.125f, 1, true, Touchable.enabled, GameScreen.soundOn ? "soff" : "son", assets);
            Container soundLabel = WidgetFactory.createContainerLabel(quitDialog, "Sound", GameScreen.fontSmall, Color.WHITE, soundActor.getX() + soundActor.getWidth() * 0.36f, soundActor.getY() + soundActor.getHeight() * 0.54f, GameScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
            soundActor.setUserObject(soundLabel);
            // Dark gray marks soundOn as true; a tap on soff turns it white again.
            if (GameScreen.soundOn) {
                soundActor.setColor(Color.DARK_GRAY);
                soundLabel.getActor().setColor(Color.DARK_GRAY);
            }
            Actor noActor = WidgetFactory.createNamedImage(quitDialog, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * .7f, GameScreen.designHeight * .46f, GameScreen.designWidth * 0.2f, GameScreen.designWidth * 0.125f, 1, true, Touchable.enabled, "no", assets);
            noActor.setUserObject(WidgetFactory.createContainerLabel(quitDialog, "No", GameScreen.fontSmall, Color.WHITE, noActor.getX() + noActor.getWidth() * 0.36f, noActor.getY() + noActor.getHeight() * 0.54f, GameScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            quitDialog.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        final Actor target = quitDialog.hit(x, y, true);
                        if (target != null && target.getName() != null) {
                            quitDialog.setTouchable(Touchable.disabled);
                            if (!soundOn)
                                buttonSound.play();
                            final Container label = (Container) target.getUserObject();
                            if (label != null) {
                                label.addAction(sequence(scaleTo(0.95f, 0.95f, .1f), scaleTo(1, 1, .1f)));
                            }
                            target.addAction(sequence(scaleTo(.95f, .95f, .1f), scaleTo(1, 1, .1f), run(new Runnable() {
                                @Override
                                public void run() {
                                    if ("yes".equalsIgnoreCase(target.getName())) {
                                        overlay.setVisible(false);
                                        stage.addAction(sequence(fadeOut(.25f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameScreen.instance.setScreen(new MenuScreen(stage, assets));
                                            }
                                        }), fadeIn(.25f)));
                                    } else if ("soff".equalsIgnoreCase(target.getName())) {
                                        target.setName("son");
                                        soundOn = false;
                                        target.setColor(Color.WHITE);
                                        ((Label) label.getActor()).setColor(Color.WHITE);
                                        // The dialog stays up after a toggle, so it has to take
                                        // touches again right away.
                                        quitDialog.setTouchable(Touchable.enabled);
                                    } else if ("son".equalsIgnoreCase(target.getName())) {
                                        target.setName("soff");
                                        soundOn = true;
                                        target.setColor(Color.DARK_GRAY);
                                        ((Label) label.getActor()).setColor(Color.DARK_GRAY);
                                        quitDialog.setTouchable(Touchable.enabled);
                                    } else {
                                        // Slides back to its start offset, then removes the dialog
                                        // and nulls the field so it can be rebuilt. topBar goes
                                        // back to childrenOnly and the lock clears.
                                        overlay.setVisible(false);
                                        quitDialog.addAction(sequence(moveTo(-GameScreen.designWidth * zoom, 0, .51f, Easing.slide), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (quitDialog != null) {
                                                    quitDialog.clear();
                                                    quitDialog.remove();
                                                    quitDialog = null;
                                                }
                                                topBar.setTouchable(Touchable.childrenOnly);
                                                inputLocked = false;
                                            }
                                        })));
                                    }
                                }
                            })));
                        }
                    }
                    return false;
                }
            });
            quitDialog.addAction(sequence(moveTo(0, 0, .51f, Easing.slide), run(new Runnable() {
                @Override
                public void run() {
                    overlay.setVisible(true);
                    quitDialog.setTouchable(Touchable.childrenOnly);
                }
            })));
        }
    }

    /**
     * Called when this screen should release all resources.
     */
    @Override
    public void hide() {
        // Runs the onClose hook, clears the lock and detaches every group this screen added.
        onClose();
        inputLocked = false;
        dispose();
    }

    /**
     * Hook that hide calls first; it is empty here.
     */
    public void onClose()
    {

    }

    /**
     * Called when all resources associated to this screen should be released.
     */
    public void dispose() {
        // Each group is cleared and removed from its stage. backgroundGroup lives on
        // GameScreen.screenStage, so it has to be removed there too, or each new screen's
        // background would pile on the old one.
        if (topBar != null) {
            topBar.clear();
            topBar.remove();
        }
        if (resultGroup != null) {
            resultGroup.clear();
            resultGroup.remove();
        }
        if (boardGroup != null) {
            boardGroup.clear();
            boardGroup.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
        if (quitDialog != null) {
            quitDialog.clear();
            quitDialog.remove();
            quitDialog = null;
        }
    }

    /**
     * Only boardType 6 adds 0.05 of the width to each side margin, which shrinks cellSize for that
     * board.
     */
    public float getExtraMargin() {
        if (GameScreen.boardType == 6)
            return GameScreen.designWidth * 0.05f;
        return 0;
    }

    /**
     * Only boardType 6 lowers gridTop by 0.1 of the width.
     */
    public float getExtraBottomMargin() {
        if (GameScreen.boardType == 6)
            return GameScreen.designWidth * 0.1f;
        return 0;
    }

    /**
     * For boardType 6, each row shifts by a quarter cell per row of distance from row 4. Row 0
     * moves right by one full cellSize, row 4 does not move, and row 6 moves left by half a cell.
     * Every other type returns 0.
     */
    public float getRowOffset(int row) {
        if (GameScreen.boardType == 6)
            return (4 - row) * (cellSize * 0.25f);
        return 0;
    }

    /**
     * Lays out the grid for the current GameScreen.boardType, draws a hole for every cell with value
     * 0 or more, and creates a peg for every cell above 0.
     */
    public void buildBoard() {
        // The sizing and loops below read boardCols, boardRows and board after this call, so it
        // must come first.
        BoardLayouts.setBoardLayout(GameScreen.boardType);
        // Worked example if designWidth were 720 with 7 columns and no extra margin: cellGap = 108
        // / 8 = 13.5, gridLeft = 72, availableWidth = 576, cellSize = (576 - 108) / 7, about 66.9.
        cellGap = (GameScreen.designWidth * 0.15f) / (boardCols + 1);
        gridLeft = GameScreen.designWidth * 0.1f + getExtraMargin();
        float availableWidth = GameScreen.designWidth - 2 * gridLeft;
        cellSize = (availableWidth - cellGap * (boardCols + 1)) / boardCols;
        // Row 0's top edge sits one cell below 0.74 of the height, lowered further by the extra
        // bottom margin.
        gridTop = GameScreen.designHeight * 0.74f - cellSize - getExtraBottomMargin();

        for (int row = 0; row < boardRows; row++) {
            for (int col = 0; col < boardCols; col++) {
                // Holes go into topBar, under boardGroup, for every cell that is not negative; a
                // cell x is gridLeft + col cells + (col + 1) gaps + the row offset.
                if (board[row][col] >= 0) {
                    WidgetFactory.createSimpleImage(topBar, GameScreen.assetPath + "0.png", gridLeft + cellSize * col + (col + 1) * cellGap + getRowOffset(row), gridTop - row * cellSize - (row + 1) * cellGap, cellSize, cellSize, 1, true, Touchable.disabled, assets);
                }
            }
        }
        pegCount = 0;
        // One peg image, picked at random from five numbered files, is used for every peg on this
        // board.
        int type = random.nextInt(5) + 1;
        for (byte row = 0; row < boardRows; row++) {
            for (byte col = 0; col < boardCols; col++) {
                if (board[row][col] > 0) {
                    pegCount++;
                    new Peg(boardGroup, loadLinearTexture(assetPath + type + ".png", assets), Color.WHITE, row, col, 0, gridLeft + cellSize * col + (col + 1) * cellGap + getRowOffset(row), gridTop - row * cellSize - (row + 1) * cellGap, cellSize, 1, true, Touchable.enabled);
                }
            }
        }
        // Same two-digit padding as after a jump; 7 pegs show as 07.
        pegCountLabel.setText((pegCount < 10 ? "0" : "") + pegCount);
        // Called once per build, so boardGroup gets a single tap listener.
        showHintsListener();
    }

    /**
     * Adds the board's tap handler, which covers three cases. A tap on a Peg while one is
     * selected, even the same one, drops the old hints and selects it anew. A tap on a Peg with
     * none selected selects it. A tap on a HintPeg with a peg selected performs that jump. Taps on
     * anything else do nothing.
     */
    public void showHintsListener() {
        boardGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Actor target = boardGroup.hit(x, y, true);
                    if (target != null && selectedPeg != null && target instanceof Peg) {
                        clearHints();
                        selectedPeg.clearActions();
                        selectedPeg.setScale(1);
                        selectedPeg = (Peg) target;
                        showHints(selectedPeg);
                        return false;
                    }
                    if (target != null && selectedPeg == null && target instanceof Peg) {
                        selectedPeg = (Peg) target;
                        showHints(selectedPeg);
                        return false;
                    }
                    if (selectedPeg != null && target != null && target instanceof HintPeg) {
                        if (!soundOn)
                            cutSound.play();
                        // The board is locked until the move finishes, so no second jump can start
                        // mid-animation.
                        boardGroup.setTouchable(Touchable.disabled);
                        final HintPeg hint = (HintPeg) target;
                        capturedPeg = hint.peg;
                        undoPeg = selectedPeg;
                        // Undo state is saved before the peg's row and column are overwritten
                        // below.
                        undoRow = undoPeg.row;
                        undoCol = undoPeg.column;
                        undoPosition.set(selectedPeg.getX(), selectedPeg.getY());
                        // The model changes at once, before the animation: the origin and jumped
                        // cells become 0 and the landing cell 1.
                        board[selectedPeg.row][selectedPeg.column] = 0;
                        board[hint.peg.row][hint.peg.column] = 0;
                        board[hint.row][hint.col] = 1;
                        selectedPeg.row = hint.row;
                        selectedPeg.column = hint.col;
                        // The hint and the jumped peg leave after 0.25 seconds, halfway through
                        // the 0.5-second move.
                        hint.addAction(sequence(delay(.25f), run(new Runnable() {
                            @Override
                            public void run() {
                                hint.remove();
                                hint.peg.remove();
                            }
                        })));
                        // The peg pops to 1.1 scale and back while it slides to the hint's
                        // position. The count, the undo button and the end check update only when
                        // both have finished.
                        selectedPeg.addAction(sequence(parallel(sequence(scaleTo(1.1f, 1.1f, .25f), scaleTo(1, 1, .25f)), moveTo(hint.getX(), hint.getY(), 0.5f, Easing.slide)), run(new Runnable() {
                            @Override
                            public void run() {
                                pegCount--;
                                pegCountLabel.setText((pegCount < 10 ? "0" : "") + pegCount);
                                undoLabel.getActor().setColor(Color.WHITE);
                                undoImage.setColor(Color.WHITE);
                                selectedPeg.clearActions();
                                selectedPeg.setScale(1);
                                selectedPeg = null;
                                clearHints();
                                // One peg left wins; boardGroup also holds the four labels.
                                if (pegCount == 1)
                                    showEndDialog(true);
                                else {
                                    // noMovesLeft returns true when no jump is possible, so true
                                    // here ends the game as a loss; otherwise the board takes
                                    // touches again.
                                    if (noMovesLeft())
                                        showEndDialog(false);
                                    else
                                        boardGroup.setTouchable(Touchable.enabled);
                                }
                            }
                        })));
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns true when no peg on the board can make a jump.
     */
    public boolean noMovesLeft() {
        // Visits every cell and looks up its peg, so each lookup scans boardGroup's children
        // again. It uses the same four tests as showHints and stops at the first jump it finds.
        for (byte r = 0; r < boardRows; r++) {
            for (byte c = 0; c < boardCols; c++) {
                Peg peg = getPegAt(r, c);
                if (peg != null) {
                    if (board[peg.row][peg.column] > 0 && peg.column + 2 < boardCols && board[peg.row][peg.column + 1] > 0 && board[peg.row][peg.column + 2] == 0) {
                        return false;
                    }
                    if (board[peg.row][peg.column] > 0 && peg.column - 2 >= 0 && board[peg.row][peg.column - 1] > 0 && board[peg.row][peg.column - 2] == 0) {
                        return false;
                    }

                    if (board[peg.row][peg.column] > 0 && peg.row + 2 < boardRows && board[peg.row + 1][peg.column] > 0 && board[peg.row + 2][peg.column] == 0) {
                        return false;
                    }
                    if (board[peg.row][peg.column] > 0 && peg.row - 2 >= 0 && board[peg.row - 1][peg.column] > 0 && board[peg.row - 2][peg.column] == 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void clearHints() {
        // Walks boardGroup's children by index and removes every HintPeg, leaving pegs and labels
        // in place.
        int i = 0;
        while (i < boardGroup.getChildren().size) {
            Actor actor = boardGroup.getChildren().get(i);
            if (actor != null && actor instanceof HintPeg) {
                // removing shifts the next child into this index
                actor.remove();
                continue;
            }
            i++;
        }
    }

    /**
     * Linear search of boardGroup's children by grid position. Pegs removed by a jump are no
     * longer children, so their cells return null, as does any cell without a peg.
     */
    public Peg getPegAt(int row, int col) {
        for (byte i = 0; i < boardGroup.getChildren().size; i++) {
            Actor actor = boardGroup.getChildren().get(i);
            if (actor != null && actor instanceof Peg) {
                Peg peg = (Peg) actor;
                if (peg.row == row && peg.column == col)
                    return peg;
            }
        }
        return null;
    }
}
