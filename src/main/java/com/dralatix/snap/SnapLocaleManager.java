/*
 * Turns two JSON array strings, locale codes and their display names, into a code-to-name mapping,
 * and picks the best supported locale for the device. Names are matched to codes by index. A
 * missing name falls back to the locale's own display language. Parse failures are printed and
 * treated as no data. A single lazily created, stateless instance serves all callers.
 */
package com.dralatix.snap;

import com.dralatix.conference.languages.data.QPLocale;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnapLocaleManager {

    private static SnapLocaleManager instance;

    private SnapLocaleManager() {
    }

    public static SnapLocaleManager getInstance() {
        if (instance == null) {
            instance = new SnapLocaleManager();
        }
        return instance;
    }

    /**
     * Invalid or missing locale JSON yields an empty list; duplicate codes give a single entry,
     * because JSONObject keys are unique.
     */
    public ArrayList<QPLocale> getAvailableLanguages(String snapLocales, String snapLanguages) {
        ArrayList<QPLocale> locales = new ArrayList<QPLocale>();
        JSONObject locs = getLocaleLanguages(snapLocales, snapLanguages);
        if (locs != null) {
            Iterator<?> keys = locs.keys();

            while (keys.hasNext()) {
                String code = (String) keys.next();
                String lang = locs.optString(code);

                QPLocale locale = new QPLocale(lang, code);
                locales.add(locale);
            }
        }
        return locales;
    }

    /**
     * Pairs codes and names by position. For example, locales ["en","fr"] with languages
     * ["English"] gives en→English, and fr falls back to its self-named language, capitalized as
     * "Français".
     */
    public JSONObject getLocaleLanguages(String locales, String languages) {
        JSONArray locs = getLocales(locales);
        JSONArray languageArray = null;
        try {
            languageArray = new JSONArray(languages);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        JSONObject locLangs = new JSONObject();
        // A null locale array skips the loop and returns an empty object.
        for (int i = 0; locs != null && i < locs.length(); i++) {
            String code = locs.optString(i);
            String lang = "";
            if (languageArray != null && i < languageArray.length()) {
                lang = languageArray.optString(i);
            } else {
                Locale loc = new Locale(code);
                lang = TextUtility.capitalizeFirstLetter(loc.getDisplayLanguage(loc));
            }

            try {
                // A repeated code overwrites the earlier entry, so the last name for it wins.
                locLangs.put(code, lang);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return locLangs;
    }

    /**
     * A JSONException or NullPointerException while parsing is printed and gives null, which
     * callers treat as no locales.
     */
    private JSONArray getLocales(String locales) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(locales);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Tries an exact match on locCountryCode first, then the first entry that starts with the
     * device default language, and returns null when disabled or nothing matches. For example,
     * ["fr","en_GB"] with "en_US" on an English device returns "en_GB".
     */
    public String getSnapEventAvailableLocale(boolean localeEnabled, String locales, String locCountryCode) {
        if (localeEnabled) {
            JSONArray ar = getLocales(locales);
            if (ar != null) {
                int i = 0;

                // find exact locale match eg. en_US
                for (i = 0; i < ar.length(); ++i) {
                    if (ar.optString(i).equals(locCountryCode)) {
                        return ar.optString(i);
                    }
                }

                // find parent language match eg. en_US -> en
                String lang = Locale.getDefault().getLanguage();
                for (i = 0; i < ar.length(); ++i) {
                    if (ar.optString(i).startsWith(lang)) {
                        return ar.optString(i);
                    }
                }
            }
        }

        return null;
    }
}
