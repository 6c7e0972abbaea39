/*
 * Stores per-app locale choices in shared preferences and turns locale codes into display names.
 * Preference keys join a fixed prefix with the QPContext's app id, so each app id keeps its own
 * selected and previous locale. Display names come from a fixed table first and from the platform
 * Locale otherwise.
 */
package com.dralatix.quickstart.configuration;

import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.QPContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;
import com.dralatix.utility.TextUtility;

import java.util.HashMap;
import java.util.Locale;

public class QPLocaleManagerCore extends QPBaseLocaleManager {

    /**
     * Codes missing from this table fall back to java.util.Locale in getLocaleName.
     */
    private static HashMap<String, String> LOCALE_LANGUAGE_MAP = new HashMap<>();
    private QPSharedPreferenceUtility qpSharedPreference = new QPSharedPreferenceUtilityCore(QMApplication.context);

    static {
        LOCALE_LANGUAGE_MAP.put("de_DE", "Deutsch");
        LOCALE_LANGUAGE_MAP.put("en_CA", "English (Canada)");
        LOCALE_LANGUAGE_MAP.put("en_US", "English (US)");
        LOCALE_LANGUAGE_MAP.put("es_ES", "Español");
        LOCALE_LANGUAGE_MAP.put("fr_CA", "Français (Canada)");
        LOCALE_LANGUAGE_MAP.put("fr_FR", "Français (France)");
        LOCALE_LANGUAGE_MAP.put("it_IT", "Italiano");
        LOCALE_LANGUAGE_MAP.put("ja_JP", "日本語");
        LOCALE_LANGUAGE_MAP.put("ko_KR", "한국어");
        LOCALE_LANGUAGE_MAP.put("pt_BR", "Português");
        LOCALE_LANGUAGE_MAP.put("ru_RU", "Russian");
        LOCALE_LANGUAGE_MAP.put("tr_TR", "Turkish");
        LOCALE_LANGUAGE_MAP.put("zh_CN", "简体中文");
        LOCALE_LANGUAGE_MAP.put("zh_HANT", "繁體中文");
    }

    public QPLocaleManagerCore(QPContext qpContext) {
        super(qpContext);
    }

    @Override
    public String getSelectedLocale() {
        // This is the user defined locale from the locale selector
        String locale = qpSharedPreference.getStringSharedPreferences(getQPContext(), getSnapLocaleIdentifier("selectedLocale", getQPContext().getAppId()), "");
        // An unset or empty stored value yields en_US and logs a warning on every call; the
        // default is not written back, so later reads apply it again.
        if(TextUtils.isEmpty(locale)){
            locale = "en_US";
            QL.with(this).key("Locale").w(String.format("Locale for %s was not found and defaulted to %s", getQPContext().getAppId(), locale));
        }
        return locale;
    }

    @Override
    public void setSelectedLocale(String locale) {
        qpSharedPreference.putStringSharedPreferences(getQPContext(), getSnapLocaleIdentifier("selectedLocale", getQPContext().getAppId()), locale);
    }

    @Override
    public String getPreviouslySelectedLocale() {
        // Returns an empty string when nothing has been stored yet.
        return qpSharedPreference.getStringSharedPreferences(getQPContext(), getSnapLocaleIdentifier("currentLocale", getQPContext().getAppId()), "");
    }

    @Override
    public void setPreviouslySelectedLocale(String locale) {
        qpSharedPreference.putStringSharedPreferences(getQPContext(), getSnapLocaleIdentifier("currentLocale", getQPContext().getAppId()), locale);
    }

    @Override
    public String getLocaleName(String locale) {
        String localeName;
        if (LOCALE_LANGUAGE_MAP.containsKey(locale)) {
            localeName = LOCALE_LANGUAGE_MAP.get(locale);
        } else {
            // The whole string is passed as the language, so a code like "sv_SE" is not split into
            // language and country; a plain code such as "sv" gives the language's name in its own
            // words, "svenska", capitalised to "Svenska".
            Locale l = new Locale(locale);
            localeName = l.getDisplayLanguage(l);
            localeName = TextUtility.capitalizeFirstLetter(localeName);
        }
        return localeName;
    }

    private String getSnapLocaleIdentifier(String localeIdentifier, String appId){
        // Plain concatenation with no separator, e.g. prefix selectedLocale and app id 123 give
        // the key selectedLocale123.
        return localeIdentifier + appId;
    }
}
