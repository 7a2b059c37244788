/*
 * Stores named boolean settings in the private "configuration" preferences file.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small settings kept in the app's shared preferences. */
public class ConfiguRation {
	private final SharedPreferences mPreferences;

	public ConfiguRation(Context context) {
		mPreferences = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
	}

	public boolean getShardBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void shardBoolean(String key, boolean value) {
		// apply writes to disk in the background, but getShardBoolean sees the new value at once.
		mPreferences.edit().putBoolean(key, value).apply();
	}
}
