/*
 * Replays web service requests stored by WebServiceCacheManager while the device is online.
 * start() pulls entries from the manager one by one and hands each to the manager's network
 * helper. The callback built for each entry deletes it on success or raises its attempt count on
 * failure, and broadcasts the outcome when the entry has a callback key. mRequestLookup and
 * isRunning are shared between start's loop and those callbacks. There is one instance, built with
 * the first context passed to getInstance.
 */
package com.dralatix.webservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.CachedRequestBundle;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.WebServiceCacheManager.WEBSERVICE_CACHE_SEND_STATUS;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class CacheWorker {

    private static CacheWorker singleton;
    private Context mContext;
    private WebServiceCacheManager mCacheManager;
    /**
     * Ids already sent in the current pass, so an entry the manager returns again later is not
     * sent twice; emptied when the pass ends, and an id is removed when its send succeeds.
     */
    private Set<Long> mRequestLookup;
    /**
     * Set for the whole pass; the Runnable runs on the calling thread while holding start's
     * reentrant lock, so this flag is what turns away a nested start() from that same thread.
     */
    private boolean isRunning = false;

    private CacheWorker(Context context){
        this.mContext = context;
        mRequestLookup = new HashSet<>();
        mCacheManager = WebServiceCacheManager.getWebServiceCacheManager();
    }

    public static CacheWorker getInstance(Context context){
        if(singleton == null){
            singleton = new CacheWorker(context);
        }
        return singleton;
    }

    /**
     * Start up our cache worker, will look at our cache manager and sort out the rest.
     */
    public synchronized void start(){
        if(!isRunning){
            if(mCacheManager.getNextCache() != null){
                isRunning = true;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        QL.with(this).e("Empyty cache worker running");
                        long currentBundleId = -1;
                        CachedRequestBundle requestBundle = mCacheManager.getNextCache();
                        // The loop ends when the manager has no entry, returns the same id twice
                        // in a row, or the device is offline. Example: ids 5, 7, 7 send 5 and 7
                        // and then stop.
                        while(requestBundle != null && currentBundleId != requestBundle.getId()){
                            currentBundleId = requestBundle.getId();
                            if(!mRequestLookup.contains(requestBundle.getId())){
                                mRequestLookup.add(requestBundle.getId());
                                //check if online first
                                if(ActivityUtility.isOnline(mContext)){
                                    sendCache(requestBundle);
                                }else{
                                    break;
                                }
                            }
                            requestBundle = mCacheManager.getNextCache();
                        }
                        mRequestLookup.clear();
                        isRunning = false;
                        QL.with(this).e("Empty cache worker stopped");
                    }
                };
                // run() is called directly, so the pass runs on the caller's thread, not a new
                // one.
                runnable.run();
            }
        }
    }

    void sendCache(CachedRequestBundle requestBundle){
        Bundle bundle = new Bundle();
        bundle.putLong("ID", requestBundle.getId());
        QMCallback<Boolean> callBack = getWebServiceCallback(requestBundle, bundle);
        // Only entries without a stored request string are sent, with their cached params parsed
        // as a JSON array; an entry with a request string throws IllegalArgumentException. On a
        // JSONException the entry is only logged and stays in the manager.
        if(TextUtils.isEmpty(requestBundle.getRequest())){
            try{
                JSONArray jsonArray = new JSONArray(requestBundle.getCachedParams());
                mCacheManager.getCacheNetworkHelper().sendCache(requestBundle.getAppId(), requestBundle.getUrl(), requestBundle.getMethod(), requestBundle.getMethodType(), jsonArray, callBack);
            }catch(JSONException jex){
                QL.with(this).e("Error in performing webservice method call: "+requestBundle.getMethod(), jex);
            }
        }else{
            throw new IllegalArgumentException("SendCache is called with no cache params.");
        }
    }

    QMCallback<Boolean> getWebServiceCallback(final CachedRequestBundle requestBundle, final Bundle bundle){
        return new QMCallback<Boolean>() {
            @Override
            public void done(Boolean response, Exception e) {
                //if response is successful, remove from database.
                if(e == null){
                    // sendCache always puts "ID", and that id is used both to delete the entry and
                    // to release it from mRequestLookup.
                    if(bundle.containsKey("ID")){
                        mCacheManager.deleteCache(bundle.getLong("ID"));
                        if(mRequestLookup.contains(bundle.getLong("ID"))){
                            mRequestLookup.remove(bundle.getLong("ID"));
                        }
                        if(!TextUtils.isEmpty(requestBundle.getCallbackKey())){
                            Intent intentResponse = new Intent(requestBundle.getCallbackKey());
                            // Receivers listening on the entry's callback key get the full request
                            // bundle plus a status name.
                            Bundle callbackBundle = requestBundle.toBundle();
                            callbackBundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_RETRY_STATUS, WEBSERVICE_CACHE_SEND_STATUS.successful.name());
                            intentResponse.putExtras(callbackBundle);
                            mContext.sendBroadcast(intentResponse);
                        }
                    }
                }else{
                    //increase the attempt count and report whether the request will be retried.
                    if(bundle.containsKey("ID")){
                        WEBSERVICE_CACHE_SEND_STATUS status = WEBSERVICE_CACHE_SEND_STATUS.fail_no_more_chances;
                        // The manager's answer picks the broadcast status: true means no more
                        // chances, false means another try will follow.
                        if(mCacheManager.increaseAttempCount(bundle.getLong("ID"))){
                            status = WEBSERVICE_CACHE_SEND_STATUS.fail_no_more_chances;
                        }else{
                            status = WEBSERVICE_CACHE_SEND_STATUS.fail_but_will_retry_again;
                        }
                        if(!TextUtils.isEmpty(requestBundle.getCallbackKey())){
                            Intent intentResponse = new Intent(requestBundle.getCallbackKey());
                            Bundle callbackBundle = requestBundle.toBundle();
                            callbackBundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_RETRY_STATUS, status.name());
                            intentResponse.putExtras(callbackBundle);
                            mContext.sendBroadcast(intentResponse);
                        }
                    }
                }
            }
        };
    }
}
