package app.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static game.MainGame.assetPath;
import static game.MainGame.board;
import static game.MainGame.boardCols;
import static game.MainGame.boardRows;
import static game.MainGame.buttonSound;
import static game.MainGame.cutSound;
import static game.MainGame.failSound;
import static game.MainGame.random;
import static game.MainGame.soundOn;
import static game.MainGame.successSound;
import static game.MainGame.zoom;
import static ui.WidgetFactory.loadLinearTexture;

import com.badlogic.gdx.graphics.Color;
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

import game.MainGame;
import t1.f_2;
import t1.m_2;
import ui.BoardLayouts;
import ui.HintPeg;
import ui.Peg;
import ui.WidgetFactory;
import platform.i_2;
import platform.l_2;
import platform.r_2;
import y0.d_2;

/**
 * Gameplay screen where the player solves a peg board.
 */
public class PegGameScreen extends l_2 implements r_2 {
    Group boardGroup;

    Group topBar;

    Image overlay;

    Group resultGroup;

    Group quitDialog;

    float gridTop;

    float gridLeft;

    float cellSize;

    float cellGap;

    Label pegCountLabel;

    Label timeLabel;

    public int elapsedSeconds;

    public int pegCount;

    /**
     * Peg that made the last jump; null when there is nothing to undo.
     */
    public Peg undoPeg;

    public Peg capturedPeg;

    public int undoRow;

    public int undoCol;

    private Image undoImage;

    private Container undoLabel;

    public Peg selectedPeg;

    /**
     * Set while a dialog or a top bar action is in progress; the back key does nothing while it is
     * true.
     */
    boolean inputLocked;

    boolean hintShown;

    boolean paused;

    private Group backgroundGroup;

    /**
     * Stage position of undoPeg before its jump, read back on undo.
     */
    public m_2 undoPosition=new m_2();

    public Stage stage;

    public d_2 assets;

    /**
     * Creates the peg-board screen.
     *
     * @param stage shared stage
     * @param assets asset loader
     */
    public PegGameScreen(Stage stage, d_2 assets) {
        this.stage = stage;
        this.assets = assets;
        topBar = new Group();
        // topBar is added before boardGroup, so the board draws above the bar and the holes it
        // holds.
        stage.addActor(topBar);
        boardGroup = new Group();
        stage.addActor(boardGroup);
        backgroundGroup = new Group();
        MainGame.stage.addActor(backgroundGroup);
    }

    /**
     * Stops game animation
     */
    @Override
    public void b() {
        paused = true;
    }

    /**
     * Resumes game animation.
     */
    @Override
    public void a() {
        paused = false;
    }

    @Override
    public void i(float delta) {

        i_2.g.d(0, 0, 0, 1);
        // clear the colour buffer
        i_2.g.b0(16384);

        // While paused the stages are still drawn, so the last frame stays visible but timers and
        // animations freeze.
        if (!paused) {
            MainGame.stage.act();
            stage.act();
        }
        // MainGame.stage holds the background and is drawn first, beneath this screen's stage.
        MainGame.stage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Android back key or Escape
        if (keycode == 4 || keycode == 111) {
            // Prevents the back key from opening a second dialog while one is open or a button
            // action is running.
            if (!inputLocked) {
                inputLocked = true;
                showQuitDialog();
            }
        }
        return false;
    }

    @Override
    public void d(int width, int height) {
        stage.getViewport().p(width, height);
        stage.getCamera().a.c = 360f;
        stage.getCamera().a.d = 640f;
        stage.getCamera().c();
    }

