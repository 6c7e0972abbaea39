package com.dralatix.core;

/**
 * I name the event (by its app id) that a piece of data, a preference or a network call belongs to.
 * A null QPContext stands for the application as a whole.
 */
public class QPContext {

    private String appId;

    public QPContext() {
    }

    public QPContext(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
