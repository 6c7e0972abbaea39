/*
 * Connects My Schedule to the app's component framework. setup builds the schedule DAO from the
 * object type names of events and meetings. It also builds a network helper that shares that DAO
 * and gets its dependencies from the Dagger object graph. Both fields stay null until setup runs,
 * and refresh, add and delete all go through them. Server sync, adding and removing use the
 * network helper, while membership checks read the local DAO for the current user's attendee id.
 * Session details are handed to the Events component, which this component declares as a
 * dependency.
 */
package com.dralatix.conference.myschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.dao.MyScheduleDAOImpl;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.myschedule.service.MyScheduleNetworkHelper;
import com.dralatix.conference.myschedule.service.MyScheduleNetworkHelperImpl;
import com.dralatix.conference.quickmeetings.dao.MeetingDAOImpl;
import com.dralatix.conference.quickmeetings.view.MyScheduleAndMeetingPagerActivity;
import com.dralatix.conference.quickmeetings.view.MyScheduleAndMeetingsPagerFragment;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

/**
 * The sessions the user has added to his schedule (and, with Quick Meetings, the meetings he has accepted),
 * kept in step with the server.
 */
public class QPMyScheduleComponent extends QPComponent {

    /**
     * Built in setup or replaced through the setter; shared with the network helper and used for
     * local membership checks.
     */
    private MyScheduleDAO mMyScheduleDAO;
    private MyScheduleNetworkHelper mNetworkHelper;

    public QPMyScheduleComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
        super(context, qpSnapEvent, appObjectGraph);
    }

    public static String getComponentName() {
        return "My Schedule";
    }

    @Override
    public void setup(Context context) {
        // These DAO instances serve only to read the type names, which let the schedule store tell
        // session entries from meeting entries.
        String eventObjectTypeName = new EventDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager()).getObjectTypeName();
        String meetingObjectTypeName = new MeetingDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager()).getObjectTypeName();
        mMyScheduleDAO = new MyScheduleDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager(), getQPQuickEvent(), eventObjectTypeName, meetingObjectTypeName);
        MyScheduleNetworkHelperImpl networkHelper = new MyScheduleNetworkHelperImpl(getQPQuickEvent(), mMyScheduleDAO, eventObjectTypeName);
        // Injection happens before the helper is stored, so any call that reaches mNetworkHelper
        // finds it already injected.
        getAppObjectGraph().inject(networkHelper);
        mNetworkHelper = networkHelper;
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
    }

    @Override
    protected Set<String> getDependentComponentNames() {
        // Events must be set up too, since getDetailIntent looks that component up by name.
        Set<String> dependentComponents = new HashSet<String>();
        dependentComponents.add(QPEventsComponent.getComponentName());
        return dependentComponents;
    }

    @Override
    public void tearDown() {
    }

    @Override
    public void refresh() {
        // Runs the same sync with no callback.
        refresh(null);
    }

    /**
     * Gets the user's schedule from the server
     */
    @Override
    public void refresh(QMCallback callback) {
        // The callback may be null when reached through refresh().
        mNetworkHelper.getMySchedule(callback);
    }

    /**
     * A session of My Schedule opens in the Events component's details
     */
    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {
        QPEventsComponent eventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        return eventsComponent.getDetailIntent(context, qpObject);
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        QL.with(this).w("Detail fragment for My Schedule is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        Intent intent = new Intent(context, MyScheduleAndMeetingPagerActivity.class);
        // The extras let the pager find this component and its app, and the listing type selects
        // the combined schedule-and-meetings view.
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        intent.putExtra(QMBundleKeys.MYSCHEDULE_LISTING_TYPE, QMBundleKeys.MYSCHEDULE_SHOW_SCHEDULE_AND_MEETINGS);
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle args) {
        // Accepts null args. A listing type given by the caller is kept, otherwise the combined
        // view is the default; a passed bundle is changed in place.
        if (args == null) {
            args = new Bundle();
        }
        args.putString("component_id", getComponentId());
        args.putString("snapEventAppId", getQPQuickEvent().getAppId());
        if (!args.containsKey(QMBundleKeys.MYSCHEDULE_LISTING_TYPE)) {
            args.putString(QMBundleKeys.MYSCHEDULE_LISTING_TYPE, QMBundleKeys.MYSCHEDULE_SHOW_SCHEDULE_AND_MEETINGS);
        }
        return MyScheduleAndMeetingsPagerFragment.newInstance(args);
    }

    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }

    /**
     * Adds the session to My Schedule, on the server then locally. A session already in it is not added again.
     */
    public void addToMySchedule(QPEvent event, QMCallback<Boolean> callback) {
        // The local check runs first, so a duplicate reports success (true, no exception) without
        // a server call. The callback may be null.
        if (isEventInMySchedule(event.getEventId())) {
            QL.with(this).i("Session " + event.getEventId() + " is already in My Schedule");
            if (callback != null) {
                callback.done(true, null);
            }
            return;
        }
        mNetworkHelper.addToMySchedule(event, callback);
    }

    /**
     * Removes the session from My Schedule, on the server then locally
     */
    public void deleteFromMySchedule(QPMySchedule mySchedule, QMCallback<Boolean> callback) {
        mNetworkHelper.deleteFromMySchedule(mySchedule, callback);
    }

    public boolean isEventInMySchedule(String eventId) {
        // The entry is looked up by event id and the current user's attendee id. It is invalidated
        // right after exists() is read, so no loaded object is kept.
        QPMySchedule mySchedule = mMyScheduleDAO.init(eventId, getQPQuickEvent().getQPUserManager().getUserAttendeeId());
        boolean inMySchedule = mySchedule.exists();
        mySchedule.invalidate();
        return inMySchedule;
    }

    /**
     * Sessions the user added himself can be removed; those the organizers put in his schedule stay.
     */
    public boolean isAllowedToDeleteMySchedule(QPMySchedule mySchedule) {
        String createdBy = mySchedule.getCreatedBy();
        // The conditions are tried in order: flagged as user-added (value 1), no creator recorded,
        // or created by the attendee it belongs to. For example, userAdded 0 with createdBy set to
        // another attendee's id returns false.
        return mySchedule.getUserAdded() == 1
                || TextUtils.isEmpty(createdBy)
                || createdBy.equals(mySchedule.getAttendeeId());
    }

    public MyScheduleDAO getMyScheduleDAO() {
        return mMyScheduleDAO;
    }

    /**
     * Reassigning this field does not change the DAO instance already passed to the network helper
     * in setup.
     */
    public void setMyScheduleDAO(MyScheduleDAO myScheduleDAO) {
        mMyScheduleDAO = myScheduleDAO;
    }

    public void setMyScheduleNetworkHelper(MyScheduleNetworkHelper networkHelper) {
        mNetworkHelper = networkHelper;
    }
}
