package com.dralatix.core.data;

import com.dralatix.core.QPContext;

/**
 * I name the database of an event: its app id and the locale its content database is in.
 */
public class QPDBContext extends QPContext {

    private String locale;

    public QPDBContext(String appId, String locale) {
        super(appId);
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
