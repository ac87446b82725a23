/*
 * Runs the main menu: a random background, a title, a tappable board preview that cycles the board
 * type, and Start, Sound and Exit buttons. Every button is named, and one listener on the menu
 * group dispatches on that name after a short press animation. The busy flag and the group's
 * touchable state are set together so that input is not handled again while an action, a screen
 * switch or the exit dialog is in progress. The exit dialog is built on demand and slides in and
 * out. The back or escape key toggles it.
 */
package app.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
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

import loader.AssetLoader;

import platform.App;
import platform.AppScreen;
import platform.BaseScreen2;
import platform.InputRouter;

import game.GameScreen;
import game.MainGame;

import ui.BoardLayouts;
import ui.WidgetFactory;

public class MenuScreen extends BaseScreen2 implements AppScreen{



	boolean paused;
	public Stage stage;
	public AssetLoader assets;
	Group menuGroup;
	Group exitDialog;
	Group boardGroup;
	private Group backgroundGroup;
	/**
	 * True while a button action, a screen switch or the exit dialog is active; keyDown only opens
	 * the dialog when it is false and only closes it when it is true.
	 */
	boolean busy;
	/**
	 * Dims the view behind the exit dialog; shown only after the slide-in finishes and hidden
	 * again before any dialog action runs.
	 */
	Image dimOverlay;
	/**
	 * Board geometry set by buildBoard; getRowShift reads cellSize, so it is valid only after
	 * buildBoard has set it.
	 */
	float topOffset, startY, cellSize,buttonSpacing;


	/**
	 * The menu and board go on the UI stage and the background on the shared screen stage, which
	 * render() draws first, so it sits behind them.
	 */
	public MenuScreen(Stage stage , AssetLoader assets) {

		
		this.stage = stage;
		this.assets = assets;
		menuGroup = new Group();
		this.stage.addActor(menuGroup);
		
		boardGroup = new Group();
		this.stage.addActor(boardGroup);
		
		backgroundGroup = new Group();
	
		GameScreen.screenStage.addActor(backgroundGroup);
		
		
	}
	@Override
	public void hide() {
		
		// onHide is an empty hook; after it, busy is cleared and every group is taken off its
		// stage.
		onHide();
		busy = false;
		dispose();
		
	}

	public void onHide(){}
	
	/**
	 * Lays out the board preview for the selected board type.
	 */
	public void buildBoard(){
		// BoardLayouts fills GameScreen.board and its row and column counts for the current type
		// before the sizes below are derived from them.
		BoardLayouts.setBoardLayout(GameScreen.boardType);
		this.buttonSpacing = GameScreen.designWidth *0.05f/(GameScreen.boardCols + 1);
		float boardHeight = GameScreen.designWidth * 0.5f;
		this.topOffset = GameScreen.designWidth * 0.05f + getTopPadding();
		// Example with designWidth 720, 7 columns and a type other than 6: spacing 720*0.05/8 =
		// 4.5, board height 360, topOffset 36, cellSize (360 - 72 - 36)/7 = 36.
		this.cellSize = (boardHeight - topOffset * 2 - buttonSpacing * (GameScreen.boardCols + 1))/ GameScreen.boardCols;
		this.startY =  GameScreen.designHeight*0.77f - cellSize  - getBottomPadding();
		// One random tile image, 1.png to 5.png, is picked per build and used for every cell with
		// a positive value.
		int t = GameScreen.random.nextInt(5) + 1;
		for (int r = 0; r < GameScreen.boardRows; r++){
			for (int c = 0; c < GameScreen.boardCols;c++){
				// Negative entries leave the cell empty, and 0 draws 0.png. Columns step right
				// from designWidth*0.25 + topOffset, and rows step down from startY, one cell plus
				// one spacing at a time. In the example above, column 1 starts at 180 + 36 + 36 +
				// 9 = 261.
				if (GameScreen.board[r][c] >= 0){
					
					WidgetFactory.createSimpleImage(boardGroup,GameScreen.assetPath + (GameScreen.board[r][c] == 0 ? "0" : t) + ".png",
							getRowShift(r) + (GameScreen.designWidth * 0.25f + (topOffset + cellSize * c + (c + 1) * buttonSpacing)),  startY - r * cellSize - buttonSpacing * (r + 1), 
							cellSize, cellSize, 1, true, Touchable.disabled,assets);
				}
			}
		}
	
	}
	/**
	 * Extra top margin for type 6 only; it enters topOffset and so also moves every column right.
	 */
	public float getTopPadding(){
		switch(GameScreen.boardType){
		case 6:return GameScreen.designWidth * 0.05f;
		default : return 0;
		
		}
		
	}
	/**
	 * For type 6, startY is lowered by designWidth*0.1, moving the whole preview down.
	 */
	public float getBottomPadding(){
		switch(GameScreen.boardType){
		case 6:return GameScreen.designWidth * 0.1f;
		default : return 0;
		
		}
		
	}
	/**
	 * For type 6 rows are staggered: row 0 shifts right by one cellSize, each later row a quarter
	 * cell less, row 4 not at all, and rows past it shift left.
	 */
	public float getRowShift(int r){
		switch(GameScreen.boardType){
		case 6:return (4 - r) * (cellSize * 0.25f);
		default : return 0;
		
		}
		
	}

