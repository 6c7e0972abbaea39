/*
 * Sends login and password-retrieval requests as JSON-RPC bodies through the injected network
 * manager and wraps the caller's QMCallbacks for completion and progress. QPLogonComponent builds
 * this helper in onPostSetup and injects it straight away. Both calls dereference networkManager,
 * so injection has to happen first. When a successful login reply contains "attendee",
 * parseLogOnResponses saves the attendee, replaces the stored MySchedules, records the token and
 * marks the user as logged in through the user manager.
 */
package com.dralatix.conference.logon.service;

import android.content.Context;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonNetworkHelperImpl implements LogonNetworkHelper {

    /**
     * The RPC method names select the endpoint through getRPCUrl. The request bodies set their
     * method and id from separate string literals.
     */
    private static final String LOGIN_RPC_METHOD_NAME = "login";
    private static final String LOGIN_RPC_METHOD_ID = "10";
    private static final String FORGET_PWD_RPC_METHOD_NAME = "forgetPassword";
    private static final String FORGET_PWD_RPC_METHOD_ID = "11";

    /**
     * Package-private so the injection adapter in the same package can assign it. It stays null
     * until injection.
     */
    @Inject
    NetworkManagerInterface networkManager;

    private QPQuickEvent mQPSnapEvent;
    private Context mContext;
    /**
     * Holds the attendee from the last parsed reply, or one preset through setQPAttendee. It is
     * saved and logged in only when non-null after parsing.
     */
    private QPAttendee qpAttendee = null;
    private QPUserManagerInterface mUserManager;
    private QPAttendeesComponent mQPAttendeesComponent;
    private AttendeeDAO mAttendeeDAO;



    public LogonNetworkHelperImpl(QPQuickEvent qpSnapEvent, Context ctx) {
        mContext = ctx;
        mQPSnapEvent = qpSnapEvent;
        mUserManager = qpSnapEvent.getQPUserManager();
        // The cast result is dereferenced right away, so the Attendees component must already be
        // registered when this runs. QPLogonComponent lists it as a dependent component.
        mQPAttendeesComponent = (QPAttendeesComponent) qpSnapEvent.getQPComponentsByName()
                .get(QPAttendeesComponent.getComponentName());
        mAttendeeDAO = mQPAttendeesComponent.getQPAttendeeDAO();
    }

    @Override
    public void logOn(final QMCallback<Boolean> completionCallback
            , final String userName
            , String pwd
            , final Boolean getUserInfo
            , QMCallback<Integer> progressCallback) {

        final QMCallback<Boolean> callback = completionCallback;
        NetworkCompletionCallback networkCompletionCallback = getLogOnCallback(callback);

        final QMCallback<Integer> progressNotifier = progressCallback;
        NetworkProgressCallback networkProgressCallback = getLogOnProgressNotifier(progressNotifier);

        String url = mQPSnapEvent.getRPCUrl(LOGIN_RPC_METHOD_NAME);
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = "login";
        requestBody.id = "10";
        // Parameters are sent as a positional list in this order: user name, password, an empty
        // string, the getUserInfo flag, the analytics session id and the device id.
        requestBody.params = new ArrayList<>();
        requestBody.params.add(userName);
        requestBody.params.add(pwd);
        requestBody.params.add("");
        requestBody.params.add(getUserInfo);
        requestBody.params.add(QuickAnalytics.getSessionId());
        requestBody.params.add(QuickAnalytics.getUDID());
        networkManager.callRPCMethodName(url, getCurrentContext(), requestBody, null, networkCompletionCallback, networkProgressCallback);
    }

    @Override
    public void forgetPassword(QMCallback<Boolean> completionCallback, String email,
                               QMCallback<Integer> progressCallback) {

        final QMCallback<Boolean> callback = completionCallback;
        // Reuses the login completion wrapper. A forgetPassword reply that does not parse as a
        // JSON object therefore reports false, even though no network error occurred.
        NetworkCompletionCallback networkCompletionCallback = getLogOnCallback(callback);

        final QMCallback<Integer> progressNotifier = progressCallback;
        NetworkProgressCallback networkProgressCallback = getLogOnProgressNotifier(progressNotifier);


        String url = mQPSnapEvent.getRPCUrl(FORGET_PWD_RPC_METHOD_NAME);

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = "forgetPassword";
        requestBody.id = "11";
        requestBody.params = new ArrayList<>();
        requestBody.params.add(email);

        networkManager.callRPCMethodName(url, getCurrentContext(), requestBody, null, networkCompletionCallback, networkProgressCallback);

    }


    /**
     * This method return a callback to be used for login
     * @param callback UI callback to be notified when login is completed.
     * @return A callback for login.
     */
    public NetworkCompletionCallback getLogOnCallback(final QMCallback<Boolean> callback) {
        // An error from the network reports false together with that exception. Otherwise the body
        // must parse as a JSON object. For example, {"token":"x"} with no "attendee" key reports
        // true, and the token is not stored, because parsing is skipped.
        NetworkCompletionCallback completionCallback = new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException e) {
                boolean loginSuccess = false;

                if (e != null) {
                    if (callback != null) {
                        callback.done(false, e);
                    }
                } else {
                    // Set to true before parsing, so only an exception thrown while parsing turns
                    // the result back to false.
                    loginSuccess =true;
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response.has("attendee")) {
                            parseLogOnResponses(response);
                        }
                    } catch (Exception ex) {
                        QL.with(this).e("Error parsing success response for log on ", ex);
                        loginSuccess = false;
                    }
                    if (callback != null) {
                        // The exception argument is null even when parsing failed; the parse error
                        // is only logged.
                        callback.done(loginSuccess, null);
                    }
                }
            }
        };
        return completionCallback;
    }

    public NetworkProgressCallback getLogOnProgressNotifier(final QMCallback<Integer> progressCallback){
        // Forwards each percentage unchanged and reports 100 when processing finishes. With a null
        // progressCallback it only logs.
        NetworkProgressCallback progressCallbackWrapper = new NetworkProgressCallback() {
            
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
                if (progressCallback != null) {
                    progressCallback.done(100, null);

                }
            }
        };
        return progressCallbackWrapper;
    }

    /**
     * Each request gets a new context carrying the event's app id, an empty callback key and
     * caching turned off.
     */
    private NetworkContext getCurrentContext() {
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        currentContext.callbackKey = "";
        currentContext.cacheRequired = false;
        return currentContext;
    }

    /**
     * Called when the login response has been received successfully.
     * @param response JSON dictionary with the response from the server
     * @return whether the login was successful or not
     * @throws org.json.JSONException if it cannot find the key required in the response
     */
    protected boolean parseLogOnResponses(JSONObject response) throws JSONException{
        /*
         * if we're here, we've definitely logged in, but we might not
         * have retrieved any data
         */
        Iterator<?> keys = response.keys();

        // Keys can arrive in any order. The attendee is saved only after the loop, so it does not
        // matter where "attendee" appears relative to "token" or "MySchedules".
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (key.equals("attendee")) {
                JSONObject obj = response.getJSONObject(key);
                // A JSONException from getJSONObject propagates to getLogOnCallback, which then
                // reports false.
                qpAttendee = mAttendeeDAO.init(obj);

            }else if (key.equals("MySchedules")) {
                JSONArray msJSONArray =  response.getJSONArray(key);
                int size = msJSONArray.length();

                // Deletes every stored MySchedules row for this app in UserInfoDB before
                // inserting, so the server list replaces the local one. An empty array clears them
                // all.
                ActiveRecord.deleteAll(mQPSnapEvent.getAppId(), "MySchedules", "UserInfoDB");

                QPMyScheduleComponent myScheduleComponent = (QPMyScheduleComponent) mQPSnapEvent.getQPComponentsByName()
                        .get(QPMyScheduleComponent.getComponentName());
                // Like the Attendees lookup, this assumes the MySchedule component is registered.
                // A missing component makes this line throw.
                MyScheduleDAO myScheduleDAO = myScheduleComponent.getMyScheduleDAO();
                for(int i = 0 ; i < size ; i++){
                    JSONObject obj = msJSONArray.getJSONObject(i);
                    QPMySchedule mySchedule = myScheduleDAO.init();
                    mySchedule.setWithJSONObject(obj);
                    // Every schedule row taken from the response gets userAdded set to 0.
                    mySchedule.setUserAdded(0);
                    try {
                        mySchedule.save();
                    }catch (Exception ex){
                        QL.with(this).e("Unable to save mySchedule", ex);
                    }
                }
            } else if (key.equals("token")) {
                Object value = response.get(key);
                // The token can be any JSON value and is converted with toString; for example, the
                // number 12345 becomes "12345".
                String token = value.toString();
                mUserManager.setUserAuthenticationToken(token, "");
            }
        }

        if (qpAttendee != null) {
            try {
                qpAttendee.save();
            } catch (Exception ex) {
                // A failed attendee save only logs a warning; logInUser still runs with the
                // unsaved attendee.
                QL.with(this).w("Could not save the logged in Attendee");
            }
            mUserManager.logInUser(qpAttendee);
        }

        // Runs whenever the key loop finishes without throwing, whether or not an attendee was
        // found.
        mUserManager.setUserLoggedIn(true, "");

        // Always returns true; failure is signalled only by a thrown exception, and
        // getLogOnCallback ignores this return value.
        return true;
    }

    protected void setQPSnapEvent(QPQuickEvent snapEvent){
        // Replacing the event afterwards does not refresh mUserManager or mAttendeeDAO, which the
        // constructor derived from the original event.
        this.mQPSnapEvent = snapEvent;
    }

    public void setUserManager(QPUserManagerInterface userManager) {
        this.mUserManager = userManager;
    }

    protected void setQPAttendee(QPAttendee qpObj){
        this.qpAttendee = qpObj;
    }

}
