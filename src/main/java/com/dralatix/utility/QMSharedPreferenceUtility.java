/*
 * Static helpers over one private preferences file that store keys without any scoping, and
 * QPSharedPreferenceUtilityCore writes to the same file.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * I read and write the application-wide preferences kept in the "MyPrefsFile" preferences file.
 */
public class QMSharedPreferenceUtility {

	public static final String PREFS_NAME = "MyPrefsFile";

	/**
	 * Replaced by each getSettings call, so it holds the instance most recently fetched.
	 */
	public static SharedPreferences settings;

	private static SharedPreferences getSettings(Context ctx) {
		settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings;
	}

	public static boolean getBooleanSharedPreferences(Context ctx, String key, boolean defaultValue) {
		return getSettings(ctx).getBoolean(key, defaultValue);
	}

	public static void putBooleanSharedPreferences(Context ctx, String key, boolean value) {
		// commit() writes synchronously, and its boolean result is dropped.
		getSettings(ctx).edit().putBoolean(key, value).commit();
	}

	public static String getStringSharedPreferences(Context ctx, String key, String defaultValue) {
		return getSettings(ctx).getString(key, defaultValue);
	}

	public static void putStringSharedPreferences(Context ctx, String key, String value) {
		getSettings(ctx).edit().putString(key, value).commit();
	}

}
