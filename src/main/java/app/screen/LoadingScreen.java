/*
 * Shows a loading bar while images load, then switches to the menu. The constructor puts a group
 * on the given UI stage and a background group on the shared screen stage. show() loads the bar's
 * own images at once, builds the background, bar and percent label, and then queues the rest. Each
 * render() advances loading and mirrors its progress. On completion it fades to MenuScreen, which
 * gets the same stage and loader.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import graphics.ImageTexture;

import loader.AssetLoader;

import platform.App;
import platform.AppScreen;
import platform.BaseScreen2;
import platform.InputRouter;

import game.GameScreen;

import ui.LoadingBar;
import ui.WidgetFactory;

public class LoadingScreen extends BaseScreen2 implements AppScreen{


	public Label percentLabel;
	float progress;
	private Stage stage;
	private AssetLoader assets;
	private Group loadingGroup;
	private Group backgroundGroup;
	private InputRouter inputRouter;
	private LoadingBar loadingBar;
	boolean paused;
	/**
	 * Names are relative to GameScreen.assetPath; queueAssets prefixes each one, so "title.png" is
	 * requested as assetPath + "title.png".
	 */
	public static String[] preloadFiles = {"transparent.png","playbtn.png","0.png","1.png","2.png","3.png","4.png","5.png","hint.png","title.png",
					"bg1.jpg","bg2.jpg"};
	/**
	 * Set when progress first reaches 1, so the fade-and-switch sequence is added once and not on
	 * every later frame.
	 */
	private boolean transitioning;

	public LoadingScreen(AssetLoader assets , Stage stage) {

		
		this.stage = stage;
		this.assets = assets;
		loadingGroup = new Group();
		this.stage.addActor(loadingGroup);

		// The router holds both the stage and this screen, so widgets and keyDown both see input
		// once show() installs it.
		inputRouter = new InputRouter();
		inputRouter.add(this.stage);
		inputRouter.add(this);
		
		backgroundGroup = new Group();
		GameScreen.screenStage.addActor(backgroundGroup);
		
	}
	/**
	 * Only enqueues each path + name as an ImageTexture; nothing is ready until the loader's
	 * update or finishLoading runs.
	 */
	public static void queueAssets(String path, String[] resources, AssetLoader assets) {
		for (int j = 0; j < resources.length; j++) {
			assets.load(path + resources[j], ImageTexture.class);
		}
	
	}
	@Override
	public void hide() {
		
		// Pending requests are completed before the groups are cleared and removed.
		assets.finishLoading();
		dispose();
		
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
	
		
		App.input.setProcessor(inputRouter);
		App.input.setCatchBackKey(true);
		// These three are loaded synchronously by finishLoading, so the background, bar frame and
		// fill exist before the widgets below are built from them.
		assets.load(GameScreen.assetPath+"bg1.jpg", ImageTexture.class);
		assets.load(GameScreen.assetPath+"poutside.png", ImageTexture.class);
		assets.load(GameScreen.assetPath+"pinside.png", ImageTexture.class);
	
		assets.finishLoading();
		assets.update();
		WidgetFactory.createSimpleImage(backgroundGroup, GameScreen.assetPath + "bg1.jpg", 0, 0, GameScreen.designWidth, GameScreen.designHeight, 1, true, Touchable.disabled,assets);
		WidgetFactory.createImage(loadingGroup, GameScreen.assetPath + "pinside.png", GameScreen.designWidth * 0.155f,GameScreen.designHeight * 0.25f, GameScreen.designWidth*0.69f, GameScreen.designWidth*0.08f,  1, 1, true, Touchable.disabled,assets);
		this.loadingBar = new LoadingBar(loadingGroup, WidgetFactory.loadLinearTexture(GameScreen.assetPath+"poutside.png", assets) , GameScreen.designWidth*0.16f, GameScreen.designHeight *0.252f,  GameScreen.designWidth*0.68f, GameScreen.designWidth*0.073f);
		percentLabel = WidgetFactory.createLabel(loadingGroup, "0 %", GameScreen.fontLarge, Color.WHITE,  GameScreen.designWidth * 0.425f, GameScreen.designHeight * 0.26f, GameScreen.designWidth*0.2f,GameScreen.designWidth*0.2f, true, Touchable.disabled,false,2);
	
		// Queued after the bar exists; they complete over later frames through assets.update() in
		// render().
		queueAssets(GameScreen.assetPath, preloadFiles, assets);

	}
	@Override
	public void resize(int width, int height) {
	
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360f;
		stage.getCamera().position.y = 640f;
		stage.getCamera().update();	
		
		
	}
	public void dispose() {
		if(loadingGroup != null){
			loadingGroup.clear();
			loadingGroup.remove();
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
		
		if (!paused){
			GameScreen.screenStage.act();
		stage.act();
		// Loading only advances while not paused; drawing still happens every frame.
		assets.update();
		
		}
		
		GameScreen.screenStage.draw();
		stage.draw();
		progress = assets.getProgress();
		if (percentLabel != null){
			// The cast truncates, so progress 0.999 shows "99 % " and only exactly 1 gives 100; at
			// 0.5 the fill is half the bar width.
			percentLabel.setText((int)(assets.getProgress()*100) + " % ");
		
			if (loadingBar != null){		
				loadingBar.setFill(progress * loadingBar.getWidth() , loadingBar.getY());
			}
		}
		// The stage fades out over 0.35 s, the next screen is set while it is invisible, and the
		// same stage fades back in.
		if (assets.getProgress() == 1 && !transitioning){
			transitioning = true;
			stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.run(new Runnable() {

				@Override
				public void run() {
					
					loadingGroup.clear();
					
					GameScreen.instance.setScreen(new MenuScreen(stage, assets));
					
				}
				
			}),Actions.fadeIn(0.35f)));
		}
		
	}
	@Override
	public boolean keyDown(int keyCode) {
	
		return false;
	} 

}
