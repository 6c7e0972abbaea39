/*
 * Talks to the conference server over JSON-RPC through the injected networkManager. Each request
 * body carries positional params that start with the user's token and attendee id and end with the
 * selected locale. getCheckedInEvents stores any checked-in events not yet in the local attendance
 * table and reports success as a boolean. checkIn sends a scanned value and reports the matched
 * event's title. networkManager must be injected before either request is made.
 */
package com.dralatix.conference.sessionattendance.service;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.sessionattendance.QPSessionAttendanceComponent;
import com.dralatix.conference.sessionattendance.dao.MySessionAttendanceDAO;
import com.dralatix.conference.sessionattendance.model.QPMySessionAttendance;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionAttendanceNetworkHelperImpl implements SessionAttendanceNetworkHelper {

    /**
     * Package-private so the injection adapter in this package can assign it; it stays null until
     * injection runs.
     */
    @Inject
    NetworkManagerInterface networkManager;

    private QPQuickEvent mQPSnapEvent;
    private QPUserManagerInterface mUserManager;

    /**
     * Each method name is used both to build the RPC URL and as the body's method, and is paired
     * with its own request id.
     */
    private static final String GET_CHECKIN_RPC_METHOD_NAME = "getCheckedInEvents";
    private static final String GET_CHECKIN_RPC_METHOD_ID = "170";

    private static final String CHECKIN_RPC_METHOD_NAME = "sessionCheckIn";
    private static final String CHECKIN_RPC_METHOD_ID = "171";

    /**
     * The user manager is read from the event once, here, and later calls keep using that instance
     * unless setUserManager replaces it.
     */
    public SessionAttendanceNetworkHelperImpl(QPQuickEvent quickEvent){
        mQPSnapEvent = quickEvent;
        mUserManager = mQPSnapEvent.getQPUserManager();
    }

    public void getCheckedInEvents(QMCallback<Boolean> callback) {

        NetworkCompletionCallback qpNetworkCallback = getUpdateCheckedInEventsCallback(callback);

        String url = mQPSnapEvent.getRPCUrl(GET_CHECKIN_RPC_METHOD_NAME);
        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = GET_CHECKIN_RPC_METHOD_NAME;
        body.id = GET_CHECKIN_RPC_METHOD_ID;
        body.params = new ArrayList<>();
        body.params.add(mUserManager.getUserAuthenticationToken());
        body.params.add(mUserManager.getUserAttendeeId());
        body.params.add(mQPSnapEvent.getQPEventLocaleManager().getSelectedLocale());

        networkManager.callRPCMethodName(url, getCurrentContext(), body, null, qpNetworkCallback);
    }

    @Override
    public void checkIn(QMCallback<String> callback, String scanResult) {

        NetworkCompletionCallback qpNetworkCallback = getCheckInCallback(callback);

        String url = mQPSnapEvent.getRPCUrl(CHECKIN_RPC_METHOD_NAME);
        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = CHECKIN_RPC_METHOD_NAME;
        body.id = CHECKIN_RPC_METHOD_ID;
        body.params = new ArrayList<>();
        body.params.add(mUserManager.getUserAuthenticationToken());
        body.params.add(mUserManager.getUserAttendeeId());
        // The scanned value sits between the attendee id and the locale, making it the third of
        // four params.
        body.params.add(scanResult);
        body.params.add(mQPSnapEvent.getQPEventLocaleManager().getSelectedLocale());

        networkManager.callRPCMethodName(url, getCurrentContext(), body, null, qpNetworkCallback);
    }

    /**
     * Built fresh for each request from the current app id and attendee id, with an empty callback
     * key and cacheRequired set to false.
     */
    private NetworkContext getCurrentContext(){

        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        currentContext.attendeeId = mUserManager.getUserAttendeeId();
        currentContext.callbackKey = "";
        currentContext.cacheRequired = false;

        return currentContext;
    }

    /**
     * Reports false with the network error when the call fails. Otherwise it parses the response
     * and stores any CheckedInEvents array, reporting true with a null error, including when that
     * key is absent. A JSONException from the body or from any entry turns the result into false
     * with that exception.
     */
    protected NetworkCompletionCallback getUpdateCheckedInEventsCallback(final QMCallback<Boolean> callback){

        return new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException e) {
                JSONException potentialJSONException = null;
                if(e != null){
                    if(callback != null) {
                        callback.done(false, e);
                    }
                } else {
                    try {
                        JSONObject resJSONObject = new JSONObject(result);
                        if (resJSONObject.has("CheckedInEvents")){
                            parseCheckedInEvents(resJSONObject);
                        }
                    } catch (JSONException exception) {
                        potentialJSONException = exception;
                        QL.with(this).e("Error parsing success response for Session Attendance ", exception);
                    }
                    if(callback != null) {
                        callback.done(potentialJSONException == null, potentialJSONException);
                    }
                }
            }
        };
    }

    /**
     * On a network error the raw result and the error are forwarded. On success the title is read
     * from event.title: {"event":{"title":"Keynote"}} yields "Keynote", while a response without
     * event, or one that fails to parse, yields an empty title. Parse failures are only logged, so
     * the callback still receives a null error.
     */
    protected NetworkCompletionCallback getCheckInCallback(final QMCallback<String> callback){

        return new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException e) {
                if(e != null){
                    if(callback != null) {
                        callback.done(result, e);
                    }
                } else {
                    String eventTitle = "";
                    try {
                        JSONObject resJSONObject = new JSONObject(result);
                        if (resJSONObject.has("event")){
                            JSONObject eventJSONObject = resJSONObject.getJSONObject("event");
                            eventTitle = eventJSONObject.getString("title");
                        }
                    } catch (JSONException exception) {
                        QL.with(this).e("Error parsing response for checked in session attendance ", exception);
                    }
                    if(callback != null) {
                        callback.done(eventTitle, e);
                    }
                }
            }
        };
    }

    /**
     * Looks up the session attendance component by name to reach its DAO. For each entry it checks
     * whether a record with that event and attendee already exists and inserts the entry only if
     * not, so repeated syncs add no duplicates. With three entries where the second is already
     * stored, only the first and third are saved.
     */
    private void parseCheckedInEvents(JSONObject resJSONObject) throws JSONException {

        QPSessionAttendanceComponent sessionAttendanceComponent = (QPSessionAttendanceComponent) mQPSnapEvent.getQPComponentsByName().get(QPSessionAttendanceComponent.getComponentName());
        MySessionAttendanceDAO mySATDao = sessionAttendanceComponent.getMySessionAttendanceDAO();

        JSONArray mySessionAttendances = resJSONObject.getJSONArray("CheckedInEvents");

        for(int i = 0; i < mySessionAttendances.length(); i++) {
            String eventId = mySessionAttendances.getJSONObject(i).getString("eventId");
            String attendeeId = mySessionAttendances.getJSONObject(i).getString("attendeeId");

            QPMySessionAttendance qpMySessionAttendance = mySATDao.init(eventId, attendeeId);

            if(!qpMySessionAttendance.exists()){
                qpMySessionAttendance.insertJSONObject(mySessionAttendances.getJSONObject(i));
                // A failed save is logged and the loop moves on. A missing eventId or attendeeId,
                // however, throws out of the loop, which keeps the entries saved before it and
                // skips the rest.
                try {
                    qpMySessionAttendance.save();
                } catch (Exception exp){
                    QL.with(this).e("Error saving MySessionAttendance " + qpMySessionAttendance.toString());
                }
            }
        }
    }

    /**
     * Replaces the event used for URLs, app id, locale and component lookup, while the user
     * manager taken from the old event is kept.
     */
    public void setQPSnapEvent(QPQuickEvent quickEvent){
        mQPSnapEvent = quickEvent;
    }

    public void setUserManager(QPUserManagerInterface userManager){
        mUserManager = userManager;
    }
}
