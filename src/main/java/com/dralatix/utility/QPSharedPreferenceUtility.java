package com.dralatix.utility;

import com.dralatix.core.QPContext;

/**
 * I keep preferences for an event: a key is scoped by the app id of the given QPContext.
 * A null QPContext stands for the application as a whole.
 */
public interface QPSharedPreferenceUtility {

	boolean getBooleanSharedPreferences(QPContext qpContext, String key, boolean defaultValue);

	void putBooleanSharedPreferences(QPContext qpContext, String key, boolean value);

	String getStringSharedPreferences(QPContext qpContext, String key, String defaultValue);

	void putStringSharedPreferences(QPContext qpContext, String key, String value);

	long getLongSharedPreferences(QPContext qpContext, String key, long defaultValue);

	void putLongSharedPreferences(QPContext qpContext, String key, long value);

	boolean containsKey(QPContext qpContext, String key);

	void removeKey(QPContext qpContext, String key);

}
