/*
 * Keeps the local My Schedule rows of one object type in step with the server over JSON-RPC.
 * getMySchedule fetches the attendee's list, and getMyScheduleCallback parses the answer into
 * updateMySchedules, which replaces the local rows of that type. addToMySchedule and
 * deleteFromMySchedule both go through callAddRemoveMySchedule and change the local row only after
 * the server answered without a network error. Each outcome is posted on the event bus as a did or
 * did-fail event, and the caller's callback runs afterwards if there is one. The network manager
 * field must be injected before any request is made.
 */
package com.dralatix.conference.myschedule.service;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.gamification.GameActivityReporter;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidAddEventToMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidDeleteEventFromMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidFailDeleteEventFromMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidFailRefreshMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidFailToAddEventToMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidRefreshMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleWillRefreshMyScheduleEvent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScheduleNetworkHelperImpl implements MyScheduleNetworkHelper {

    /**
     * Sent as the fourth request parameter of AddRemoveMySchedule to choose the action.
     */
    private static final String MY_SCHEDULE_ADD = "add";
    private static final String MY_SCHEDULE_REMOVE = "remove";

    /**
     * Package-visible so the members injector can set it; it is null until injection, and every
     * request goes through it.
     */
    @Inject NetworkManagerInterface networkManagerInterface;

    private QPQuickEvent mQuickEvent;
    private QPUserManagerInterface mUserManager;
    private MyScheduleDAO mMyScheduleDAO;
    private String mEventObjectTypeName;

    public MyScheduleNetworkHelperImpl(QPQuickEvent quickEvent, MyScheduleDAO myScheduleDAO, String eventObjectTypeName) {
        this.mQuickEvent = quickEvent;
        // Read once here; setQPSnapEvent does not change it later, only setUserManager does.
        this.mUserManager = quickEvent.getQPUserManager();
        this.mMyScheduleDAO = myScheduleDAO;
        this.mEventObjectTypeName = eventObjectTypeName;
    }

    /**
     * Replaces the user's sessions in My Schedule with those the server keeps.
     * params: [token, attendeeId, locale]; reads result.MySchedules[]
     */
    @Override
    public void getMySchedule(final QMCallback<Boolean> callback) {
        // Posted before the request is built, so listeners learn the refresh started before any
        // answer or failure event arrives.
        QPEventBus.getInstance().post(new QPMyScheduleWillRefreshMyScheduleEvent());
        MYSCHEDLUE_RPC_METHOD_NAMES method = MYSCHEDLUE_RPC_METHOD_NAMES.getMySchedule;
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = method.name();
        // The JSON-RPC id is the method's numeric id written as a string.
        requestBody.id = String.valueOf(method.getMethodId());
        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add(mUserManager.getUserAttendeeId());
        requestBody.params.add(mQuickEvent.getQPEventLocaleManager().getSelectedLocale());
        networkManagerInterface.callRPCMethodName(
                mQuickEvent.getRPCUrl(method.name()),
                getCurrentContext(),
                requestBody,
                null,
                getMyScheduleCallback(callback));
    }

    /**
     * params: [token, eventId, objectType, "add"]; only success is read
     */
    @Override
    public void addToMySchedule(final QPEvent event, final QMCallback<Boolean> callback) {
        final String eventId = event.getEventId();
        final String attendeeId = mUserManager.getUserAttendeeId();
        // the row is built now: the event may be gone when the answer comes
        final QPMySchedule newMySchedule = mMyScheduleDAO.init(event, attendeeId);
        // Uses the attendee id read before the call, the same one the existence check in the
        // callback looks up.
        newMySchedule.setCreatedBy(attendeeId);
        NetworkCompletionCallback networkCompletionCallback = new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkException) {
                // Success starts as "no network error"; a failed local save below turns it back to
                // false and hands the save's exception to the callback instead.
                boolean success = networkException == null;
                Exception exception = networkException;
                if (success) {
                    // Looked up by the event and attendee ids captured before the request was
                    // sent.
                    QPMySchedule existingMySchedule = mMyScheduleDAO.init(eventId, attendeeId);
                    try {
                        // a session already in My Schedule keeps its row
                        if (!existingMySchedule.exists()) {
                            newMySchedule.save();
                        }
                    } catch (Exception e) {
                        QL.with(this).e("Could not save the session to My Schedule", e);
                        success = false;
                        exception = e;
                    }
                    // Runs whether or not the save threw.
                    existingMySchedule.invalidate();
                }
                if (success) {
                    QPEventBus.getInstance().post(new QPMyScheduleDidAddEventToMyScheduleEvent());
                    // Game activity is reported only when both the server call and the local save
                    // succeeded.
                    GameActivityReporter.report(mQuickEvent, GAME_ACTIVITY_ACTION_CODE.mySchedule, eventId);
                } else {
                    QPEventBus.getInstance().post(new QPMyScheduleDidFailToAddEventToMyScheduleEvent());
                }
                // The callback is optional; when it is null, only the bus events are posted.
                if (callback != null) {
                    callback.done(success, exception);
                }
            }
        };
        callAddRemoveMySchedule(eventId, MY_SCHEDULE_ADD, networkCompletionCallback);
    }

    /**
     * params: [token, eventId, objectType, "remove"]; only success is read
     */
    @Override
    public void deleteFromMySchedule(final QPMySchedule existingMySchedule, final QMCallback<Boolean> callback) {
        NetworkCompletionCallback networkCompletionCallback = new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkException) {
                boolean success = networkException == null;
                if (success) {
                    // inactivating a row deletes it
                    existingMySchedule.inActivate();
                    QPEventBus.getInstance().post(new QPMyScheduleDidDeleteEventFromMyScheduleEvent());
                } else {
                    QPEventBus.getInstance().post(new QPMyScheduleDidFailDeleteEventFromMyScheduleEvent());
                }
                if (callback != null) {
                    callback.done(success, networkException);
                }
            }
        };
        // The row's My Schedule object id fills the event id slot of the request.
        callAddRemoveMySchedule(existingMySchedule.getMyScheduleObjectId(), MY_SCHEDULE_REMOVE, networkCompletionCallback);
    }

    /**
     * Add and remove share this one RPC method and differ only in the action string and in the
     * callback that handles the answer.
     */
    private void callAddRemoveMySchedule(String eventId, String action, NetworkCompletionCallback networkCompletionCallback) {
        MYSCHEDLUE_RPC_METHOD_NAMES method = MYSCHEDLUE_RPC_METHOD_NAMES.AddRemoveMySchedule;
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = method.name();
        requestBody.id = String.valueOf(method.getMethodId());
        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add(eventId);
        requestBody.params.add(mEventObjectTypeName);
        requestBody.params.add(action);
        networkManagerInterface.callRPCMethodName(
                mQuickEvent.getRPCUrl(method.name()),
                getCurrentContext(),
                requestBody,
                null,
                networkCompletionCallback);
    }

    /**
     * Builds a fresh context for each request, with the current app id and attendee id and with
     * caching not required.
     */
    public NetworkContext getCurrentContext() {
        NetworkContext networkContext = new NetworkContext();
        networkContext.setAppId(mQuickEvent.getAppId());
        networkContext.callbackKey = "";
        networkContext.attendeeId = mUserManager.getUserAttendeeId();
        networkContext.cacheRequired = false;
        return networkContext;
    }

    protected NetworkCompletionCallback getMyScheduleCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkException) {
                Exception exception = networkException;
                // A network error skips parsing; the same exception then goes to the failure event
                // and to the callback.
                if (exception == null) {
                    try {
                        JSONObject response = new JSONObject(result);
                        // An answer without MySchedules leaves the local rows untouched and still
                        // counts as a successful refresh.
                        if (response.has("MySchedules")) {
                            updateMySchedules(response.getJSONArray("MySchedules"));
                        }
                    } catch (JSONException e) {
                        QL.with(this).e("Error parsing success response for " + MYSCHEDLUE_RPC_METHOD_NAMES.getMySchedule.name(), e);
                        exception = e;
                    }
                }
                if (exception == null) {
                    QPEventBus.getInstance().post(new QPMyScheduleDidRefreshMyScheduleEvent());
                } else {
                    QPEventBus.getInstance().post(new QPMyScheduleDidFailRefreshMyScheduleEvent());
                }
                if (callback != null) {
                    callback.done(exception == null, exception);
                }
            }
        };
    }

    // the server's session rows replace the local ones; meetings are kept in step by getMyMeetings
    protected void updateMySchedules(JSONArray mySchedules) throws JSONException {
        // Deleting first means a session no longer on the server disappears locally; with an empty
        // array, every row of this type is removed.
        mMyScheduleDAO.deleteMySchedulesByObjectType(mEventObjectTypeName);
        for (int i = 0, size = mySchedules.length(); i < size; i++) {
            JSONObject obj = mySchedules.getJSONObject(i);
            // Rows of another object type are skipped, so the delete above and the save below
            // touch only this type. Example: with mEventObjectTypeName "A", a row whose ObjectType
            // is "B" is neither deleted nor saved.
            if (!mEventObjectTypeName.equals(obj.optString(QPMySchedule.ObjectType))) {
                continue;
            }
            QPMySchedule mySchedule = mMyScheduleDAO.init();
            mySchedule.setWithJSONObject(obj);
            // Set after setWithJSONObject so that 0 wins over any value the JSON carried.
            mySchedule.setUserAdded(0);
            try {
                mySchedule.save();
            } catch (Exception e) {
                QL.with(this).e("Unable to save mySchedule", e);
            }
            // Called for every row, whether or not it was saved.
            mySchedule.invalidate();
        }
    }

    /**
     * Swaps the quick event used for URLs, the app id and the locale; the user manager stays the
     * one set before.
     */
    public void setQPSnapEvent(QPQuickEvent quickEvent) {
        mQuickEvent = quickEvent;
    }

    public void setUserManager(QPUserManagerInterface userManager) {
        mUserManager = userManager;
    }
}
