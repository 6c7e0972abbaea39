/*
 * Sends a request as a JSON-RPC call through the injected network manager and reports a Boolean
 * outcome. sendCache builds a NetworkContext for the event, turns the JSON parameters into plain
 * Java lists, and passes both with a completion callback to callRPCMethodName. The completion
 * callback maps a network error to done(false, error) and any other reply to done(true, null).
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheNetworkHelperImpl implements CacheNetworkHelper {

    @Inject
    NetworkManagerInterface networkManagerCachingRetrofit;

    @Override
    public void sendCache(String eventId, String url, String methodName, int methodId, JSONArray params, QMCallback<Boolean> callback) throws JSONException {

        NetworkCompletionCallback networkCompletionCallback = getSendCacheJSONNetworkCallback(callback);
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(eventId);
        currentContext.callbackKey = "";
        // This request is sent with cacheRequired false, unlike the locale request in
        // LocaleNetworkHelperImpl, which sets it to true.
        currentContext.cacheRequired = false;

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = methodName;
        // The request id travels as a string; for example, methodId 42 becomes "42".
        requestBody.id = methodId + "";
        // A malformed entry throws JSONException out of sendCache, and a null params throws
        // NullPointerException before any network call is made.
        requestBody.params = convertJSONArrayParamToArrayList(params);

        networkManagerCachingRetrofit.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback);
    }


    /**
     * Send-Cached Network Callback
     */
    protected NetworkCompletionCallback getSendCacheJSONNetworkCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String jsonResult, NetworkManagerException networkManagerException) {
                if (networkManagerException != null) {
                    // A null callback is allowed; the result is then simply dropped.
                    if (callback != null) {
                        callback.done(false, networkManagerException);
                    }
                } else {
                    try {
                        // The reply is parsed only to check that it is JSON, and the object is
                        // discarded. A parse failure is only logged, so the callback still
                        // receives true.
                        new JSONObject(jsonResult);
                    } catch (JSONException e) {
                        QL.with(this).e("Error parsing success response for sending in-app message", e);
                    }
                    if (callback != null) {
                        callback.done(true, null);
                    }
                }
            }
        };
    }

    protected ArrayList<Object> convertJSONArrayParamToArrayList(JSONArray params) throws JSONException {

        ArrayList<Object> convertedParams = new ArrayList<Object>();
        // Example: [1, [2, "a"], {"k":3}] becomes [1, [2, "a"], "{\"k\":3}"], where the inner list
        // is an ArrayList.
        for (int i = 0; i < params.length(); i++) {
            Object obj = params.get(i);
            // nested arrays are converted recursively, objects become their JSON text
            if (obj instanceof JSONArray) {
                obj = convertJSONArrayParamToArrayList((JSONArray) obj);
            } else if (obj instanceof JSONObject) {
                obj = obj.toString();
            }
            convertedParams.add(obj);
        }

        return convertedParams;
    }
}
