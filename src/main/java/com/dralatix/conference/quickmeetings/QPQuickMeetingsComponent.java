/*
 * A component that wires up quick meetings for an event app. It opens its screens through intents
 * or a pager fragment and forwards meeting operations to a network helper. The order of calls
 * matters: setup registers on the event bus, onPostSetup builds the DAOs and the helper, and
 * tearDown unregisters. Until onPostSetup runs, the getters return null and the network methods
 * throw NullPointerException. It declares the events and my-schedule components as dependencies,
 * and its refresh methods do nothing, so meeting data is synced only through getMyMeetings.
 */
package com.dralatix.conference.quickmeetings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.dao.MyScheduleDAOImpl;
import com.dralatix.conference.quickmeetings.dao.AttendeeMeetingsLinkDAO;
import com.dralatix.conference.quickmeetings.dao.AttendeeMeetingsLinkDAOImpl;
import com.dralatix.conference.quickmeetings.dao.MeetingDAO;
import com.dralatix.conference.quickmeetings.dao.MeetingDAOImpl;
import com.dralatix.conference.quickmeetings.service.QuickMeetingsNetworkHelper;
import com.dralatix.conference.quickmeetings.service.QuickMeetingsNetworkHelperImpl;
import com.dralatix.conference.quickmeetings.view.MyScheduleAndMeetingPagerActivity;
import com.dralatix.conference.quickmeetings.view.MyScheduleAndMeetingsPagerFragment;
import com.dralatix.conference.quickmeetings.view.details.NewQuickMeetingActivity;
import com.dralatix.conference.quickmeetings.view.details.QuickMeetingDetailsActivity;
import com.dralatix.conference.quickmeetings.view.details.QuickMeetingResponseDetailsActivity;
import com.dralatix.core.data.dao.LastServerUpdateDAO;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QPQuickMeetingsComponent extends QPComponent {

    /**
     * These fields stay null until onPostSetup assigns them; a setter called earlier is
     * overwritten by onPostSetup.
     */
    private MyScheduleDAO mMyScheduleDAO;
    private MeetingDAO mMeetingDAO;
    private AttendeeMeetingsLinkDAO mAMDAO;

    private QuickMeetingsNetworkHelper mNetworkHelper;
    private LastServerUpdateDAO mLastServerUpdateDAO;

    public QPQuickMeetingsComponent(Context context, QPQuickEvent event, ObjectGraph appObjectGraph) {
        super(context,event, appObjectGraph);
    }

    public static String getComponentName() {
        return "QuickMeetings";
    }

    @Override
    public void setup(Context context) {
        // Registers this instance on the shared bus; tearDown must unregister the same instance.
        QPEventBus.getInstance().register(this);
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
        mLastServerUpdateDAO = getQPQuickEvent().getLastServerUpdateDAO();
        // mMeetingDAO has to exist before the schedule DAO is built, because its object type name
        // is passed in on the next lines.
        mMeetingDAO = new MeetingDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
        // Used only to build the schedule DAO and network helper; no reference to it is kept.
        EventDAO eventDAO = new EventDAOImpl(getQPQuickEvent().getQPContext(),getQPQuickEvent().getQPEventLocaleManager());
        mMyScheduleDAO = new MyScheduleDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager(), getQPQuickEvent(), eventDAO.getObjectTypeName(), mMeetingDAO.getObjectTypeName());
        mNetworkHelper = new QuickMeetingsNetworkHelperImpl(getQPQuickEvent(),eventDAO,mLastServerUpdateDAO);
        // Fills the helper's dependencies from the app object graph; a helper passed to
        // setQuickMeetingsNetworkHelper does not get this injection.
        getAppObjectGraph().inject(mNetworkHelper);
        mAMDAO = new AttendeeMeetingsLinkDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }

    @Override
    protected Set<String> getDependentComponentNames() {
        // Builds a new set on each call, naming the events and my-schedule components.
        Set<String> dependentComponents = new HashSet<String>();
        dependentComponents.add(QPEventsComponent.getComponentName());
        dependentComponents.add(QPMyScheduleComponent.getComponentName());
        return dependentComponents;
    }


    public MyScheduleDAO getMyScheduleDAO(){
        return mMyScheduleDAO;
    }


    public MeetingDAO getMeetingDAO(){
        return mMeetingDAO;
    }


    public AttendeeMeetingsLinkDAO getAttendeeMeetingsLinkDAO(){
        return mAMDAO;
    }

    @Override
    public void tearDown() {
        QPEventBus.getInstance().unregister(this);
    }

    @Override
    public void refresh() {
        //No global refresh for quick meetings
    }

    @Override
    public void refresh(QMCallback callback) {
        //No global refresh for quick meetings

    }

    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {
        // Always null; meeting screens are opened through getMeetingDetailIntent,
        // getNewMeetingIntent and getMeetingResponseIntent.
        QL.with(this).w("Detail intents are handled separately. Update this once QPObject is in place");
        return null;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        QL.with(this).w("No details fragment for QuickMeeting");
        return null;
    }

    /**
     * Returns the main intent for the quick meetings module landing page
     */
    @Override
    public Intent getMainViewIntent(Context context) {

        // component_id and snapEventAppId tell the opened screen which component and event app it
        // serves; every intent and the fragment below carry the same pair.
        Intent intent = new Intent(context, MyScheduleAndMeetingPagerActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId() );
        return intent;
    }

    /**
     * Returns the main fragment for the quick meetings module landing page
     */
    @Override
    public QMFragment getMainFragment(Bundle args) {
        // A null args gets a fresh Bundle; a caller's Bundle is changed in place, and existing
        // values under these two keys are overwritten.
        if (args == null)
            args = new Bundle();
        args.putString("component_id", getComponentId());
        args.putString("snapEventAppId", getQPQuickEvent().getAppId() );
        QMFragment frag = MyScheduleAndMeetingsPagerFragment.newInstance(args);
        return frag;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }

    public Intent getMeetingDetailIntent(Context ctx, QPObject qpObj){
        Intent intent = new Intent(ctx, QuickMeetingDetailsActivity.class);
        intent.putExtra("component_id", getComponentId());
        // The title comes from localer with LABEL_DETAILS, with the app's LABEL_DETAILS string
        // resource as the second argument.
        intent.putExtra("activity_title",localer.getString(L.LABEL_DETAILS, ctx.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId() );
        return intent;
    }

    public Intent getNewMeetingIntent(Context ctx, QPObject qpObj){
        // Same extras and Details title as getMeetingDetailIntent; only the target activity
        // differs.
        Intent intent  = new Intent(ctx, NewQuickMeetingActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("activity_title",localer.getString(L.LABEL_DETAILS, ctx.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId() );
        return intent;
    }

    public Intent getMeetingResponseIntent(Context ctx, QPObject qpObj){
        // Also built the same way as the other meeting intents, aimed at the response-details
        // activity.
        Intent intent  = new Intent(ctx, QuickMeetingResponseDetailsActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("activity_title",localer.getString(L.LABEL_DETAILS, ctx.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId() );
        return intent;
    }


    /**
     * Replaces the helper built in onPostSetup, but only when called after it; this takes the
     * concrete Impl type.
     */
    public void setQuickMeetingsNetworkHelper(QuickMeetingsNetworkHelperImpl quickMeetingsHelper){
        mNetworkHelper = quickMeetingsHelper;
    }

    public void getMyMeetings(QMCallback<Boolean> UpdateUICallback, QMCallback<Integer> progressCallback){
        // Looks up the stored timestamp for the current user's attendee id and the quickMeeting
        // type name, passing null as the third argument; a stored value of 12345 is sent as
        // "12345".
        long meetingUpdateLastServerTimestamp = mLastServerUpdateDAO.getLastServerUpdate(getQPQuickEvent().getQPUserManager().getUserAttendeeId(), LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.quickMeeting.name(), null);
        mNetworkHelper.getMyMeetings(UpdateUICallback, String.valueOf(meetingUpdateLastServerTimestamp), progressCallback);
    }

    public void createMeeting(QMCallback<Boolean> UpdateMeetingCallback, String title, String startTime, String endTime, String description, String location, String status, ArrayList<String> inviteeIds, String ownerId, String ownerType, QMCallback<Integer> progressCallback){
        // Pure pass-through: the helper makes the request and reports back through
        // UpdateMeetingCallback and progressCallback.
        mNetworkHelper.createMeeting(UpdateMeetingCallback, title, startTime, endTime, description, location ,status ,inviteeIds ,ownerId , ownerType, progressCallback);
    }

    public void editMeeting(QMCallback<Boolean> uiCallback, String meetingId, String status, String ownerId, QMCallback<Integer> progressCallback){
        // Forwards to the helper, which answers through uiCallback with a Boolean and reports
        // progress as Integers.
        mNetworkHelper.editMeeting(uiCallback,meetingId,status,ownerId,progressCallback);
    }

    public void sendMeetingResponse(QMCallback<Boolean> responseCallback, String response, String message, String meetingId, String attendeeId, QMCallback<Integer> progressCallback){
        mNetworkHelper.sendMeetingResponse(responseCallback,response,message,meetingId,attendeeId,progressCallback);
    }

    public void ownerHasReadMeetingResponse(QMCallback<Boolean> ackCallback, String meetingId, String attendeeId, String flag, QMCallback<Integer> progressCallback){
        mNetworkHelper.ownerHasReadMeetingResponse(ackCallback,meetingId,attendeeId,flag,progressCallback);
    }

    public void setMyScheduleDAO(MyScheduleDAO myScheduleDAO) {
        // Overwritten if onPostSetup runs after this call, as are the two setters below.
        mMyScheduleDAO = myScheduleDAO;
    }

    /**
     * Sets the MeetingDAO
     * @param dao meetingDAO to use
     */
    public void setMeetingDAO(MeetingDAO dao){
        mMeetingDAO = dao;
    }

    /**
     * Sets the AttendeeMeetingsLinkDAO
     * @param dao attendeemeetingdao to use
     */
    public void setAttendeeMeetingsLinkDAO(AttendeeMeetingsLinkDAO dao){
        mAMDAO = dao;
    }
}
