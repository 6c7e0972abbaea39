package com.dralatix.conference.quickmeetings.service;

import android.database.Cursor;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.QPQuickMeetingsComponent;
import com.dralatix.conference.quickmeetings.dao.AttendeeMeetingsLinkDAO;
import com.dralatix.conference.quickmeetings.dao.MeetingDAO;
import com.dralatix.conference.quickmeetings.event.QPQuickMeetingsDidRefreshMeetingsEvent;
import com.dralatix.conference.quickmeetings.model.QPAttendeeMeetingsLink;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.core.data.dao.LastServerUpdateDAO;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickMeetingsNetworkHelperImpl implements QuickMeetingsNetworkHelper {

    private static final String MEETING_GET = "getMyMeetings";
    private static final String MEETING_CREATE = "createMeeting";
    private static final String MEETING_EDIT = "editMeeting";
    private static final String MEETING_SEND_MEETING_RESPONSE = "sendMeetingResponse";
    private static final String MEETING_OWNER_HAS_READ_MEETING = "ownerHasReadMeetingResponse";
    @Inject NetworkManagerInterface networkManagerInterface;

    private QPQuickEvent mQuickEvent;
    private QPUserManagerInterface mUserManager;
    private LastServerUpdateDAO mLastServerUpdateDAO;
    private MeetingDAO mMeetingDAO;
    private AttendeeMeetingsLinkDAO mAMDAO;
    private MyScheduleDAO mMyScheduleDAO;
    private EventDAO mEventDAO;

    public QuickMeetingsNetworkHelperImpl(QPQuickEvent quickEvent, EventDAO eventDAO, LastServerUpdateDAO lastServerUpdate){
        this.mQuickEvent = quickEvent;
        // Later code reads the user manager from mQuickEvent again. setUserManager therefore
        // changes only the token and network context, not the attendee id used when storing
        // results.
        this.mUserManager = mQuickEvent.getQPUserManager();
        this.mLastServerUpdateDAO = lastServerUpdate;
        // Requires the quick meetings component to be registered under its name; otherwise the
        // cast value is null and the next line throws.
        QPQuickMeetingsComponent qmMeetingsComponent = (QPQuickMeetingsComponent) quickEvent.getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
        this.mMeetingDAO = qmMeetingsComponent.getMeetingDAO();
        this.mEventDAO = eventDAO;
        this.mMyScheduleDAO = qmMeetingsComponent.getMyScheduleDAO();
        this.mAMDAO = qmMeetingsComponent.getAttendeeMeetingsLinkDAO();
    }

    @Override
    public void getMyMeetings(final QMCallback<Boolean> handleResponseCallback, String gmtDate, QMCallback<Integer> progressCallback) {
        QMCallback<String> responseCallback = getResponseCallback(handleResponseCallback);
        NetworkCompletionCallback networkCompletionCallback = getGetMeetingsCallback(responseCallback);
        NetworkProgressCallback networkProgressCallback = getProgressNotifier(progressCallback);
        String url = mQuickEvent.getRPCUrl(MEETING_GET);
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MEETING_GET;
        // Each RPC here sends its own fixed request id, from 81 for this call to 85 for
        // ownerHasReadMeetingResponse.
        requestBody.id = String.valueOf(81);
        requestBody.params = new ArrayList<Object>();
        // Positional parameters: auth token, then the date string.
        requestBody.params.add(this.mUserManager.getUserAuthenticationToken());
        requestBody.params.add(gmtDate);
        networkManagerInterface.callRPCMethodName(
                url,
                getCurrentContext(),
                requestBody,
                null,
                networkCompletionCallback,
                networkProgressCallback);
    }

    @Override
    public void createMeeting(
            final QMCallback<Boolean> UpdateMeetingCallback,
            String title,String startTime,
            String endTime,String description,
            String location,String status,
            ArrayList<String> inviteeIds,
            String ownerAttendeeID,
            String method,
            QMCallback<Integer> progressCallback) {
        QMCallback<String> creatMeetingCallBack = getCreateMeetingCallback(UpdateMeetingCallback);
        NetworkCompletionCallback networkCompletionCallback = getGetMeetingsCallback(creatMeetingCallBack);
        NetworkProgressCallback networkProgressCallback = getProgressNotifier(progressCallback);
        String url = mQuickEvent.getRPCUrl(MEETING_CREATE);
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MEETING_CREATE;
        requestBody.id = String.valueOf(82);
        // Positional parameters: token, title, start, end, description, location, status, invitee
        // ids, method. Changing the order changes their meaning on the server.
        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add(title);
        requestBody.params.add(startTime);
        requestBody.params.add(endTime);
        requestBody.params.add(description);
        requestBody.params.add(location);
        requestBody.params.add(status);
        requestBody.params.add(inviteeIds);
        requestBody.params.add(method);
        networkManagerInterface.callRPCMethodName(
                url,
                getCurrentContext(),
                requestBody,
                null,
                networkCompletionCallback,
                networkProgressCallback);
    }

    @Override
    public void editMeeting( final QMCallback<Boolean> UICallback,
                             String meetingId,String status,String method,
                             QMCallback<Integer> progressCallback){

        NetworkCompletionCallback networkCompletionCallback = getEditMeetingsCallback(UICallback);
        NetworkProgressCallback networkProgressCallback = getProgressNotifier(progressCallback);
        String url = mQuickEvent.getRPCUrl(MEETING_EDIT);
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MEETING_EDIT;
        requestBody.id = String.valueOf(83);
        requestBody.params = new ArrayList<Object>();
        // Sends only token, meeting id and status.
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add(meetingId);
        requestBody.params.add(status);
        networkManagerInterface.callRPCMethodName(
                url,
                getCurrentContext(),
                requestBody,
                null,
                networkCompletionCallback,
                networkProgressCallback);
    }

    @Override
    public void sendMeetingResponse(
            final QMCallback<Boolean> responseCallback,
            String status,String note,
            String meetingId,String attendeeID,
            QMCallback<Integer> progressCallback){
        NetworkCompletionCallback networkCompletionCallback = getEditMeetingsCallback(responseCallback);
        NetworkProgressCallback networkProgressCallback = getProgressNotifier(progressCallback);
        String url = mQuickEvent.getRPCUrl(MEETING_SEND_MEETING_RESPONSE);
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MEETING_SEND_MEETING_RESPONSE;
        requestBody.id = String.valueOf(84);
        requestBody.params = new ArrayList<Object>();
        // Sends token, meeting id, status and note, in that order.
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add(meetingId);
        requestBody.params.add(status);
        requestBody.params.add(note);
        networkManagerInterface.callRPCMethodName(
                url,
                getCurrentContext(),
                requestBody,
                null,
                networkCompletionCallback,
                networkProgressCallback);
    }

    @Override
    public void ownerHasReadMeetingResponse(final QMCallback<Boolean> callback, String MeetingId, String AttendeeId, String Flag, QMCallback<Integer> progressCallback){
        NetworkCompletionCallback networkCompletionCallback = getEditMeetingsCallback(callback);
        NetworkProgressCallback networkProgressCallback = getProgressNotifier(progressCallback);
        String url = mQuickEvent.getRPCUrl(MEETING_OWNER_HAS_READ_MEETING);
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MEETING_OWNER_HAS_READ_MEETING;
        requestBody.id = String.valueOf(85);
        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        // Attendee id goes before meeting id, the reverse of this method's argument order; the
        // server reads them by position.
        requestBody.params.add(AttendeeId);
        requestBody.params.add(MeetingId);
        networkManagerInterface.callRPCMethodName(
                url,
                getCurrentContext(),
                requestBody,
                null,
                networkCompletionCallback,
                networkProgressCallback);
    }

    /**
     * Built fresh for every request, so the current app id and attendee id are read at send time.
     * Caching is off so meeting data is always fetched from the server.
     */
    public NetworkContext getCurrentContext() {
        NetworkContext networkContext = new NetworkContext();
        networkContext.setAppId(mQuickEvent.getAppId());
        networkContext.callbackKey = "";
        networkContext.attendeeId = mUserManager.getUserAttendeeId();
        networkContext.cacheRequired = false;
        return networkContext;
    }

    /**
     * Passes the raw body through unchanged. On a network error the result is an empty string
     * together with the exception, and the caller must check the exception first.
     */
    public NetworkCompletionCallback getGetMeetingsCallback(final QMCallback<String> responseCallback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkException) {
                if (networkException != null) {
                    if (responseCallback != null) {
                        responseCallback.done("", networkException);
                    }
                } else {
                    if (responseCallback != null) {
                        responseCallback.done(result, null);
                    }

                }
            }
        };
    }

    /**
     * Reduces the outcome to true or false; the response body is ignored.
     */
    public NetworkCompletionCallback getEditMeetingsCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkException) {
                if (networkException != null) {
                    if (callback != null) {
                        callback.done(false, networkException);
                    }
                } else {
                    if (callback != null) {
                        callback.done(true, null);
                    }

                }
            }
        };
    }

    public NetworkProgressCallback getProgressNotifier(final QMCallback<Integer> progressCallback) {
        return new NetworkProgressCallback() {

            @Override
            public void processing(int percentage) {
                QL.tag("Retrofit progress").d("this is percentage "+ String.valueOf(percentage));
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
    }

    public QMCallback<String> getResponseCallback(final QMCallback<Boolean> UICallback) {
        return new QMCallback<String>() {
                    @Override
                    public void done(String result, Exception exception) {
                        // With an exception and no UI callback, nothing runs, and the result is
                        // not parsed.
                        boolean success = false;
                        if (exception != null) {
                            if (UICallback != null) {
                                UICallback.done(success, exception);
                                return;
                            }
                        } else {
                            // Each handle step catches its own JSONException. A missing
                            // "AttendeeMeetingLinks", "Meetings" or "vintageTimestamp" key is only
                            // logged, and the other steps still run. The caller gets an error only
                            // when the body is not a JSON object at all.
                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                handleLinksResponses(jsonObj);
                                handleMeetingsResponses(jsonObj);
                                // Runs after the meeting and link writes, so the stored timestamp
                                // is recorded only once this response has been applied.
                                handleLastUpdate(jsonObj);
                                // Posted even when some sections failed to parse, so listeners
                                // reload from whatever is stored.
                                QPQuickMeetingsDidRefreshMeetingsEvent event = new QPQuickMeetingsDidRefreshMeetingsEvent();
                                QPEventBus.getInstance().post(event);

                            } catch (JSONException e) {
                                QL.with(this).e("Error parsing success response for " + MEETING_GET, e);
                                exception = e;
                            }
                            if (UICallback != null) {
                                UICallback.done(exception == null, exception);
                            }
                        }
                    }
                };
    }

    protected void handleMeetingsResponses(JSONObject jsonObj) {
        try {
            JSONArray meetings = jsonObj.getJSONArray("Meetings");
            ArrayList<QPMeeting> mMeetings = parseMeetingsJSONResponse(meetings);
            updateMeetings(mMeetings);

        } catch (JSONException e) {
            QL.with(this).e("Error parsing success response for " + MEETING_GET + " Meetings object", e);

        }
    }

    protected ArrayList<QPMeeting> parseMeetingsJSONResponse(JSONArray meetings){
        ArrayList<QPMeeting> mMeetings = new ArrayList<QPMeeting>();
        // The first malformed element ends parsing; meetings parsed before it are still returned
        // and saved.
        try {

            int size = meetings.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = meetings.getJSONObject(i);
                QPMeeting aMeeting = mMeetingDAO.init();
                aMeeting.insertJSONObject(obj);
                mMeetings.add(aMeeting);
            }

        } catch(JSONException e){
            QL.with(this).e("Error parsing meetings response for " + MEETING_GET, e);
        }
        return mMeetings;
    }

    protected void updateMeetings(ArrayList<QPMeeting> meetings){
        for (int i = 0, size = meetings.size(); i < size; i++) {
            QPMeeting meeting = meetings.get(i);
            try {
                String meetingId = meeting.getMeetingId();
                QPMeeting check = mMeetingDAO.init(meetingId);
                boolean exists = check.exists();

                // An existing row takes only the active flag and status from the server; its other
                // stored fields stay as they were. A new meeting is saved with everything parsed.
                if(exists){
                    check.setQmActive(meeting.getQmActive());
                    check.setStatus(meeting.getStatus());
                    check.save();
                }else{
                    meeting.save();
                }
                check.invalidate();

            } catch (Exception e) {
                QL.with(this).e("Could not commit JSON update: " + e.getMessage());
            }
        }
        //After refreshing meetings, add each of the owner's meetings to my schedule if it isn't there yet
        QPQuickMeetingsComponent quickComponent = (QPQuickMeetingsComponent) mQuickEvent.getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
        String ownerId = mQuickEvent.getQPUserManager().getUserAttendeeId();
        Cursor allMyMeetingsCursor = mMeetingDAO.getAllOwnedMeetingsByOwnerId(ownerId);
        for (int i = 0; i < allMyMeetingsCursor.getCount(); i++) {
            QPMeeting aMeeting = mMeetingDAO.init(allMyMeetingsCursor, i);
            QPMySchedule inMySchedule = mMyScheduleDAO.init(aMeeting.getMeetingId(), mMeetingDAO.getObjectTypeName(), ownerId);
            if( inMySchedule.exists()){
                //meeting is already in my schedule; inactivate the entry if the meeting is no longer active
                if(!aMeeting.isActive() ){
                    try {
                        inMySchedule.inActivate();
                    } catch (Exception e) {
                       QL.with(this).e("Meeting exists but couldn't update", e);
                    }
                }

            } else{
                try {
                    QPMySchedule mySchedule = mMyScheduleDAO.init(aMeeting, ownerId);
                    mySchedule.save();
                    mySchedule.invalidate();
                } catch (Exception e) {
                    QL.with(this).e("Convert Meeting to My Schedule but failed with ", e);
                }
            }
            inMySchedule.invalidate();
        }
        // Reached only if nothing in the loop throws; each DAO call that saves is wrapped on its
        // own.
        allMyMeetingsCursor.close();
    }
    /**Meeting Attendee Links**/
    protected void handleLinksResponses(JSONObject jsonObj){
        try {
            JSONArray Links = jsonObj.getJSONArray("AttendeeMeetingLinks");
            ArrayList<QPAttendeeMeetingsLink> mLinks = parseAttendeeMeetingLinksJSONResponse(Links);
            updateMeetingLinks(mLinks);

        } catch (JSONException e) {
            QL.with(this).e("Error parsing success response for " + MEETING_GET + " AttendeeMeetingLinks object", e);
        }
    }

    protected ArrayList<QPAttendeeMeetingsLink> parseAttendeeMeetingLinksJSONResponse(JSONArray mLinks){

        // Falls back to a fresh lookup when the DAO is null; this needs the quick meetings
        // component to be registered.
        if (mAMDAO == null){
            QPQuickMeetingsComponent qmMeetingsComponent = (QPQuickMeetingsComponent) mQuickEvent.getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
            mAMDAO = qmMeetingsComponent.getAttendeeMeetingsLinkDAO();
        }
        ArrayList<QPAttendeeMeetingsLink> mAttendeeMeetingLinks = new ArrayList<QPAttendeeMeetingsLink>();
        // As with meetings, a malformed element stops the loop and only the links before it are
        // returned.
        try {
            int size = mLinks.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = mLinks.getJSONObject(i);
                QPAttendeeMeetingsLink aLink = mAMDAO.init(obj);
                mAttendeeMeetingLinks.add(aLink);
            }

        } catch (JSONException e){
            QL.with(this).e("Error parsing attendeeMeetingLinks response for " + MEETING_GET, e);
        }
        return mAttendeeMeetingLinks;
    }

    protected void updateMeetingLinks(ArrayList<QPAttendeeMeetingsLink> links){
        for (int i = 0, size = links.size(); i < size; i++) {
            QPAttendeeMeetingsLink aLink = (QPAttendeeMeetingsLink) links.get(i);
            try {
                String linkId = aLink.getAttendeeMeetingLinkId();
                QPAttendeeMeetingsLink check = mAMDAO.init(linkId);
                boolean exists = check.exists();

                // Existing links take the active flag, the owner-has-viewed flag and the status;
                // other stored fields are kept.
                if(exists){
                    check.setQmActive(aLink.getQmActive());
                    check.setOwnerHasViewedResponse(aLink.getOwnerHasViewedResponse());
                    check.setStatus(aLink.getStatus());
                    // An empty response from the server never overwrites a response already stored
                    // for this link.
                    if (!TextUtility.isEmpty(aLink.getResponse())) {
                        check.setResponse(aLink.getResponse());
                    }
                    check.save();
                }else{
                    aLink.save();
                }
                check.invalidate();

            } catch (Exception e) {
                QL.with(this).e("Could not commit JSON update: " + e.getMessage());
            }
        }
    }

    protected void handleLastUpdate(JSONObject jsonObj){
        // Stores the server's "vintageTimestamp" as the last quick meeting update for the current attendee.
        try {
            String vintageTimeStamp = jsonObj.getString("vintageTimestamp");
            long meetingUpdateVintageTimeStamp = Long.parseLong(vintageTimeStamp);
            mLastServerUpdateDAO.setLastServerUpdate(mQuickEvent.getQPUserManager().getUserAttendeeId(), LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.quickMeeting.name(), null, meetingUpdateVintageTimeStamp);

        } catch (JSONException e){
            QL.with(this).e("Error parsing vintageTimeStamp in " + MEETING_GET , e);
        }
    }

    protected QMCallback<String> getCreateMeetingCallback(final QMCallback<Boolean> UICallback){
        return new QMCallback<String>(){

            @Override
            public void done(String result, Exception exception) {
                if(exception != null){
                    if (UICallback != null) {
                        UICallback.done(false, exception);
                    }
                }else{
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // For create, "Meetings" holds a single object, unlike the array returned
                        // by getMyMeetings. If the key is absent, nothing is stored locally.
                        if (jsonObj.has("Meetings")){
                            JSONObject Meeting = jsonObj.getJSONObject("Meetings");
                            handleCreateMeetingResponse(Meeting);
                        }
                    } catch (JSONException e) {
                        QL.with(this).e("Error parsing creatMeetings response ", e);
                    }
                    if (UICallback != null) {
                        UICallback.done(true, null);
                    }
                }
            }

        };
    }

    /**
     * If parsing the meeting throws, the list stays empty and nothing is saved. Otherwise the
     * meeting is saved, then a schedule entry for its attendee id.
     */
    protected void handleCreateMeetingResponse(JSONObject jsonObj) {
        ArrayList<QPMeeting> meetingsList = new ArrayList<QPMeeting>();
        try {
            QPMeeting meeting = mMeetingDAO.init();
            meeting.setWithJSONObject(jsonObj);
            meetingsList.add(meeting);
        } catch (ClassCastException e) {
            QL.with(this).e("Could not cast or commit JSON update:  " + e.getMessage());
        } catch (Exception e) {
            QL.with(this).e("Could not initialize or commit JSON update: " + e.getMessage());
        }
        for (QPMeeting meeting : meetingsList) {
            try {
                meeting.save();
                // Saved only after the meeting row, so the schedule entry refers to a stored
                // meeting.
                QPMySchedule mySchedule = mMyScheduleDAO.init(meeting, meeting.getAttendeeId());
                mySchedule.save();
            } catch ( Exception e) {
               e.printStackTrace();
            }
        }
    }

    protected ArrayList<QPMySchedule> parseMySchedulesJSONResponse(JSONArray mySchedules){
        ArrayList<QPMySchedule> mMySchedules = new ArrayList<QPMySchedule>();
        try {

            int size = mySchedules.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = mySchedules.getJSONObject(i);
                QPMySchedule mySchedule = mMyScheduleDAO.init();
                mySchedule.setWithJSONObject(obj);
                mMySchedules.add(mySchedule);
            }

        } catch(JSONException e){
            QL.with(this).e("Error parsing mySchedules response for " + MEETING_GET, e);
        }
        return mMySchedules;
    }

    protected void updateMySchedules(ArrayList<QPMySchedule> mySchedules){
        // Every schedule row of the meeting object type is removed first. Only entries whose
        // object id matches a stored event are written back, with date, times and title taken from
        // that event.
        mMyScheduleDAO.deleteMySchedulesByObjectType(mMeetingDAO.getObjectTypeName());
        for (QPMySchedule mySchedule : mySchedules) {
            try {
                //look up the event behind the schedule entry
                String myScheduleObjectId = mySchedule.getMyScheduleObjectId();
                QPEvent qEvent = mEventDAO.init(myScheduleObjectId);
                if(qEvent.exists()){
                    QPMySchedule check = mMyScheduleDAO.init(myScheduleObjectId, mEventDAO.getObjectTypeName(),mQuickEvent.getQPUserManager().getUserAttendeeId());
                    //the entry already saved is updated, else the new one is saved
                    QPMySchedule entry = check.exists() ? check : mySchedule;
                    entry.setDate(qEvent.getEventDate());
                    entry.setStartTime(qEvent.getStartTime());
                    entry.setEndTime(qEvent.getEndTime());
                    entry.setTitle(qEvent.getTitle());
                    entry.save();
                    check.invalidate();
                    qEvent.invalidate();
                }

            } catch (Exception e){
            }

        }
    }

    public void setQPSnapEvent(QPQuickEvent quickEvent) {
        mQuickEvent = quickEvent;
    }

    public void setUserManager(QPUserManagerInterface qpUserManager) {
        mUserManager = qpUserManager;
    }

    public void setLastUpdate(LastServerUpdateDAO lastUpdate){
        mLastServerUpdateDAO = lastUpdate;
    }

}
