/*
 * Implements the per-event preferences over the private file named by
 * QMSharedPreferenceUtility.PREFS_NAME. Every key passes through getScopedKey before it is read,
 * written, tested or removed. Each write is an edit committed at once.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralatix.core.QPContext;

/**
 * I keep the preferences in the application's preferences file (the one of {@link QMSharedPreferenceUtility}),
 * prefixing each key with the app id of its QPContext. Keys of a null QPContext are stored as they are.
 */
public class QPSharedPreferenceUtilityCore implements QPSharedPreferenceUtility {

	/**
	 * The context is used only to open the preferences file on each call, and nothing else is
	 * cached.
	 */
	private Context mContext;

	public QPSharedPreferenceUtilityCore(Context context) {
		mContext = context;
	}

	private SharedPreferences getSettings() {
		return mContext.getSharedPreferences(QMSharedPreferenceUtility.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * For app id "abc" and key "seen" the stored key is "abc_seen". A null QPContext or an empty
	 * app id leaves the key as "seen", which is also where QMSharedPreferenceUtility reads and
	 * writes it.
	 */
	private String getScopedKey(QPContext qpContext, String key) {
		if (qpContext == null || TextUtils.isEmpty(qpContext.getAppId())) {
			return key;
		}
		return qpContext.getAppId() + "_" + key;
	}

	@Override
	public boolean getBooleanSharedPreferences(QPContext qpContext, String key, boolean defaultValue) {
		return getSettings().getBoolean(getScopedKey(qpContext, key), defaultValue);
	}

	@Override
	public void putBooleanSharedPreferences(QPContext qpContext, String key, boolean value) {
		getSettings().edit().putBoolean(getScopedKey(qpContext, key), value).commit();
	}

	@Override
	public String getStringSharedPreferences(QPContext qpContext, String key, String defaultValue) {
		return getSettings().getString(getScopedKey(qpContext, key), defaultValue);
	}

	@Override
	public void putStringSharedPreferences(QPContext qpContext, String key, String value) {
		getSettings().edit().putString(getScopedKey(qpContext, key), value).commit();
	}

	@Override
	public long getLongSharedPreferences(QPContext qpContext, String key, long defaultValue) {
		return getSettings().getLong(getScopedKey(qpContext, key), defaultValue);
	}

	@Override
	public void putLongSharedPreferences(QPContext qpContext, String key, long value) {
		getSettings().edit().putLong(getScopedKey(qpContext, key), value).commit();
	}

	@Override
	public boolean containsKey(QPContext qpContext, String key) {
		// The scoped key is tested, so a value stored without scoping does not count for a
		// QPContext that has an app id.
		return getSettings().contains(getScopedKey(qpContext, key));
	}

	@Override
	public void removeKey(QPContext qpContext, String key) {
		// Calling remove() on an absent key changes nothing.
		getSettings().edit().remove(getScopedKey(qpContext, key)).commit();
	}

}
