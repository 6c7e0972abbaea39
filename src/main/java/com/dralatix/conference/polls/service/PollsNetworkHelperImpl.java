/*
 * Sends poll answers to the server as an RPC call named "submitSurvey" through the injected
 * network manager. submitPoll builds the URL from the event and a request body holding the auth
 * token, the session id and the nested answer lists. It also sends a network context carrying the
 * app and attendee ids. The completion and progress callbacks it builds turn network results into
 * QMCallback calls. The event and user manager come from the constructor and can be swapped
 * through the setters. networkManager is filled by injection and must be set before submitPoll
 * runs.
 */
package com.dralatix.conference.polls.service;

import android.content.Context;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class PollsNetworkHelperImpl implements PollsNetworkHelper {

    private static final String SUBMIT_RPC_METHOD_NAME = "submitSurvey";
    private static final String SUBMIT_RPC_METHOD_ID = "92";

    private Context mContext;
    private QPQuickEvent mQPSnapEvent;
    private QPUserManagerInterface mUserManager;
    @Inject
    NetworkManagerInterface networkManager;

    public PollsNetworkHelperImpl(QPQuickEvent event, Context context) {
        mContext = context;
        mQPSnapEvent = event;
        // The user manager is taken from the event once, at construction, and later changes only
        // through setUserManager.
        mUserManager = event.getQPUserManager();
    }

    @Override
    public void submitPoll(QMCallback<Boolean> callback, String surveySessionId, ArrayList<ArrayList<String>> list, QMCallback<Integer> progressCallback) {
        NetworkCompletionCallback networkCompletionCallback = getUpdatePollsCallback(callback);
        NetworkProgressCallback networkProgressCallback = getUpdatePollsProgressNotifier(progressCallback);
        String url = mQPSnapEvent.getRPCUrl(SUBMIT_RPC_METHOD_NAME);
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = SUBMIT_RPC_METHOD_NAME;
        requestBody.id = SUBMIT_RPC_METHOD_ID;
        // The parameters go in positional order: auth token, then session id, then the answer
        // lists.
        requestBody.params = new ArrayList<>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add(surveySessionId);
        requestBody.params.add(list);

        networkManager.callRPCMethodName(url, getCurrentContext(), requestBody, null, networkCompletionCallback, networkProgressCallback);
    }

    public NetworkCompletionCallback getUpdatePollsCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String response, NetworkManagerException exception) {

                // A network error is reported as false together with that exception, and
                // processing stops there. When the callback is null, every outcome is dropped
                // without notice.
                if (exception != null) {
                    if (callback != null) {
                        callback.done(false, exception);
                    }
                    return;
                }

                try {
                    // The response only has to be valid JSON to count as success
                    new JSONObject(response);
                } catch (JSONException e) {
                    QL.with(this).e("Error parsing success response for surveys ", e);
                    if (callback != null) {
                        // A response that is not a valid JSON object is reported as false together
                        // with the JSONException.
                        callback.done(false, e);
                    }
                    return;
                }

                if (callback != null) {
                    // On success the error argument is null, so callers can test either the
                    // Boolean or the error.
                    callback.done(true, null);
                }

            }
        };
    }

    public NetworkProgressCallback getUpdatePollsProgressNotifier(final QMCallback<Integer> progressCallback) {
        return new NetworkProgressCallback(){
            @Override
            public void processing(int percentage) {
                QL.tag("Retrofit progress").d("this is percentage " + String.valueOf(percentage));
                if (progressCallback != null) {
                    progressCallback.done(percentage, null);
                }
            }

            @Override
            public void finishedProcessing() {
                QL.tag("Retrofit progress").d("progress 100");
                // finishedProcessing always reports 100, so listeners see a final 100 even when
                // the last processing call reported a lower percentage.
                if (progressCallback != null) {
                    progressCallback.done(100, null);
                }
            }
        };
    }


    private NetworkContext getCurrentContext() {
        // A new context is built for each submit, so the app id and attendee id reflect the event
        // and user manager current at call time.
        NetworkContext context = new NetworkContext();
        context.setAppId(mQPSnapEvent.getAppId());
        context.attendeeId = mUserManager.getUserAttendeeId();
        context.callbackKey = "com.dralatix.callback.SurveyCallbackReceiver";
        context.cacheRequired = true;
        return context;
    }

    /**
     * Replacing the event changes the RPC URL and app id that later submits use. The user manager
     * taken from the old event stays in place.
     */
    public void setQPSnapEvent(QPQuickEvent qPSnapEvent) {
        mQPSnapEvent = qPSnapEvent;
    }

    public void setUserManager(QPUserManagerInterface mUserManager) {
        this.mUserManager = mUserManager;
    }

}
