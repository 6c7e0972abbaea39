/*
 * Stand-in for the Google Maps v1 add-on's MapActivity (a device library, not served).
 * A plain Activity with the one abstract member a map activity declares.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
