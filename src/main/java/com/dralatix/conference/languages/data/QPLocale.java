package com.dralatix.conference.languages.data;

import org.json.JSONObject;

import java.util.Locale;

/**
 * A locale an event is available in: its code (e.g. "en_US") and the name of its language.
 */
public class QPLocale {

    private static final String JSON_KEY_LOCALE = "locale";
    private static final String JSON_KEY_LANGUAGE = "language";

    private String language;
    private String code;

    public QPLocale(String language, String code) {
        this.language = language;
        this.code = code;
    }

    /**
     * @param localeObj a locale of the getLocaleList reply: {"locale": "en_US", "language": "English (US)"}
     */
    public QPLocale(JSONObject localeObj) {
        this(localeObj.optString(JSON_KEY_LANGUAGE), localeObj.optString(JSON_KEY_LOCALE));
    }

    public String getLanguage() {
        return language;
    }

    public String getCode() {
        return code;
    }

    /**
     * @return the device's locale in the form the server uses, e.g. "en_US"
     */
    public static String getSystemLocale() {
        return Locale.getDefault().toString();
    }
}
