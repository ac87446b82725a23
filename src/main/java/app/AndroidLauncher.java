/*
 * Starts the game on a phone, with the launcher itself as the MainGame the game calls back.
 * AndroidApp opens each named preference set as the app's private shared preferences.
 */
package app;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import game.GameScreen;
import game.MainGame;

import platform.App;
import platform.Preferences;

import preferences.SharedPreferencesStore;

// The phone's start
public class AndroidLauncher extends AndroidApplication implements MainGame
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before initialize, so the platform is in place when the game first asks for
		// preferences.
		App.app = new AndroidApp(this);
		initialize(new GameScreen(this), new AndroidApplicationConfiguration());
	}

	@Override
	public String getRateUri()
	{
		// The store address ends with this app's own package name.
		return "https://play.google.com/store/apps/details?id=" + getPackageName();
	}

	// the platform over the app's shared preferences
	public static class AndroidApp extends App
	{
		private Context context;

		public AndroidApp(Context context)
		{
			this.context = context;
		}

		@Override
		public Preferences getPreferences(String name)
		{
			return new SharedPreferencesStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
		}
	}
}
