/*
 * Wraps another network manager and checks connectivity before each call. When online, each call
 * passes unchanged to the delegate. When offline, it fails at once, through the completion
 * callback with an empty result or through a thrown NetworkManagerException. For offline RPC calls
 * with cacheRequired set, the request is first queued in the web-service cache and the error
 * message is the cached-alert key; otherwise it is the Wi-Fi alert key. Downloads and multipart
 * uploads cannot be queued, so asking to cache them offline reports an illegal-argument message
 * instead.
 */
package com.dralatix.core.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.localization.L;
import com.dralatix.webservice.WebServiceCacheManager;
import com.dralatix.webservice.module.WebServiceModule;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;

public class NetworkManagerCachingRetrofit implements NetworkManagerInterface {

    /**
     * The priority given to every RPC request queued in the web-service cache while offline.
     */
    private final static int PRIORITY = WebServiceModule.PRIORITY_MEDIUM;

    private Context applicationContext;
    /**
     * The delegate that does the real network work; it is only called after isOnline returns true.
     */
    private NetworkManagerInterface networkManagerRetrofit;

    @Inject
    public NetworkManagerCachingRetrofit(NetworkManagerRetrofit networkManagerRetrofit,
                                         Context applicationContext) {
        this.applicationContext = applicationContext;
        this.networkManagerRetrofit = networkManagerRetrofit;

    }

    @Override
    public void callRPCMethodName(String url, NetworkContext networkContext, QPJsonRequestBody jsonRequestBody, List<String> paramsAsArray, NetworkCompletionCallback completionCallback) {
        // isOnline may block on an HTTP probe when the network is still connecting and the call is
        // not on the main thread.
        if (isOnline(applicationContext)) {
            networkManagerRetrofit.callRPCMethodName(url, networkContext, jsonRequestBody, paramsAsArray, completionCallback);
        } else {
            // The offline callback runs on the caller's thread before this method returns, not
            // asynchronously.
            NetworkManagerException networkManagerException = createRPCCallWithoutNetworkConnectionException(url, networkContext, jsonRequestBody);
            completionCallback.done("", networkManagerException);
        }
    }

    @Override
    public void callRPCMethodName(String url, NetworkContext networkContext, QPJsonRequestBody jsonRequestBody, List<String> paramsAsArray, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
        if (isOnline(applicationContext)) {
            // The progress callback reaches only the delegate; offline, it is never invoked.
            networkManagerRetrofit.callRPCMethodName(url, networkContext, jsonRequestBody, paramsAsArray, completionCallback, progressCallback);
        } else {
            NetworkManagerException networkManagerException = createRPCCallWithoutNetworkConnectionException(url, networkContext, jsonRequestBody);
            completionCallback.done("", networkManagerException);
        }
    }

    @Override
    public String callRPCMethodNameSynchronous(String url, NetworkContext networkContext, QPJsonRequestBody jsonRequestBody, List<String> paramsAsArray) throws NetworkManagerException {
        if (isOnline(applicationContext)) {
            // Offline, the same exception built for the async path is thrown instead of being
            // passed to a callback.
            return networkManagerRetrofit.callRPCMethodNameSynchronous(url, networkContext, jsonRequestBody, paramsAsArray);
        } else {
            NetworkManagerException networkManagerException = createRPCCallWithoutNetworkConnectionException(url, networkContext, jsonRequestBody);
            throw networkManagerException;
        }
    }

    @Override
    public String callRPCMethodNameSynchronous(String url, NetworkContext networkContext, QPJsonRequestBody jsonRequestBody, List<String> paramsAsArray, NetworkProgressCallback progressCallback) throws NetworkManagerException {
        if (isOnline(applicationContext)) {
            return networkManagerRetrofit.callRPCMethodNameSynchronous(url, networkContext, jsonRequestBody, paramsAsArray, progressCallback);
        } else {
            NetworkManagerException networkManagerException = createRPCCallWithoutNetworkConnectionException(url, networkContext, jsonRequestBody);
            throw networkManagerException;
        }
    }

    /**
     * This needs a non-null network context. When caching, it also needs a request body whose id
     * parses as an int; otherwise Integer.parseInt throws NumberFormatException, which propagates
     * to the caller rather than reaching the completion callback.
     */
    private NetworkManagerException createRPCCallWithoutNetworkConnectionException(String url, NetworkContext networkContext, QPJsonRequestBody jsonRequestBody) {
        NetworkManagerException networkManagerException;
        if (networkContext.cacheRequired) {
            WebServiceCacheManager webServiceCacheManager = WebServiceCacheManager.getWebServiceCacheManager();

            // Copies params by index into an array the same length as the list, replacing each
            // Collection with its JSON form.
            Object[] params = new Object[jsonRequestBody.params.size()];
            for(int i=0; i<jsonRequestBody.params.size(); i++) {
                Object o = jsonRequestBody.params.get(i);
                // For example, params ["a", [1, [2, 3]]] become ["a", JSONArray[1, [2, 3]]], with
                // the inner list also converted.
                if (o instanceof Collection<?>) {
                    o = getJSONArray((Collection<?>) o);
                }
                params[i] = o;
            }

            // The request is stored with its URL, method, numeric id, callback key, app id and
            // attendee id.
            webServiceCacheManager.cacheJSON(
                    url,
                    jsonRequestBody.method,
                    Integer.parseInt(jsonRequestBody.id),
                    "",
                    params,
                    networkContext.callbackKey,
                    PRIORITY,
                    networkContext.getAppId(),
                    networkContext.attendeeId);
            // The message is the enum constant's name, not localized text, and the response data
            // is an empty string.
            networkManagerException = new NetworkManagerException(L.ALERT_MESSAGE_CACHED.name(), "");
        } else {
            networkManagerException = new NetworkManagerException(L.ALERT_WIFI.name(), "");
        }
        return networkManagerException;
    }

