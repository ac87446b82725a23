/*
 * Sets up shared game state on create. It reads the sound and music flags from the "common"
 * preferences, builds four scaled fonts from one font file and loads four sounds. It then makes a
 * stretched 720x1280 stage plus a second stage with its own camera, and hands that stage and the
 * asset loader to a LoadingScreen. Most state sits in public static fields, so other classes reach
 * the board, fonts and sounds without a reference. create must run before resize or dispose, since
 * both use the stage and sounds it makes.
 */
package game;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.Random;

import platform.App;
import platform.BaseScreen;
import platform.Preferences;

import app.screen.LoadingScreen;

import ui.WidgetFactory;

import loader.AssetLoader;

import com.badlogic.gdx.utils.viewport.StretchViewport;

// Manages a screen for the game
public class GameScreen extends BaseScreen
{
	public static float zoom 		= 2f;
	public static String levelName;
	public static Stage screenStage;   // second stage for screen elements
	// design resolution
	public static final float designWidth	= 720;
	public static final float designHeight 	= 1280;
	public static GameScreen instance;
	public static boolean musicOn 	= false; // on or off in prefs
	public static boolean soundOn 	= false; // on or off in prefs 
	public static Random random;
	public static BitmapFont fontLarge, 	    fontMedium, 	fontSmall, fontTiny; 
	public static String assetPath = "peg/";	
	public static Sound buttonSound, successSound, cutSound, failSound;	
	
	/**
	 * boardRows and boardCols are set together with board by BoardLayouts.setBoardLayout and
	 * always give its dimensions.
	 */
	public static int boardRows;
	public static int boardCols;
	public static int boardType = 0;	
	// the peg board; -1 = none, 0 empty, 1 full
	public static int board[][];
	
	private Stage stage;
	private OrthographicCamera camera;
	
	public AssetLoader assets = new AssetLoader(); 
	public MainGame game;
		
	public GameScreen(MainGame game)
	{
		this.game = game;
	}	
	
	public static void loadSettings()
	{
		Preferences prefs = App.app.getPreferences("common");
		// With no preferences object both flags keep their current values, which start as false.
		if (prefs != null)
		{
			soundOn = prefs.getBoolean("sound",false);
			musicOn = prefs.getBoolean("music",false);
		}
	}
	
	public static void saveSettings()
	{
		Preferences prefs = App.app.getPreferences("common");
		prefs.putBoolean("sound",soundOn);
		prefs.putBoolean("music",musicOn);
		// flush commits the queued puts; SharedPreferencesStore holds them in an editor until this
		// call.
		prefs.flush();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		loadSettings();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Saving on pause keeps flag changes even if the app is then stopped.
		saveSettings();
	}
	
	@Override
	public void resize(int width, int height) 
	{
		stage.getViewport().update(width, height);
		// 360 and 640 are half of designWidth and designHeight, so the camera stays centered on
		// the design area after each viewport update.
		stage.getCamera().position.x = 360;
		stage.getCamera().position.y = 640;
		stage.getCamera().update();
	}
	
	@Override
	public void dispose() 
	{
		super.dispose();
		
		stage.clear();
		stage.dispose();
		successSound.dispose();
		buttonSound.dispose();
		cutSound.dispose();
		failSound.dispose();
		assets.dispose();
	}
	
	@Override
	public void create() 
	{		
		instance = this;
		loadSettings();
		
		// Scale is designWidth times a factor: 720 x 0.00185 = 1.332, then 1.08, 0.9 and 0.72 for
		// the smaller fonts.
		fontLarge  = WidgetFactory.createFont(assetPath+"main.fnt", designWidth * 0.00185f);
		fontMedium = WidgetFactory.createFont(assetPath+"main.fnt", designWidth * 0.0015f);
		fontSmall  = WidgetFactory.createFont(assetPath+"main.fnt", designWidth * 0.00125f);
		fontTiny   = WidgetFactory.createFont(assetPath+"main.fnt", designWidth * 0.001f);
		
		random = new Random();
		
		if (game != null)
		{
			game.onGameCreated(false, true);		
		}
				
		buttonSound = App.audio.newSound(App.files.internal("sound/button.ogg"));
		successSound = App.audio.newSound(App.files.internal("sound/success.ogg"));
		cutSound = App.audio.newSound(App.files.internal("sound/cutobj.ogg"));	
		failSound = App.audio.newSound(App.files.internal("sound/fail.ogg"));	
		
		stage = new Stage(new StretchViewport(designWidth, designHeight));		
		// Updating to the design size once gives the stage a screen size before the first resize
		// call arrives.
		stage.getViewport().update((int)designWidth, (int)designHeight);		
		stage.getCamera().update();
		
		// second stage with its own camera for screen elements
		screenStage = new Stage();
		camera = new OrthographicCamera(designWidth, designHeight);
		// Centering the camera at half its viewport, here (360, 640), puts world origin at the
		// lower-left corner of the screen stage.
		camera.position.set(camera.viewportWidth/2, camera.viewportHeight/2, 0);
		camera.update();
		screenStage.getViewport().setCamera(camera);		
		
		setScreen(new LoadingScreen(assets, stage));
	}
	
	@Override
	public void hide() 
	{
		super.hide();
	}
	
}