	@Override
	public void resume() {
		paused = false;
	}
	@Override
	public void pause() {
		paused = true;
	}
	@Override
	public void show() {
		MainGame mg = GameScreen.instance.game;
		if (mg != null){
			mg.updateOverlays(false, true);
		}
		// The background is chosen at random between bg1.jpg and bg2.jpg and stored in
		// GameScreen.levelName.
		GameScreen.levelName = "bg"+ (GameScreen.random.nextInt(2) + 1)+".jpg";
		WidgetFactory.createImage(backgroundGroup,GameScreen.assetPath+GameScreen.levelName, 0, 0, GameScreen.designWidth, GameScreen.designHeight, 1, 1, true, Touchable.disabled,assets);
		WidgetFactory.createImage(menuGroup,GameScreen.assetPath + "title.png", GameScreen.designWidth * 0.1f,GameScreen.designHeight * 0.81f, GameScreen.designWidth*0.8f, GameScreen.designWidth*0.30f,  1, 1, true, Touchable.disabled,assets);
		// An invisible hit area over the board preview; its name "mode N" carries the current
		// board type, and the listener reads it to pick the next one.
		WidgetFactory.createNamedImage(menuGroup, GameScreen.assetPath + "transparent.png", GameScreen.designWidth * 0.275f,GameScreen.designHeight * 0.53f, GameScreen.designWidth*0.45f, GameScreen.designWidth*0.45f,  1, true, Touchable.enabled,"mode "+ (GameScreen.boardType),assets);
		buildBoard();
		String[] itemNames = new String[]{"Start","Sound", "Exit"};
		
		// Each button sits designWidth*0.22 below the previous one. Its name selects the action,
		// and its label container is stored as the user object so both scale together when
		// pressed.
		for(byte t = 0; t < 3; t ++){
			Actor itemCopy  = WidgetFactory.createNamedImage(menuGroup, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * 0.325f,
					GameScreen.designHeight* 0.4f  - GameScreen.designWidth * 0.22f * t, GameScreen.designWidth * 0.35f, GameScreen.designWidth*0.2f,  1, true, Touchable.enabled,
					t == 1 ? (GameScreen.soundOn ? "soff" : "son"): t == 3 ? itemNames[t] + GameScreen.boardType :itemNames[t],assets);
			Container<Label> ctr = WidgetFactory.createContainerLabel(menuGroup, t == 3 ? (itemNames[t] + (GameScreen.boardType + 1)).toUpperCase() : itemNames[t].toUpperCase() , GameScreen.fontLarge, Color.WHITE, itemCopy.getX() + itemCopy.getWidth() * 0.4f,
					 itemCopy.getY() + itemCopy.getHeight() * 0.6f, GameScreen.designWidth*0.05f,true,Touchable.disabled,false,2,"");
			
			itemCopy.setUserObject(ctr);
			// While soundOn is true the sound button is named "soff" and drawn dark grey;
			// otherwise it is "son" and white. A tap swaps the name, the flag and the colour
			// together.
			if (t == 1 && GameScreen.soundOn){
				itemCopy.setColor(Color.DARK_GRAY);
				ctr.getActor().setColor(Color.DARK_GRAY);
			}
		}
		menuGroup.addListener( new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, final float x, final float y,
					int pointer, int button) {
				// Only the first pointer counts; x and y are local to menuGroup, and actors
				// without a name are ignored.
				if (pointer == 0) {
					final Actor target = menuGroup.hit(x, y, true);
					if (target != null && target.getName() != null) {
						 final Container<Label> ctr = (Container<Label>) target.getUserObject();
						 if (ctr != null){
							 ctr.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
						 }
						 if (!GameScreen.soundOn) GameScreen.buttonSound.play();
						 // Menu touch stays off until the chosen action turns it back on, so a
						 // second tap during the 0.2 s press animation is not handled; Start and
						 // Exit leave it off.
						 busy = true;
						 menuGroup.setTouchable(Touchable.disabled);
						 MainGame mg = GameScreen.instance.game;
							if (mg != null){
								mg.updateOverlays(false, true);
							}
						 System.out.println(" touch down common group actor " + target.getName());
						 target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f) ,Actions.run(new Runnable() {

							@Override
							public void run() {
								if ("start".equalsIgnoreCase(target.getName())){
									 stage.addAction(Actions.sequence(Actions.fadeOut(0.5f),
											 Actions.run(new Runnable() {
											
											 @Override
											 public void run() {
												 // The new screen is set while the stage is faded out
												 // and gets the same stage and loader; the fade-in
												 // then reveals it.
												 GameScreen.instance.setScreen(new PegGameScreen(stage,  assets));
											 }
										 }),Actions.fadeIn(0.5f)));
								 }else if ("soff".equalsIgnoreCase(target.getName())){
									target.setName("son");
									GameScreen.soundOn = false;
									target.setColor(Color.WHITE);
									(((Label)ctr.getActor())).setColor(Color.WHITE);
									busy = false;
									menuGroup.setTouchable(Touchable.enabled);
								}else if ("son".equalsIgnoreCase(target.getName())){
									target.setName("soff");
									GameScreen.soundOn = true;
									target.setColor(Color.DARK_GRAY);
									(((Label)ctr.getActor())).setColor(Color.DARK_GRAY);
									busy = false;
									menuGroup.setTouchable(Touchable.enabled);
								}else if ("rate".equalsIgnoreCase(target.getName())){
									
									App.net.openUri(GameScreen.instance.game.getRateUri());
									busy = false;
									menuGroup.setTouchable(Touchable.enabled);
								}else if ("exit".equalsIgnoreCase(target.getName())){
									showExitDialog();
								}else if (target.getName().startsWith("mode")){
									// Each tap moves to the next board type: mode 0 to 6 become 1
									// to 7, and mode 7 wraps to 0. The name is then rewritten and
									// the preview rebuilt, so the next tap starts from the new
									// value.
									if ("mode 0".equals(target.getName())){
										GameScreen.boardType = 1;
									}else if ("mode 1".equals(target.getName())){
										GameScreen.boardType = 2;
									}else if ("mode 2".equals(target.getName())){
										GameScreen.boardType = 3;
									}else if ("mode 3".equals(target.getName())){
										GameScreen.boardType = 4;	
									}else if ("mode 4".equals(target.getName())){
										GameScreen.boardType = 5;
									}else if ("mode 5".equals(target.getName())){
										GameScreen.boardType = 6;
									}else if ("mode 6".equals(target.getName())){
										GameScreen.boardType = 7;	
									}else if ("mode 7".equals(target.getName())){
										GameScreen.boardType = 0;
									}else if ("mode 8".equals(target.getName())){
										GameScreen.boardType = 0;
									}
									System.out.println(" mode value "+ GameScreen.boardType);
									target.setName("mode "+ GameScreen.boardType);
									boardGroup.clear();
									buildBoard();
									busy = false;
									menuGroup.setTouchable(Touchable.enabled);
								}
								
							}
							 
						 })));
					}
				}
				// Returning false leaves the event unhandled, so this listener gets no matching
				// touch-up.
				return false;
			}
		});
	
		
		// The router carries both this screen and the stage; the back key is caught so that
		// keyDown receives it.
		App.input.setProcessor(new InputRouter(this, stage));
		App.input.setCatchBackKey(true);
			
		
	
	
}
	
	/**
	 * Does nothing if a dialog already exists. The dialog starts one zoomed screen width off to
	 * the left with touch off and slides in over 0.51 s. Only then does it show the dim overlay
	 * and accept taps on its children.
	 */
	public void showExitDialog(){
		if (exitDialog == null){
		exitDialog = new Group();
		stage.addActor(exitDialog);
		menuGroup.setTouchable(Touchable.disabled);
		exitDialog.setTouchable(Touchable.disabled);
		
		exitDialog.setPosition(-GameScreen.designWidth * GameScreen.zoom, 0);
		// Twice the zoomed screen size, offset by minus one screen in each direction, so it covers
		// the view once the group has slid in.
		dimOverlay = WidgetFactory.createNamedImage(exitDialog, GameScreen.assetPath + "transparent.png", -GameScreen.designWidth * GameScreen.zoom, -GameScreen.designHeight * GameScreen.zoom, GameScreen.designWidth * GameScreen.zoom * 2,
				GameScreen.designHeight * GameScreen.zoom * 2,  1, false, Touchable.disabled,null,assets);
		
		
		WidgetFactory.createColoredNamedImage(exitDialog, GameScreen.assetPath+"bg2.jpg",Color.WHITE, GameScreen.designWidth * 0.1f,GameScreen.designHeight * 0.45f, GameScreen.designWidth*0.8f, GameScreen.designWidth*0.35f,  1, true, Touchable.disabled,null,assets);
		WidgetFactory.createSquareLabel(exitDialog, " Do You Want To Exit ? ", GameScreen.fontLarge,Color.WHITE,  GameScreen.designWidth * 0.47f, GameScreen.designHeight * 0.6f,GameScreen.designWidth*0.05f,1,true,Touchable.disabled);
		// Yes, Rate and No sit side by side; as in the menu, each keeps its label container as the
		// user object for the press animation.
		Actor item  = WidgetFactory.createNamedImage(exitDialog, GameScreen.assetPath + "playbtn.png", GameScreen.designWidth * 0.1f,
				GameScreen.designHeight* 0.46f , GameScreen.designWidth * 0.25f, GameScreen.designWidth*0.15f,  1, true, Touchable.enabled,"yes",assets);
		item.setUserObject(WidgetFactory.createContainerLabel(exitDialog, "Yes", GameScreen.fontLarge, Color.WHITE, item.getX() + item.getWidth() * 0.38f,
				 item.getY() + item.getHeight() * 0.6f, GameScreen.designWidth* 0.05f, true,Touchable.disabled,false,2,""));
		item  = WidgetFactory.createNamedImage(exitDialog, GameScreen.assetPath + "playbtn.png", +GameScreen.designWidth * 0.375f,
				GameScreen.designHeight* 0.46f , GameScreen.designWidth * 0.25f, GameScreen.designWidth*0.15f,  1, true, Touchable.enabled,"rate",assets);
		item.setUserObject(WidgetFactory.createContainerLabel(exitDialog, "Rate", GameScreen.fontLarge, Color.WHITE, item.getX() + item.getWidth()  * 0.38f,
				 item.getY() + item.getHeight() * 0.6f, GameScreen.designWidth* 0.05f, true,Touchable.disabled,false,2,""));
		item  = WidgetFactory.createNamedImage(exitDialog, GameScreen.assetPath + "playbtn.png", +GameScreen.designWidth * 0.65f,
				GameScreen.designHeight* 0.46f , GameScreen.designWidth * 0.25f, GameScreen.designWidth*0.15f,  1, true, Touchable.enabled,"no",assets);
		item.setUserObject(WidgetFactory.createContainerLabel(exitDialog, "No", GameScreen.fontLarge, Color.WHITE, item.getX() + item.getWidth() * 0.38f,
				 item.getY() + item.getHeight() * 0.6f, GameScreen.designWidth* 0.05f, true,Touchable.disabled,false,2,""));
		

		exitDialog.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, final float x, final float y,int pointer, int button) {
				if (pointer == 0) {
					final Actor target = exitDialog.hit(x, y, true);
					if (target != null && target.getName() != null) {
						// Touch is cut at once, so a single press is handled per dialog.
						exitDialog.setTouchable(Touchable.disabled);
						 if (!GameScreen.soundOn) GameScreen.buttonSound.play();
						 Container ctr = (Container) target.getUserObject();
						 
						 if (ctr != null){
							 ctr.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
						 }
						 target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f) ,Actions.run(new Runnable() {

								@Override
								public void run() {
									
									dimOverlay.setVisible(false);
									// Yes fades both stages to transparent over 0.25 s and then
									// exits the application.
									if ("yes".equalsIgnoreCase(target.getName())){
										
											GameScreen.screenStage.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
											stage.addAction(Actions.sequence(Actions.alpha(0, 0.25f),Actions.run(new Runnable() {

												@Override
												public void run() {
													
													busy = false;
													App.app.exit();
													
												}
												
											})));
									}else {
										// Rate opens the game's rating URI when a game exists,
										// then closes the dialog the same way as No.
										if ("rate".equals(target.getName())){
											
											MainGame mg = GameScreen.instance.game;
											if (mg != null){
												App.net.openUri(mg.getRateUri());
											
											}
										}
										// Slides back out, then removes the group and nulls the
										// field so showExitDialog can build a fresh one, and gives
										// touch back to the menu's children.
										exitDialog.addAction(Actions.sequence(Actions.moveTo(-GameScreen.designWidth * GameScreen.zoom, 0, 0.51f, Easing.slide),Actions.run(new Runnable() {

											@Override
											public void run() {
												if (exitDialog != null){
													exitDialog.clear();
													exitDialog.remove();
													exitDialog = null;
												}
												menuGroup.setTouchable(Touchable.childrenOnly);
												busy = false;
												
												
											}
											
										})));
									}
									// Touch stays off while the slide-out or the fade runs, so a
									// second press is not handled. The slide-out callback then
									// removes the group.
									exitDialog.setTouchable(Touchable.disabled);

									
								}
								


								
							})));
					}
				}
				return false;
			}
		});
		exitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Easing.slide), Actions.run(new Runnable(){

			@Override
			public void run() {
				// Touch is enabled only here, after the slide-in, so taps during the animation are
				// ignored.
				dimOverlay.setVisible(true);
				exitDialog.setTouchable(Touchable.childrenOnly);
				
			}}
		)));
		}
		
	}
	@Override
	public void resize(int width, int height) {
		
		stage.getViewport().update(width, height);
		// The camera is pinned to a fixed centre after every viewport update, whatever the window
		// size.
		stage.getCamera().position.x = 360f;
		stage.getCamera().position.y = 640f;
		stage.getCamera().update();	
	}
	/**
	 * Clears and detaches each group, including the background on the shared screen stage and an
	 * open exit dialog.
	 */
	public void dispose() {
		if(menuGroup != null){
			menuGroup.clear();
			menuGroup.remove();
		}
		if(exitDialog != null){
			exitDialog.clear();
			exitDialog.remove();
		}
		if(boardGroup != null){
			boardGroup.clear();
			boardGroup.remove();
		}
		if(backgroundGroup != null){
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
	
	}
	

	@Override
	public void render(float delta) {
		App.gl.clearColor(0f,0f,0f,1f);
		App.gl.clear(GL20.GL_COLOR_BUFFER_BIT);
		
		
		// Actions run only while not paused; the screen stage is drawn before the UI stage so the
		// menu appears on top.
		if (!paused){
			GameScreen.screenStage.act();
			stage.act();
		}
		GameScreen.screenStage.draw();
		stage.draw();
	}
	@Override
	public boolean keyDown(int keyCode) {
		 // 4: back key, 111: escape key
		 if ((keyCode == Keys.BACK || keyCode == Keys.ESCAPE )){
		
			 // A first press opens the dialog and marks the screen busy. A press while the dialog
			 // is up slides it out, as the No button does. A press while busy without a dialog,
			 // such as during the Start fade, is ignored.
			 if (exitDialog == null && !busy){
				 
				 busy = true;
				 showExitDialog();
			
			 }else if (busy && exitDialog != null){
				 dimOverlay.setVisible(false);
				 exitDialog.addAction(Actions.sequence(Actions.moveTo(-GameScreen.designWidth * GameScreen.zoom, 0, 0.51f, Easing.slide),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						if (exitDialog != null){
							exitDialog.clear();
							exitDialog.remove();
							exitDialog = null;
						}
						menuGroup.setTouchable(Touchable.childrenOnly);
						busy = false;
					}
				})));
			 }

        }

		// The key is always reported as unhandled.
		return false;
		
	} 

}
