/*
 * Static accessors over the app's shared preferences through the application's global context: one
 * writes the background-mode flag, the other reads the intro-video flag.
 */
package com.dralatix.quickstart.model;

import com.dralatix.application.QMApplication;
import com.dralatix.utility.QMSharedPreferenceUtility;

public class Application {

    private static final String BACKGROUND_MODE = "inBackgroundMode";

    public static void setInBackgroundMode(boolean isInBackgroundMode) {
        QMSharedPreferenceUtility.putBooleanSharedPreferences(QMApplication.context, BACKGROUND_MODE, isInBackgroundMode);
    }

    public static boolean getShouldPlayIntroVideo() {
        // An unset intro-video preference reads as true, so the video plays until something stores
        // false.
        return  QMSharedPreferenceUtility.getBooleanSharedPreferences(QMApplication.context, "shouldPlayIntroVideo", true);
    }
}
