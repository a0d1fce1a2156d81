/*
 * Reads and writes string values in the app's private SharedPreferences file named by
 * Constants.APP_PREFS. saveString writes asynchronously through apply, loadString gives null for
 * an absent key, and containKey checks presence.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import mix.Constants;

public class PrefsUtils
{
	private final SharedPreferences prefs;

	private PrefsUtils(SharedPreferences prefs)
	{
		this.prefs = prefs;
	}

	public static PrefsUtils init(Context context)
	{
		return new PrefsUtils(context.getSharedPreferences(Constants.APP_PREFS, Context.MODE_PRIVATE));
	}

	public void saveString(String key, String value)
	{
		prefs.edit().putString(key, value).apply();
	}

	public String loadString(String key)
	{
		return prefs.getString(key, null);
	}

	public boolean containKey(String key)
	{
		return prefs.contains(key);
	}
}
