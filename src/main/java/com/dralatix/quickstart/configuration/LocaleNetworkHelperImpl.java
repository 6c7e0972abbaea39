/*
 * Fetches the event's available locales over JSON-RPC and keeps the parsed result in memory.
 * getAvailableLocales builds the URL and context from the QPQuickEvent passed to the constructor,
 * and the network manager must be injected before it is called. On a reply, the callback parses
 * the "locales" array into QPLocale objects, stores them in mLocales and reports true. A network
 * error reports false and leaves mLocales unchanged. getLoadedLocales returns that shared list,
 * which is null until a reply has been parsed.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.conference.languages.data.QPLocale;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.webservice.module.WebServiceModule.METHOD_TYPES;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocaleNetworkHelperImpl implements LocaleNetworkHelper {

    @Inject
    NetworkManagerInterface networkManager;
    private final QPQuickEvent mQPSnapEvent;
    //memory cached
    private ArrayList<QPLocale> mLocales;

    public LocaleNetworkHelperImpl(QPQuickEvent mQPSnapEvent) {
        this.mQPSnapEvent = mQPSnapEvent;
    }

    public enum LOCALE_RPC_METHOD_NAMES {

        /**
         * The constant's name is used to build the URL, while getLocaleList is the method name
         * sent in the request body.
         */
        getAvailableLocales(METHOD_TYPES.LOCALIZATION_GET_AVAILABLE_LOCALES, "getLocaleList");

        @Deprecated
        private final int methodId;
        private final String methodName;

        private LOCALE_RPC_METHOD_NAMES(int methodId, String methodName) {
            this.methodId = methodId;
            this.methodName = methodName;
        }

        public int getMethodId() {
            return methodId;
        }

        public String getMethodName() {
            return methodName;
        }
    }

    /**
     * Requests the list of available locales
     *
     * @param callback result to listen for
     */
    @Override
    public void getAvailableLocales(final QMCallback<Boolean> callback) {

        //Network Callback
        NetworkCompletionCallback networkCompletionCallback = getAvailableLocalesNetworkCallback(callback);
        String url = mQPSnapEvent.getRPCUrl(LOCALE_RPC_METHOD_NAMES.getAvailableLocales.name());

        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        currentContext.callbackKey = "";
        // Unlike the send in CacheNetworkHelperImpl, this request is marked cacheRequired.
        currentContext.cacheRequired = true;

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = LOCALE_RPC_METHOD_NAMES.getAvailableLocales.getMethodName();
        // The numeric method type is sent as the string request id.
        requestBody.id = LOCALE_RPC_METHOD_NAMES.getAvailableLocales.getMethodId() + "";

        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback);
    }

    protected NetworkCompletionCallback getAvailableLocalesNetworkCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String jsonResult, NetworkManagerException networkManagerException) {
                if (networkManagerException != null) {
                    if (callback != null) {
                        callback.done(false, networkManagerException);
                    }
                } else {
                    try {
                        JSONObject response = new JSONObject(jsonResult);
                        // mLocales is replaced only when the reply parses as JSON. Otherwise the
                        // previous list stays, yet the callback below still reports true.
                        mLocales = parseJSONToList(response);
                    } catch (JSONException e) {
                        QL.with(this).e("Error parsing success response for sending in-app message", e);
                    }
                    if (callback != null){
                        callback.done(true, null);
                    }
                }
            }
        };
    }

    private ArrayList<QPLocale> parseJSONToList(JSONObject obj){
        if (obj == null)throw new NullPointerException(" Nothing to parse.  JSONObject is null");

        ArrayList<QPLocale> locales = new ArrayList<QPLocale>();
        // A missing "locales" key, or one that is not an array, yields an empty list rather than
        // null.
        JSONArray jLocales = obj.optJSONArray("locales");
        if (jLocales != null){
            for (int i = 0; i < jLocales.length(); i++){
                try {
                    // An entry that is not a JSON object is skipped after its stack trace is
                    // printed, and the loop moves on to the rest.
                    JSONObject localObj = jLocales.getJSONObject(i);
                    QPLocale locale = new QPLocale(localObj);
                    locales.add(locale);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return locales;
    }

    /**
     * Get locales loaded by the last request
     * @return locales
     */
    @Override
    public ArrayList<QPLocale> getLoadedLocales() {
        // Returns the same list object that is held internally, so callers share it; it is null
        // before the first parsed reply.
        return mLocales;
    }
}
