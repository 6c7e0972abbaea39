/*
 * Declares an asynchronous RPC send for an event that reports a Boolean outcome.
 */
package com.dralatix.quickstart.configuration;

import org.json.JSONArray;
import org.json.JSONException;

public interface CacheNetworkHelper {
    void sendCache(String eventId, String url, String methodName, int methodId, JSONArray params, QMCallback<Boolean> callback) throws JSONException;
}
