/*
 * Removes a global layout listener through whichever method name the running API level provides,
 * chosen by SDK version.
 */
package com.dralatix.wrapper;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Calls the ViewTreeObserver methods whose names changed between API levels.
 */
public class TreeObserverWrapper {

	@SuppressWarnings("deprecation")
	public static void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener, ViewTreeObserver observer) {
		// Jelly Bean added removeOnGlobalLayoutListener; older levels only have the deprecated
		// removeGlobalOnLayoutListener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			observer.removeOnGlobalLayoutListener(listener);
		} else {
			observer.removeGlobalOnLayoutListener(listener);
		}
	}

}