    /**
     * Called when this screen becomes current.
     */
    @Override
    public void c() {
        if (MainGame.instance.game != null)
            MainGame.instance.game.onScreenShown(false, true);
        WidgetFactory.createImage(backgroundGroup, MainGame.assetPath + MainGame.levelName, 0, 0, MainGame.designWidth, MainGame.designHeight, 1, 1, true, Touchable.disabled, assets);
        WidgetFactory.createImage(topBar, MainGame.assetPath + "transparent.png", 0, MainGame.designHeight * 0.91f, MainGame.designWidth, MainGame.designWidth * .15f, 1, 1, true, Touchable.disabled, assets);

        Actor pickerBackActor = WidgetFactory.createNamedImage(topBar, MainGame.assetPath + "playbtn.png", MainGame.designWidth * 0.01f, MainGame.designHeight * 0.92f, MainGame.designWidth * 0.15f, MainGame.designWidth * 0.11f, 1, true, Touchable.enabled, "back", assets);
        pickerBackActor.setUserObject(WidgetFactory.createContainerLabel(topBar, "Back", MainGame.fontSmall, Color.WHITE, pickerBackActor.getX() + pickerBackActor.getWidth() * 0.325f, pickerBackActor.getY() + pickerBackActor.getHeight() * 0.56f, MainGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
        Actor resetActor = WidgetFactory.createNamedImage(topBar, MainGame.assetPath + "playbtn.png", MainGame.designWidth * 0.79f, MainGame.designHeight * 0.915f, MainGame.designWidth * 0.2f, MainGame.designWidth * 0.125f, 1, true, Touchable.enabled, "retry", assets);
        resetActor.setUserObject(WidgetFactory.createContainerLabel(topBar, "Reset", MainGame.fontSmall, Color.WHITE, resetActor.getX() + resetActor.getWidth() * 0.35f, resetActor.getY() + resetActor.getHeight() * 0.56f, MainGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
        undoImage = WidgetFactory.createNamedImage(topBar, MainGame.assetPath + "playbtn.png", MainGame.designWidth * 0.75f, MainGame.designHeight * 0.8f, MainGame.designWidth * 0.2f, MainGame.designWidth * 0.125f, 1, true, Touchable.enabled, "undo", assets);
        undoLabel = WidgetFactory.createContainerLabel(topBar, "Undo", MainGame.fontMedium, Color.WHITE, undoImage.getX() + undoImage.getWidth() * 0.35f, undoImage.getY() + undoImage.getHeight() * 0.56f, MainGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
        undoImage.setUserObject(undoLabel);
        undoLabel.getActor().setColor(Color.GRAY);
        undoImage.setColor(Color.GRAY);

        WidgetFactory.createLabel(boardGroup, "Peg Left", MainGame.fontMedium, Color.WHITE, MainGame.designWidth * 0.32f, MainGame.designHeight * 1, MainGame.designWidth * 0.02f, MainGame.designWidth * 0.02f, true, Touchable.disabled, false, 2);
        pegCountLabel = WidgetFactory.createLabel(boardGroup, "", MainGame.fontMedium, Color.WHITE, MainGame.designWidth * 0.32f, MainGame.designHeight * 0.9675f, MainGame.designWidth * 0.02f, MainGame.designWidth * 0.02f, true, Touchable.disabled, false, 2);
        elapsedSeconds = 0;
        WidgetFactory.createLabel(boardGroup, "Time", MainGame.fontMedium, Color.WHITE, MainGame.designWidth * 0.6f, MainGame.designHeight * 1, MainGame.designWidth * 0.02f, MainGame.designWidth * 0.02f, true, Touchable.disabled, false, 2);
        timeLabel = WidgetFactory.createLabel(boardGroup, "00:00", MainGame.fontMedium, Color.WHITE, MainGame.designWidth * 0.6f, MainGame.designHeight * 0.9675f, MainGame.designWidth * 0.02f, MainGame.designWidth * 0.02f, true, Touchable.disabled, false, 2);
        // Ticks once per second while timeLabel has actions; showEndDialog clears them to stop the
        // clock. Paused frames skip act, so the clock also halts while paused.
        timeLabel.addAction(forever(sequence(delay(1), run(new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                // Formats as mm:ss, e.g. 75 seconds shows 01:15. Minutes are not capped, so 6000
                // seconds shows 100:00.
                timeLabel.setText((elapsedSeconds / 60 < 10 ? "0" : "") + (elapsedSeconds / 60) + ":" + (elapsedSeconds % 60 >= 10 ? "" : "0") + (elapsedSeconds % 60));
            }
        }))));

        topBar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger counts; named actors are buttons, and unnamed ones are
                // ignored.
                if (pointer == 0) {
                    final Actor target = topBar.hit(x, y, true);
                    if (target != null && target.getName() != null) {
                        // Sound plays only while soundOn is false; the same test guards every
                        // sound in this class.
                        if (!MainGame.soundOn)
                            MainGame.buttonSound.p();
                        // The bar is locked before the press animation so a second tap cannot
                        // start another action; within this handler only the undo branch unlocks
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
                                if ("retry".equalsIgnoreCase(target.getName())) {
                                    stage.addAction(sequence(fadeOut(.25f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainGame.instance.c(new PegGameScreen(stage, assets));
                                        }
                                    }), fadeIn(.25f)));
                                } else if ("back".equalsIgnoreCase(target.getName())) {
                                    showQuitDialog();
                                } else if ("undo".equals(target.getName()) && undoPeg != null) {
                                    // A leftover selection would keep its pulsing scale and hints,
                                    // so it is reset first.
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
                                    // jump.
                                    board[undoPeg.row][undoPeg.column] = 0;
                                    undoPeg.row = undoRow;
                                    undoPeg.column = undoCol;
                                    board[undoPeg.row][undoPeg.column] = 1;
                                    undoPeg.setPosition(undoPosition.c, undoPosition.d);
                                    // The captured peg still holds the row and column it had when
                                    // removed, which is what puts its board cell back to 1.
                                    boardGroup.addActor(capturedPeg);
                                    board[capturedPeg.row][capturedPeg.column] = 1;
                                    undoPeg = null;
                                    Label undoLabel1 = (Label) getUndoLabel(PegGameScreen.this).getActor();
                                    undoLabel1.setColor(Color.GRAY);
                                    getUndoImage(PegGameScreen.this).setColor(Color.GRAY);
                                    pegCount++;
                                    pegCountLabel.setText("" + pegCount);
                                    topBar.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                }
                            }
                        })));
                    }
                }
                // Returning false means this listener gets no touchUp or drag for this touch.
                return false;
            }
        });

        buildBoard();
        i_2.d.i(new x0.m_2(PegGameScreen.this, stage));
        i_2.d.c(true);
    }

    public void showHints(final Peg peg) {
        // Reset on every tap; the direction checks run only after the 0.2 s press animation.
        hintShown = false;
        peg.addAction(sequence(scaleTo(.95f, .95f, .1f), scaleTo(1, 1, .1f), run(new Runnable() {
            @Override
            public void run() {
                // Each of the four checks requires the tapped peg's cell to be occupied, the
                // neighbour in that direction occupied, and the cell two away in bounds and
                // exactly 0. A match places a blinking hint on the landing cell and stores in it
                // the peg to be captured.
                if (board[peg.row][peg.column] > 0 && peg.column + 2 < boardCols && board[peg.row][peg.column + 1] > 0 && board[peg.row][peg.column + 2] == 0) {
                    // Same position formula as buildBoard: x = gridLeft + cellSize*col +
                    // cellGap*(col+1) + row offset, y = gridTop - cellSize*row - cellGap*(row+1).
                    final HintPeg hintPeg = new HintPeg(boardGroup, loadLinearTexture(assetPath + "hint.png", assets), Color.WHITE, peg.row, peg.column + 2, gridLeft + cellSize * (peg.column + 2) + cellGap * (peg.column + 2 + 1) + getRowOffset(peg.row), gridTop - (peg.row + 0) * cellSize - cellGap * (peg.row + 0 + 1), cellSize, 1, true, Touchable.enabled);
                    hintPeg.setPeg(getPegAt(peg.row, peg.column + 1));
                    hintPeg.addAction(forever(sequence(fadeOut(.2f), fadeIn(.2f))));
                    // Only the first matching direction plays the sound and starts the pulse, so a
                    // peg with several jumps pulses once. A peg with no jumps gets neither.
                    if (!hintShown) {
                        hintShown = true;
                        if (!soundOn)
                            buttonSound.p();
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
                            buttonSound.p();
                        peg.addAction(forever(sequence(scaleTo(.90f, .90f, .1f), scaleTo(1, 1, .1f))));
                    }
                }

                if (board[peg.row][peg.column] > 0 && peg.row + 2 < boardRows && board[peg.row + 1][peg.column] > 0 && board[peg.row + 2][peg.column] == 0) {
                    // Vertical hints use the landing row's offset, since on the skewed layout each
                    // row is shifted by its own amount.
                    final HintPeg hintPeg = new HintPeg(boardGroup, loadLinearTexture(assetPath + "hint.png", assets), Color.WHITE, peg.row + 2, peg.column, gridLeft + cellSize * peg.column + cellGap * (peg.column + 1) + getRowOffset(peg.row + 2), gridTop - (peg.row + 2) * cellSize - cellGap * (peg.row + 2 + 1), cellSize, 1, true, Touchable.enabled);
                    hintPeg.setPeg(getPegAt(peg.row + 1, peg.column));
                    hintPeg.addAction(forever(sequence(fadeOut(.2f), fadeIn(.2f))));
                    if (!hintShown) {
                        hintShown = true;
                        if (!soundOn)
                            buttonSound.p();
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
                            buttonSound.p();
                        peg.addAction(forever(sequence(scaleTo(.90f, .90f, .1f), scaleTo(1, 1, .1f))));
                    }
                }
            }
        })));
    }

    public void showEndDialog(final boolean success) {
        // Builds the dialog at most once per screen; later calls are ignored while resultGroup is
        // set.
        if (resultGroup == null) {
            inputLocked = true;
            resultGroup = new Group();
            stage.addActor(resultGroup);
            topBar.setTouchable(Touchable.disabled);
            resultGroup.setTouchable(Touchable.disabled);
            // Starts one scaled design width off to the left and slides in; its touches are
            // enabled only after it arrives.
            resultGroup.setPosition(-MainGame.designWidth * zoom, 0);
            timeLabel.clearActions();
            if (!MainGame.soundOn) {
                if (success)
                    successSound.p();
                else
                    failSound.p();
            }
            // A win advances the board type, never past 13. Because Next rebuilds this screen, the
            // new board uses the advanced type.
            if (success && MainGame.boardType + 1 < 14)
                MainGame.boardType++;

            // The overlay spans twice the scaled design size from a negative origin so it covers
            // everything behind the dialog; it stays hidden until the slide ends.
            overlay = WidgetFactory.createNamedImage(resultGroup, MainGame.assetPath + "transparent.png", -MainGame.designWidth * MainGame.zoom, -MainGame.designHeight * MainGame.zoom, MainGame.designWidth * MainGame.zoom * 2, MainGame.designHeight * MainGame.zoom * 2, 1, false, Touchable.enabled, null, assets);
            WidgetFactory.createColoredNamedImage(resultGroup, MainGame.assetPath + MainGame.levelName, Color.WHITE, MainGame.designWidth * 0.025f, MainGame.designHeight * 0.425f, MainGame.designWidth * 0.95f, MainGame.designWidth * 0.42f, 1, true, Touchable.disabled, null, assets);
            WidgetFactory.createSquareLabel(resultGroup, (success ? " Puzzle  Solved " : " Game Over ").toUpperCase(), MainGame.fontLarge, Color.WHITE, MainGame.designWidth * 0.47f, MainGame.designHeight * 0.62f, MainGame.designWidth * 0.05f, 1, true, Touchable.disabled);
            if (!success) {
                WidgetFactory.createNamedImage(resultGroup, MainGame.assetPath + "transparent.png", MainGame.designWidth * 0.3f, MainGame.designHeight * 0.548f, MainGame.designWidth * 0.4f, MainGame.designWidth * 0.08f, 1, true, Touchable.disabled, null, assets);
                WidgetFactory.createSquareLabel(resultGroup, "Peg Left  " + pegCount, MainGame.fontMedium, Color.WHITE, MainGame.designWidth * 0.47f, MainGame.designHeight * 0.57f, MainGame.designWidth * 0.05f, 1, true, Touchable.disabled);
            }

            // Home is named "yes" and falls to the else branch below, which opens MenuScreen.
            Actor homeActor = WidgetFactory.createNamedImage(resultGroup, MainGame.assetPath + "playbtn.png", MainGame.designWidth * .1f, MainGame.designHeight * .45f, MainGame.designWidth * 0.25f, MainGame.designWidth * 0.15f, 1, true, Touchable.enabled, "yes", assets);
            homeActor.setUserObject(WidgetFactory.createContainerLabel(resultGroup, "Home", MainGame.fontLarge, Color.WHITE, homeActor.getX() + homeActor.getWidth() * 0.38f, homeActor.getY() + homeActor.getHeight() * 0.6f, MainGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            Actor retryActor = WidgetFactory.createNamedImage(resultGroup, MainGame.assetPath + "playbtn.png", MainGame.designWidth * .65f, MainGame.designHeight * .45f, MainGame.designWidth * 0.25f, MainGame.designWidth * 0.15f, 1, true, Touchable.enabled, "retry", assets);
            // Next and Retry share the name "retry"; both rebuild this screen with the current
            // boardType.
            retryActor.setUserObject(WidgetFactory.createContainerLabel(resultGroup, success ? "Next" : "Retry", MainGame.fontLarge, Color.WHITE, retryActor.getX() + retryActor.getWidth() * 0.38f, retryActor.getY() + retryActor.getHeight() * 0.6f, MainGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            resultGroup.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        final Actor target = resultGroup.hit(x, y, true);
                        if (target != null && target.getName() != null) {
                            resultGroup.setTouchable(Touchable.disabled);
                            if (!soundOn)
                                buttonSound.p();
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
                                                if (resultGroup != null) {
                                                    resultGroup.clear();
                                                    resultGroup.remove();
                                                    resultGroup = null;
                                                }
                                                MainGame.instance.c(new PegGameScreen(stage, assets));
                                            }
                                        }), fadeIn(.5f)));
                                    } else {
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
                                                MainGame.instance.c(new MenuScreen(stage, assets));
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
            resultGroup.addAction(sequence(moveTo(0, 0, .51f, f_2.M), run(new Runnable() {
                @Override
                public void run() {
                    overlay.setVisible(true);
                    resultGroup.setTouchable(Touchable.childrenOnly);
                    if (MainGame.instance.game != null)
                        MainGame.instance.game.onResultShown();
                }
            })));
        }
    }

    public void showQuitDialog() {
        // Opens at most once; quitDialog is set back to null when closed with No, so it can open
        // again.
        if (quitDialog == null) {
            inputLocked = true;
            quitDialog = new Group();
            stage.addActor(quitDialog);
            topBar.setTouchable(Touchable.disabled);
            quitDialog.setTouchable(Touchable.disabled);
            quitDialog.setPosition(-MainGame.designWidth * zoom, 0);

            overlay = WidgetFactory.createNamedImage(quitDialog, MainGame.assetPath + "transparent.png", -MainGame.designWidth * MainGame.zoom, -MainGame.designHeight * MainGame.zoom, MainGame.designWidth * MainGame.zoom * 2, MainGame.designHeight * MainGame.zoom * 2, 1, false, Touchable.enabled, null, assets);
            WidgetFactory.createColoredNamedImage(quitDialog, MainGame.assetPath + "bg2.jpg", Color.WHITE, MainGame.designWidth * 0.05f, MainGame.designHeight * 0.425f, MainGame.designWidth * 0.9f, MainGame.designWidth * 0.4f, 1, true, Touchable.disabled, null, assets);
            WidgetFactory.createSquareLabel(quitDialog, "End Current Progress ?", MainGame.fontLarge, Color.WHITE, MainGame.designWidth * 0.47f, MainGame.designHeight * 0.6f, MainGame.designWidth * 0.05f, 1, true, Touchable.disabled);

            Actor yesActor = WidgetFactory.createNamedImage(quitDialog, MainGame.assetPath + "playbtn.png", MainGame.designWidth * .1f, MainGame.designHeight * .46f, MainGame.designWidth * 0.2f, MainGame.designWidth * 0.125f, 1, true, Touchable.enabled, "yes", assets);
            yesActor.setUserObject(WidgetFactory.createContainerLabel(quitDialog, "Yes", MainGame.fontSmall, Color.WHITE, yesActor.getX() + yesActor.getWidth() * 0.36f, yesActor.getY() + yesActor.getHeight() * 0.54f, MainGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            // The name holds what the button does next: "soff" while soundOn is true, "son"
            // otherwise. Dark gray marks soundOn as true.
            Actor soundActor = WidgetFactory.createNamedImage(quitDialog, MainGame.assetPath + "playbtn.png", MainGame.designWidth * .4f, MainGame.designHeight * .46f, MainGame.designWidth * 0.2f, MainGame.designWidth * 0.125f, 1, true, Touchable.enabled, MainGame.soundOn ? "soff" : "son", assets);
            Container soundLabel = WidgetFactory.createContainerLabel(quitDialog, "Sound", MainGame.fontSmall, Color.WHITE, soundActor.getX() + soundActor.getWidth() * 0.36f, soundActor.getY() + soundActor.getHeight() * 0.54f, MainGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
            soundActor.setUserObject(soundLabel);
            if (MainGame.soundOn) {
                soundActor.setColor(Color.DARK_GRAY);
                soundLabel.getActor().setColor(Color.DARK_GRAY);
            }
            Actor noActor = WidgetFactory.createNamedImage(quitDialog, MainGame.assetPath + "playbtn.png", MainGame.designWidth * .7f, MainGame.designHeight * .46f, MainGame.designWidth * 0.2f, MainGame.designWidth * 0.125f, 1, true, Touchable.enabled, "no", assets);
            noActor.setUserObject(WidgetFactory.createContainerLabel(quitDialog, "No", MainGame.fontSmall, Color.WHITE, noActor.getX() + noActor.getWidth() * 0.36f, noActor.getY() + noActor.getHeight() * 0.54f, MainGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            quitDialog.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        final Actor target = quitDialog.hit(x, y, true);
                        if (target != null && target.getName() != null) {
                            quitDialog.setTouchable(Touchable.disabled);
                            if (!soundOn)
                                buttonSound.p();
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
                                                MainGame.instance.c(new MenuScreen(PegGameScreen.this.stage, assets));
                                            }
                                        }), fadeIn(.25f)));
                                    } else if ("soff".equalsIgnoreCase(target.getName())) {
                                        // Toggling keeps the dialog open, so touches are
                                        // re-enabled here instead of closing it.
                                        target.setName("son");
                                        soundOn = false;
                                        target.setColor(Color.WHITE);
                                        ((Label) label.getActor()).setColor(Color.WHITE);
                                        quitDialog.setTouchable(Touchable.enabled);
                                    } else if ("son".equalsIgnoreCase(target.getName())) {
                                        target.setName("soff");
                                        soundOn = true;
                                        target.setColor(Color.DARK_GRAY);
                                        ((Label) label.getActor()).setColor(Color.DARK_GRAY);
                                        quitDialog.setTouchable(Touchable.enabled);
                                    } else {
                                        overlay.setVisible(false);
                                        quitDialog.addAction(sequence(moveTo(-MainGame.designWidth * zoom, 0, .51f, f_2.M), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (quitDialog != null) {
                                                    quitDialog.clear();
                                                    quitDialog.remove();
                                                    quitDialog = null;
                                                }
                                                // Only the "no" path lets the bar take touches
                                                // again.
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
            quitDialog.addAction(sequence(moveTo(0, 0, .51f, f_2.M), run(new Runnable() {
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
    public void E() {
        onClose();
        inputLocked = false;
        dispose();
    }

    public void onClose()
    {

    }

    /**
     * Called when all resources associated to this screen should be released.
     */
    public void dispose() {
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

    public float getExtraMargin() {
        // Board type 6 gets an extra side margin of 0.05 design widths on each side, which shrinks
        // cellSize.
        if (MainGame.boardType == 6)
            return MainGame.designWidth * 0.05f;
        return 0;
    }

    /**
     * Board type 6 also starts its grid 0.1 design widths lower.
     */
    public float getExtraBottomMargin() {
        if (MainGame.boardType == 6)
            return MainGame.designWidth * 0.1f;
        return 0;
    }

    /**
     * Only board type 6 is skewed: rows shift by a quarter cell per row, measured from row 4. Row
     * 0 moves right by one cellSize, row 4 not at all, row 8 left by one cellSize.
     */
    public float getRowOffset(int row) {
        if (MainGame.boardType == 6)
            return (4 - row) * (cellSize * 0.25f);
        return 0;
    }

    /**
     * Lays out the grid for the current MainGame.boardType, draws a hole for every cell with value
     * 0 or more, and creates a peg for every cell above 0.
     */
    public void buildBoard() {
        // The geometry below reads boardCols and boardRows, so the layout must be set first.
        BoardLayouts.setBoardLayout(MainGame.boardType);
        // Gaps sit on both outer edges, hence boardCols + 1. Example with designWidth 720 and 7
        // columns: cellGap = 108 / 8 = 13.5, gridLeft = 72, availableWidth = 576, cellSize = (576
        // - 108) / 7, about 66.9.
        cellGap = (MainGame.designWidth * 0.15f) / (boardCols + 1);
        gridLeft = MainGame.designWidth * 0.1f + getExtraMargin();
        float availableWidth = MainGame.designWidth - 2 * gridLeft;
        cellSize = (availableWidth - cellGap * (boardCols + 1)) / boardCols;
        // gridTop is row 0's y; each later row sits cellSize + cellGap lower.
        gridTop = MainGame.designHeight * 0.74f - cellSize - getExtraBottomMargin();

        for (int row = 0; row < boardRows; row++) {
            for (int col = 0; col < boardCols; col++) {
                if (board[row][col] >= 0) {
                    // Holes go into topBar, which is added to the stage before boardGroup, so they
                    // draw beneath the pegs and never turn up in boardGroup hit tests.
                    WidgetFactory.createSimpleImage(topBar, MainGame.assetPath + "0.png", gridLeft + cellSize * col + (col + 1) * cellGap + getRowOffset(row), gridTop - row * cellSize - (row + 1) * cellGap, cellSize, cellSize, 1, true, Touchable.disabled, assets);
                }
            }
        }
        pegCount = 0;
        // One random texture, 1 to 5, is used for every peg on this board.
        int type = random.nextInt(5) + 1;
        for (byte row = 0; row < boardRows; row++) {
            for (byte col = 0; col < boardCols; col++) {
                if (board[row][col] > 0) {
                    pegCount++;
                    new Peg(boardGroup, loadLinearTexture(assetPath + type + ".png", assets), Color.WHITE, row, col, 0, gridLeft + cellSize * col + (col + 1) * cellGap + getRowOffset(row), gridTop - row * cellSize - (row + 1) * cellGap, cellSize, 1, true, Touchable.enabled);
                }
            }
        }
        // Two-digit display: 5 shows as 05, 12 as 12.
        pegCountLabel.setText((pegCount < 10 ? "0" : "") + pegCount);
        showHintsListener();
    }

    public void showHintsListener() {
        boardGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Actor target = boardGroup.hit(x, y, true);
                    // Tapping any peg while one is selected drops the old selection's hints and
                    // pulse before showing the new one's; re-tapping the same peg takes this path
                    // too.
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
                    // A tap on a hint performs the jump it stands for.
                    if (selectedPeg != null && target != null && target instanceof HintPeg) {
                        if (!soundOn)
                            cutSound.p();
                        // Board touches stay off until the move animation finishes, so a second
                        // jump cannot start mid-flight.
                        boardGroup.setTouchable(Touchable.disabled);
                        final HintPeg hint = (HintPeg) target;
                        capturedPeg = hint.peg;
                        undoPeg = selectedPeg;
                        // Record the origin before row and column are overwritten below; undo
                        // restores from these.
                        undoRow = undoPeg.row;
                        undoCol = undoPeg.column;
                        undoPosition.g(selectedPeg.getX(), selectedPeg.getY());
                        // The board array is updated at once, before the animation, so undo and
                        // the end check both see the new layout.
                        board[selectedPeg.row][selectedPeg.column] = 0;
                        board[hint.peg.row][hint.peg.column] = 0;
                        board[hint.row][hint.col] = 1;
                        selectedPeg.row = hint.row;
                        selectedPeg.column = hint.col;
                        hint.addAction(sequence(delay(.25f), run(new Runnable() {
                            @Override
                            public void run() {
                                hint.remove();
                                hint.peg.remove();
                            }
                        })));
                        selectedPeg.addAction(sequence(parallel(sequence(scaleTo(1.1f, 1.1f, .25f), scaleTo(1, 1, .25f)), moveTo(hint.getX(), hint.getY(), 0.5f, f_2.M)), run(new Runnable() {
                            @Override
                            public void run() {
                                pegCount--;
                                pegCountLabel.setText((pegCount < 10 ? "0" : "") + pegCount);
                                Label undoLabel1 = (Label) getUndoLabel(PegGameScreen.this).getActor();
                                undoLabel1.setColor(Color.WHITE);
                                getUndoImage(PegGameScreen.this).setColor(Color.WHITE);
                                selectedPeg.clearActions();
                                selectedPeg.setScale(1);
                                selectedPeg = null;
                                clearHints();
                                // The captured peg is removed after a 0.25 s delay while the move
                                // takes 0.5 s, so by now it is no longer a child of boardGroup and
                                // does not count here.
                                if (boardGroup.getChildren().d == 1)
                                    showEndDialog(true);
                                else {
                                    // hasMovesLeft returns true when no jump is possible, so true
                                    // here ends the game as a loss; otherwise the board takes
                                    // touches again.
                                    if (hasMovesLeft())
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
    public boolean hasMovesLeft() {
        // Each check mirrors one direction in showHints: neighbour occupied, landing cell in
        // bounds and exactly 0. Cells below 0 lie outside the board shape and never accept a
        // landing.
        for (byte r = 0; r < boardRows; r = (byte) (r + 1)) {
            for (byte c = 0; c < boardCols; c = (byte) (c + 1)) {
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
        int i = 0;
        while (i < boardGroup.getChildren().d) {
            Actor actor = boardGroup.getChildren().get(i);
            if (actor != null && actor instanceof HintPeg) {
                // removing shifts the next child into this index
                actor.remove();
                continue;
            }
            i = (byte) (i + 1);
        }
    }

    /**
     * Linear search over boardGroup's children; returns null for an empty or off-board cell.
     */
    public Peg getPegAt(int row, int col) {
        for (byte i = 0; i < boardGroup.getChildren().d; i = (byte) (i + 1)) {
            Actor actor = boardGroup.getChildren().get(i);
            if (actor != null && actor instanceof Peg) {
                Peg peg = (Peg) actor;
                if (peg.row == row && peg.column == col)
                    return peg;
            }
        }
        return null;
    }

    static Image getUndoImage(PegGameScreen parentClass) {
        return parentClass.undoImage;
    }

    static Container getUndoLabel(PegGameScreen parentClass) {
        return parentClass.undoLabel;
    }
}
