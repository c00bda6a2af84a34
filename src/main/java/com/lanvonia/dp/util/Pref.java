/*
 * Reads and writes string values in the private preferences file named by Const.PREF_FILE through
 * Const.CONTEXT, which must be set before any call. Each access reopens the file through openPref,
 * uses it, then clears the static handle.
 */
package com.lanvonia.dp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class Pref {

	private static SharedPreferences sharedPreferences;

	public static void openPref() {
		sharedPreferences = Const.CONTEXT.getSharedPreferences(Const.PREF_FILE,
				Context.MODE_PRIVATE);
	}

	public static String getValue(String key, String defaultValue) {
		String value = null;
		openPref();
		value = sharedPreferences.getString(key, defaultValue);
		sharedPreferences = null;
		return value;
	}

	public static void setValue(String key, String value) {
		openPref();
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes the change synchronously before the handle is cleared.
		editor.commit();
		sharedPreferences = null;
	}

}
