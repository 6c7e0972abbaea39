package com.dralatix.core.networking;

import com.dralatix.core.QPContext;

public class NetworkContext extends QPContext {

    public String attendeeId;
    public boolean cacheRequired;
    public String locale;

    /**
     * The callback key is only used where cacheRequired is true. If cacheRequired is false,
     * then the callbackKey can be safely omitted or set to empty
     */
    public String callbackKey;

    /**
     * The appId goes to QPContext. The locale, attendee and caching fields are held here.
     */
    public NetworkContext(String appId, String locale, String attendeeId, boolean cacheRequired, String callbackKey) {
        super(appId);
        this.locale = locale;
        this.attendeeId = attendeeId;
        this.cacheRequired = cacheRequired;
        this.callbackKey = callbackKey;
    }

    /**
     * Leaves every field at its default: null strings and cacheRequired false.
     */
    public NetworkContext() { }

}
