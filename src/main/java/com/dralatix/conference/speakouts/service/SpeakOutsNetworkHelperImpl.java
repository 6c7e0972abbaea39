/*
 * Sends speak-out fetch, submit and delete requests through the injected network manager as bodies
 * made of a method name, an id and a positional parameter list. Each call gets its endpoint URL
 * from the event object by method name and puts the user's authentication token first. A shared
 * completion adapter parses each reply, saves any returned speak outs through the speak-outs
 * component's DAO, and stores the reply's vintage timestamp in shared preferences. networkManager
 * must be injected before any request is sent.
 */
package com.dralatix.conference.speakouts.service;

import android.content.Context;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.speakouts.QPSpeakoutsComponent;
import com.dralatix.conference.speakouts.dao.QPSpeakOutDAO;
import com.dralatix.conference.speakouts.model.QPSpeakOut;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakOutsNetworkHelperImpl implements SpeakOutsNetworkHelper {

    /**
     * Each method name picks the endpoint URL and also goes into the request body; the paired ids
     * below fill the body's id field.
     */
    private static final String GET_RPC_METHOD_NAME = "getSpeakOuts";
    private static final String SUBMIT_RPC_METHOD_NAME = "submitSpeakOut";
    private static final String DELETE_RPC_METHOD_NAME = "deleteSpeakOut";

    private static final String GET_RPC_METHOD_ID = "92";
    private static final String SUBMIT_RPC_METHOD_ID = "91";
    private static final String DELETE_RPC_METHOD_ID = "90";


    private Context mContext;
    private QPQuickEvent mQPSnapEvent;
    private QPUserManagerInterface mUserManager;
    private QPSharedPreferenceUtility qpSharedPref;

    @Inject NetworkManagerInterface networkManager;

    /**
     * The user manager is read from the event only here. setQPSnapEvent does not refresh it, so
     * setUserManager must be called separately when it changes.
     */
    public SpeakOutsNetworkHelperImpl(QPQuickEvent qpSnapEvent, Context ctx) {
        mContext = ctx;
        mQPSnapEvent = qpSnapEvent;
        mUserManager = qpSnapEvent.getQPUserManager();
        qpSharedPref = new QPSharedPreferenceUtilityCore(ctx);
    }


    @Override
    public void getSpeakOuts(QMCallback<Boolean> completionCallback, String tableLabel, String tableId, long publishTimeStamp, int limit, QMCallback<Integer> progressCallback) {
        NetworkCompletionCallback networkCompletionCallback = getUpdateSpeakOutsCallback(completionCallback);
        NetworkProgressCallback networkProgressCallback = getUpdateSpeakOutsProgressNotifier(progressCallback);

        String url = mQPSnapEvent.getRPCUrl(GET_RPC_METHOD_NAME);

        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = GET_RPC_METHOD_NAME;
        body.id = GET_RPC_METHOD_ID;
        body.params = new ArrayList<>();
        // Parameters are positional, in this order: token, table label, table id, publish
        // timestamp, limit.
        body.params.add(mUserManager.getUserAuthenticationToken());
        body.params.add(tableLabel);
        body.params.add(tableId);
        body.params.add(publishTimeStamp);
        body.params.add(limit);

        networkManager.callRPCMethodName(url, getCurrentContext(), body, null, networkCompletionCallback, networkProgressCallback);
    }

    @Override
    public void submitSpeakOut(QMCallback<Boolean> completionCallback, String content, String tableLabel, String tableId, QMCallback<Integer> progressCallback) {
        // All three calls share the same completion adapter. A submit or delete reply that carries
        // a SpeakOuts array is therefore stored locally too.
        NetworkCompletionCallback networkCompletionCallback = getUpdateSpeakOutsCallback(completionCallback);
        NetworkProgressCallback networkProgressCallback = getUpdateSpeakOutsProgressNotifier(progressCallback);

        String url = mQPSnapEvent.getRPCUrl(SUBMIT_RPC_METHOD_NAME);

        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = SUBMIT_RPC_METHOD_NAME;
        body.id = SUBMIT_RPC_METHOD_ID;
        body.params = new ArrayList<>();
        body.params.add(mUserManager.getUserAuthenticationToken());
        body.params.add(content);
        body.params.add(tableLabel);
        body.params.add(tableId);

        networkManager.callRPCMethodName(url, getCurrentContext(), body, null, networkCompletionCallback, networkProgressCallback);
    }

    @Override
    public void deleteSpeakOut(QMCallback<Boolean> completionCallback, String speakoutId, QMCallback<Integer> progressCallback) {
        NetworkCompletionCallback networkCompletionCallback = getUpdateSpeakOutsCallback(completionCallback);
        NetworkProgressCallback networkProgressCallback = getUpdateSpeakOutsProgressNotifier(progressCallback);

        String url = mQPSnapEvent.getRPCUrl(DELETE_RPC_METHOD_NAME);

        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = DELETE_RPC_METHOD_NAME;
        body.id = DELETE_RPC_METHOD_ID;
        body.params = new ArrayList<>();
        body.params.add(mUserManager.getUserAuthenticationToken());
        body.params.add(speakoutId);

        networkManager.callRPCMethodName(url, getCurrentContext(), body, null, networkCompletionCallback, networkProgressCallback);
    }

    /**
     * Wraps the caller's callback. Network errors pass straight through, and a successful reply is
     * parsed before the caller hears true.
     */
    public NetworkCompletionCallback getUpdateSpeakOutsCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkManagerException) {
                JSONException potentialJSONException = null;

                // A transport error skips parsing and reports false together with that exception.
                if (networkManagerException != null) {
                    if (callback != null) {
                        callback.done(false, networkManagerException);
                    }
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // A reply without a SpeakOuts key still counts as success, and nothing is
                        // stored.
                        if (jsonObj.has(QPSpeakOut.TABLE_NAME)) {
                            parseSpeakOuts(jsonObj);
                        }
                    } catch (JSONException e) {
                        // The kept exception lets the caller receive false and its cause; without
                        // a parse error the caller gets true and null.
                        potentialJSONException = e;
                        QL.with(this).e("Error parsing success response for speak outs ", e);
                    }

                    // A null callback is allowed; the reply is still parsed and saved.
                    if (callback != null) {
                        callback.done(potentialJSONException == null, potentialJSONException);
                    }
                }
            }
        };
    }

    /**
     * Forwards each percentage and then a final 100 when processing finishes, so callers see 100
     * even if the last reported value was lower.
     */
    public NetworkProgressCallback getUpdateSpeakOutsProgressNotifier(final QMCallback<Integer> callback) {
        return new NetworkProgressCallback() {
            @Override
            public void processing(int percentage) {
                QL.tag("Retrofit progress").d("this is percentage " + String.valueOf(percentage));
                if (callback != null) {
                    callback.done(percentage, null);
                }
            }

            @Override
            public void finishedProcessing() {
                QL.tag("Retrofit progress").d("progress 100");
                if (callback != null) {
                    callback.done(100, null);
                }
            }
        };
    }

    /**
     * A new context is built for each request. It carries the app id and the current attendee id,
     * an empty callback key and a request for caching.
     */
    private NetworkContext getCurrentContext() {
        NetworkContext c = new NetworkContext();
        c.setAppId(mQPSnapEvent.getAppId());
        c.attendeeId = mUserManager.getUserAttendeeId();
        c.callbackKey = "";
        c.cacheRequired = true;
        return c;
    }

    private void parseSpeakOuts(JSONObject response) throws JSONException {
        // Gets the DAO by looking up the speak-outs component under its registered name, so that
        // component must be registered with the event.
        QPSpeakoutsComponent qpSpeakOutsComponent = (QPSpeakoutsComponent) mQPSnapEvent.getQPComponentsByName().get(QPSpeakoutsComponent.getComponentName());
        QPSpeakOutDAO  speakOutsDAO = qpSpeakOutsComponent.getSpeakOutDAO();

        JSONArray speakOutsJSONArray = response.getJSONArray(QPSpeakOut.TABLE_NAME);
        ArrayList<QPSpeakOut> listOfSpeakOuts = new ArrayList<>();
        // Read before any row is built, so a reply without vintageTimestamp throws a JSONException
        // and nothing is saved.
        String speakoutVintageTimeStamp = response.getString("vintageTimestamp");

        // Every object is built before any save, so an entry that is not a JSON object makes
        // getJSONObject throw before the first row is written.
        for (int index = 0; index < speakOutsJSONArray.length(); index++) {
            QPSpeakOut speakOut = speakOutsDAO.init();
            speakOut.setWithJSONObject(speakOutsJSONArray.getJSONObject(index));
            listOfSpeakOuts.add(speakOut);
        }

        // A failed save is logged for that row only; the other rows are still saved, and the call
        // is not marked as failed.
        for(QPSpeakOut speakOut : listOfSpeakOuts) {
            try {
                speakOut.save();
            } catch (Exception e) {
                QL.with(this).e("Errors saving this SpeakOut " + speakOut.toString());
            }
        }
        // The timestamp is stored even when some rows failed to save; a value of "1500" is stored
        // as 1500L.
        qpSharedPref.putLongSharedPreferences(mQPSnapEvent.getQPContext(), "speakoutLastpUpdateTimeStamp",
                Long.parseLong(speakoutVintageTimeStamp));
    }

    /**
     * Replaces the event used for URLs, the app id and the component lookup; the user manager
     * taken from the old event stays in place.
     */
    public void setQPSnapEvent(QPQuickEvent QPSnapEvent) {
        this.mQPSnapEvent = QPSnapEvent;
    }

    /**
     * Replaces the source of the auth token and attendee id for later requests.
     */
    public void setUserManager(QPUserManagerInterface userManager) {
        this.mUserManager = userManager;
    }
}
