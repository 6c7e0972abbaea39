/*
 * Lists the user's schedule entries, each pointing at a session or a meeting, and opens the
 * matching details screen on a tap. onCreate looks up the My Schedule, Quick Meetings, Events and
 * Venues components by name. getLoaderContents queries the listing through getMyScheduleDAO,
 * createListAdapter passes the cursor with the event, venue and meeting DAOs to
 * MyScheduleAndMeetingsCursorRowAdapter, and onLoaderFinish installs it with the click listener. A
 * tap reads the entry at that position and picks its target by object type; onResume reloads only
 * once a first load has finished.
 */
package com.dralatix.conference.quickmeetings.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.adapter.MyScheduleAndMeetingsCursorRowAdapter;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.QPQuickMeetingsComponent;
import com.dralatix.conference.quickmeetings.dao.MeetingDAO;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.safety2015.R;

/**
 * The "My Schedule" page: the user's sessions and the meetings he owns or has accepted, by day.
 * A session opens in the Events component's details, a meeting in the meeting's details.
 */
public class MyScheduleAndMeetingsListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

    /**
     * Either of the first two may be absent; getMyScheduleDAO falls back from the My Schedule
     * component to the Quick Meetings one.
     */
    private QPMyScheduleComponent mQPMyScheduleComponent;
    private QPQuickMeetingsComponent mQPQuickMeetingsComponent;
    private QPEventsComponent mQPEventsComponent;
    /**
     * Stays null without a Venues component and is handed to the adapter as it is.
     */
    private VenueDAO mVenueDAO;
    /**
     * Set in onLoaderFinish; onResume refreshes only after it is true.
     */
    private boolean mHasLoaded = false;

    public static MyScheduleAndMeetingsListFragment newInstance(Bundle args) {
        MyScheduleAndMeetingsListFragment fragment = new MyScheduleAndMeetingsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        mQPMyScheduleComponent = (QPMyScheduleComponent) getQPQuickEvent().getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
        mQPQuickMeetingsComponent = (QPQuickMeetingsComponent) getQPQuickEvent().getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
        mQPEventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        QPVenuesComponent venuesComponent = (QPVenuesComponent) getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());
        // The Venues component is optional, unlike the Events component, which later code uses
        // without a check.
        if (venuesComponent != null) {
            mVenueDAO = venuesComponent.getVenueDAO();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // sessions and meetings may have been added or removed in the screens this one opens
        if (mHasLoaded) {
            refresh();
        }
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected int getRowLayout() {
        return R.layout.events_row;
    }

    @Override
    protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Cursor getLoaderContents() {
        String attendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        // Listing of schedule entries for the logged-in user's attendee id.
        return getMyScheduleDAO().getListingData(attendeeId);
    }

    private MyScheduleDAO getMyScheduleDAO() {
        // Expects at least one of the two components to be present; the My Schedule component wins
        // when both are.
        return mQPMyScheduleComponent != null ? mQPMyScheduleComponent.getMyScheduleDAO() : mQPQuickMeetingsComponent.getMyScheduleDAO();
    }

    private MeetingDAO getMeetingDAO() {
        // Null without Quick Meetings; the click handler checks for it before treating an entry as
        // a meeting.
        return mQPQuickMeetingsComponent != null ? mQPQuickMeetingsComponent.getMeetingDAO() : null;
    }

    @Override
    protected QMCursorAdapter createListAdapter(Cursor data) {
        // The adapter receives a null meeting DAO when Quick Meetings is absent, and a null venue
        // DAO when Venues is.
        return new MyScheduleAndMeetingsCursorRowAdapter(mContext, getMyScheduleDAO(), mQPEventsComponent.getEventDAO(), mVenueDAO,
                getMeetingDAO(), styleSheet, data, getRowLayout());
    }

    @Override
    protected void onLoaderFinish(Cursor data) {
        mHasLoaded = true;
        setListAdapter(mLoaderHelper.getAdapter(), 0, null, mContext.getString(R.string.agenda_my_schedule_empty));
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = mLoaderHelper.getAdapter().getCursor();
                // Entry at the tapped position; its object type and object id decide what opens.
                QPMySchedule mySchedule = getMyScheduleDAO().init(cursor, position);
                String objectId = mySchedule.getMyScheduleObjectId();
                Intent intent = null;
                EventDAO eventDAO = mQPEventsComponent.getEventDAO();
                // An entry whose type equals the event DAO's type name is a session; any other
                // type is treated as a meeting, and only when Quick Meetings is present.
                if (eventDAO.getObjectTypeName().equals(mySchedule.getObjectType())) {
                    QPEvent event = eventDAO.init(objectId);
                    // An intent is made only when the object is found locally; otherwise the tap
                    // does nothing.
                    if (event.exists()) {
                        intent = mQPEventsComponent.getDetailIntent(mContext, null);
                        intent.putExtra("ID", event.getId());
                    }
                    // Called once the id has been read, whether or not the event was found.
                    event.invalidate();
                } else if (getMeetingDAO() != null) {
                    QPMeeting meeting = getMeetingDAO().init(objectId);
                    if (meeting.exists()) {
                        intent = mQPQuickMeetingsComponent.getMeetingDetailIntent(mContext, null);
                        intent.putExtra("ID", meeting.getId());
                    }
                    meeting.invalidate();
                }
                // The intent stays null when the object is missing or the entry is a meeting
                // without Quick Meetings.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        };
    }
}
