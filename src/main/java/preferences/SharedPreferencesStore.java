/*
 * Adapts Android SharedPreferences to Preferences: reads go straight to the store, while writes
 * gather in one editor made on the first put and applied and dropped on flush.
 */
package preferences;

import android.content.SharedPreferences;

import platform.Preferences;

public class SharedPreferencesStore implements Preferences 
{
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	public SharedPreferencesStore(SharedPreferences prefs) 
	{
		this.prefs = prefs;
	}

	private void ensureEditor () 
	{
		if (editor == null)
		{
			editor = prefs.edit();
		}
	}
	
	@Override
	public boolean getBoolean(String key, boolean defValue) 
	{
		return prefs.getBoolean(key, defValue);
	}

	@Override
	public Preferences putBoolean(String key, boolean val) 
	{
		ensureEditor();
		editor.putBoolean(key, val);
		return this;
	}

	@Override
	public void flush() 
	{
		if (editor != null)
		{
	      editor.apply();
	      // Dropping the editor makes the next put open a fresh edit.
	      editor = null;
	    }
	}	

}