    /**
     * Recurses into nested collections, so any depth of lists becomes nested JSONArrays; other
     * elements are added as they are.
     */
    private JSONArray getJSONArray(Collection nestedArray) {
        JSONArray res = new JSONArray();
        for(Object cur: nestedArray) {
            if (cur instanceof Collection<?>) {
                res.put(getJSONArray((Collection<?>) cur));
            } else {
                res.put(cur);
            }
        }
        return res;
    }

    @Override
    public void downloadFileAtUrl(String url, String destinationFilePath, NetworkContext networkContext, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
        if (isOnline(applicationContext)) {
            networkManagerRetrofit.downloadFileAtUrl(url, destinationFilePath, networkContext, completionCallback, progressCallback);
        } else {
            // Only RPC calls can be queued offline; here caching is reported as an illegal
            // argument.
            if (networkContext.cacheRequired) {
                completionCallback.done("", new NetworkManagerException("Illegal argument: Cannot cache downloadFileAtUrl call."));
            } else {
                // The one-argument constructor leaves the response data null, unlike the RPC path,
                // which sets it to "".
                completionCallback.done("", new NetworkManagerException(L.ALERT_WIFI.name()));
            }
        }
    }

    @Override
    public void downloadFileAtUrlSynchronous(String url, String destinationFilePath, NetworkContext networkContext, NetworkProgressCallback progressCallback) throws NetworkManagerException {
        if (isOnline(applicationContext)) {
            networkManagerRetrofit.downloadFileAtUrlSynchronous(url, destinationFilePath, networkContext, progressCallback);
        } else {
            if (networkContext.cacheRequired) {
                // This is the synchronous form of the same rule: the message is thrown rather than
                // passed to a callback.
                throw new NetworkManagerException("Illegal argument: Cannot cache downloadFileAtUrl call.");
            } else {
                throw new NetworkManagerException(L.ALERT_WIFI.name());
            }
        }
    }

    @Override
    public void multipartFormRequest(String url, NetworkContext networkContext, byte[] fileAsBytes, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
        // The byte-array upload has the same offline rules as the download calls.
        if (isOnline(applicationContext)) {
            networkManagerRetrofit.multipartFormRequest(url, networkContext, fileAsBytes, requestMetaData, completionCallback, progressCallback);
        } else {
            if (networkContext.cacheRequired) {
                completionCallback.done("", new NetworkManagerException("Illegal argument: Cannot cache multipartFormRequest call."));
            } else {
                completionCallback.done("", new NetworkManagerException(L.ALERT_WIFI.name()));
            }
        }
    }

    @Override
    public void multipartFormRequest(String url, NetworkContext networkContext, File file, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
        // The File upload has the same offline handling as the byte-array overload.
        if (isOnline(applicationContext)) {
            networkManagerRetrofit.multipartFormRequest(url, networkContext, file, requestMetaData, completionCallback, progressCallback);
        } else {
            if (networkContext.cacheRequired) {
                completionCallback.done("", new NetworkManagerException("Illegal argument: Cannot cache multipartFormRequest call."));
            } else {
                completionCallback.done("", new NetworkManagerException(L.ALERT_WIFI.name()));
            }
        }
    }

    /**
     * Returns true when the active network reports it is connected. If the network is only
     * connecting and the call is not on the main thread, it probes a fixed URL and treats a 200
     * status as online. On the main thread the probe is skipped, because Android disallows network
     * I/O there. A missing NetworkInfo or an IOException yields false.
     */
    private static boolean isOnline(Context context) {
        boolean online = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null) {
                if (netInfo.isConnected()) {
                    online = true;
                } else {
                    //Still connecting: check whether a known server can be reached
                    boolean isNetInfoConnectingOrConnected = netInfo.isConnectedOrConnecting();
                    // A thread without a Looper has myLooper() == null, which is not the main
                    // looper, so the probe still runs there.
                    if (isNetInfoConnectingOrConnected && Looper.myLooper() != Looper.getMainLooper()) {
                        URL url = new URL("http://www.google.com");
                        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                        // Only connecting is bounded to 1000 ms; this sets no read timeout.
                        urlc.setConnectTimeout(1000);
                        urlc.connect();
                        // Any other status, such as a 301 redirect, leaves the result false.
                        if (urlc.getResponseCode() == 200) {
                            online = true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return online;
    }

}
