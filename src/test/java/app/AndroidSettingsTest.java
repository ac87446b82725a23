/*
 * Checks the sound setting's round trip on Android under Robolectric: with AndroidApp over the
 * test context, saveSettings must write true under key sound of the private preference set common,
 * and loadSettings must bring it back after the field was cleared.
 */
package app;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import game.GameScreen;
import platform.App;

@RunWith(RobolectricTestRunner.class)
public class AndroidSettingsTest
{
	@Test
	public void soundIsSavedAndLoadedThroughTheAppsSharedPreferences()
	{
		Context context = RuntimeEnvironment.getApplication();
		App.app = new AndroidLauncher.AndroidApp(context);
		GameScreen.soundOn = true;
		GameScreen.saveSettings();
		assertTrue(context.getSharedPreferences("common", Context.MODE_PRIVATE).getBoolean("sound", false));
		GameScreen.soundOn = false;
		GameScreen.loadSettings();
		assertTrue(GameScreen.soundOn);
	}
}
