/*
 * Stand-in for Crashlytics (the crash reporting service), which cannot be had here.
 * Only the member the app calls; it reports nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

	/**
	 * Does nothing here, unlike Crashlytics, which starts crash reporting.
	 */
	public static void start(Context context) {
	}
}
