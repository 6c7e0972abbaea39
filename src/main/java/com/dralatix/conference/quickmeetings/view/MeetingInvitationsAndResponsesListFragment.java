/*
 * Lists the user's meeting invitations followed by the responses to meetings he owns, in one list,
 * and opens the matching screen on a tap. getLoaderContents stacks the two DAO cursors in a
 * MergeCursor, createListAdapter wraps the result in MeetingRowCursorAdapter keyed by the same
 * attendee id, and onLoaderFinish installs that adapter with its empty text and the click
 * listener. mHasLoaded makes onResume reload only after a first load has finished.
 */
package com.dralatix.conference.quickmeetings.view;

import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.quickmeetings.QPQuickMeetingsComponent;
import com.dralatix.conference.quickmeetings.adapter.MeetingRowCursorAdapter;
import com.dralatix.conference.quickmeetings.dao.MeetingDAO;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.safety2015.R;

/**
 * The "Invites" page: the invitations the user has to answer, then the responses to his meetings (and the
 * cancellations of meetings he accepted) he has not seen yet. An invitation opens the response screen,
 * a meeting of his own its details.
 */
public class MeetingInvitationsAndResponsesListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

    /**
     * Looked up by name in onCreate and then used without a null check, so this page needs the
     * Quick Meetings component to be present.
     */
    private QPQuickMeetingsComponent mQPQuickMeetingsComponent;
    /**
     * Set in onLoaderFinish; keeps onResume from starting a refresh before the first load
     * completes.
     */
    private boolean mHasLoaded = false;

    public static MeetingInvitationsAndResponsesListFragment newInstance(Bundle args) {
        MeetingInvitationsAndResponsesListFragment fragment = new MeetingInvitationsAndResponsesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        mQPQuickMeetingsComponent = (QPQuickMeetingsComponent) getQPQuickEvent().getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // answered invitations and read responses leave the list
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

    private String getAttendeeId() {
        return getQPQuickEvent().getQPUserManager().getUserAttendeeId();
    }

    @Override
    protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Cursor getLoaderContents() {
        MeetingDAO meetingDAO = mQPQuickMeetingsComponent.getMeetingDAO();
        String attendeeId = getAttendeeId();
        // MergeCursor runs through the invitations cursor first, then the responses cursor; with 3
        // invitations and 2 responses, positions 0 to 2 are invitations and 3 to 4 are responses.
        return new MergeCursor(new Cursor[] {
                meetingDAO.getMeetingInvitesForAttendee(attendeeId),
                meetingDAO.getMeetingInviteResponseForOwner(attendeeId)
        });
    }

    @Override
    protected QMCursorAdapter createListAdapter(Cursor data) {
        // The adapter gets the same attendee id as the query, so its header split matches the rows
        // loaded.
        return new MeetingRowCursorAdapter(mContext, mQPQuickMeetingsComponent.getMeetingDAO(), getAttendeeId(), styleSheet, data, getRowLayout());
    }

    @Override
    protected void onLoaderFinish(Cursor data) {
        mHasLoaded = true;
        // The string is shown in place of the list when the merged cursor has no rows.
        setListAdapter(mLoaderHelper.getAdapter(), 0, null, mContext.getString(R.string.agenda_invites_empty));
        // The listener is set again each time a load finishes, after the adapter is in place.
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = mLoaderHelper.getAdapter().getCursor();
                // The tapped position indexes the adapter's current merged cursor, the same rows
                // the list shows.
                QPMeeting meeting = mQPQuickMeetingsComponent.getMeetingDAO().init(cursor, position);
                Intent intent;
                // IsInvite alone decides here, without the status check isPendingInvitation adds;
                // meetings not inviting the user open their details instead.
                if (meeting.IsInvite(getAttendeeId())) {
                    intent = mQPQuickMeetingsComponent.getMeetingResponseIntent(mContext, null);
                } else {
                    intent = mQPQuickMeetingsComponent.getMeetingDetailIntent(mContext, null);
                }
                // Both screens receive the meeting's id under "ID".
                intent.putExtra("ID", meeting.getId());
                startActivity(intent);
            }
        };
    }
}
