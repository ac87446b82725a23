/*
 * Boolean settings store: read with a default, queue writes, then flush.
 */
package platform;

public interface Preferences
{
	public boolean getBoolean(String key, boolean defValue);
	public Preferences putBoolean(String key, boolean val);
	public void flush();	
}
