/*
 * Declares an asynchronous locale-list fetch and a getter for the locales it last loaded.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.conference.languages.data.QPLocale;

import java.util.ArrayList;

public interface LocaleNetworkHelper {

    void getAvailableLocales(QMCallback<Boolean> callback);
    ArrayList<QPLocale> getLoadedLocales();

}
