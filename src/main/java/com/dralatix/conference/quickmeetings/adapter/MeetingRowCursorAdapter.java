/*
 * Binds each meeting row of a cursor into the views of the shared row layout and sorts rows under
 * two headers. bindContents builds a QPMeeting from the row the cursor points at through the DAO,
 * then fills the title, a date and time line and a status line. styleContents styles the views
 * that bindContents stored last, so it needs to run after it for the same row. getHeaderId and
 * getHeaderViewText read the row at a position again and put pending invitations of mAttendeeId
 * under one header and every other row under the other.
 */
package com.dralatix.conference.quickmeetings.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.quickmeetings.dao.MeetingDAO;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

/**
 * Rows of the user's meeting invitations and of the responses (or cancellations) he has not seen yet:
 * the invitations to answer first, then the responses.
 */
public class MeetingRowCursorAdapter extends QMCursorAdapter {

	/**
	 * Returned by getHeaderId; rows with equal ids share a header, so these two values must
	 * differ.
	 */
	private static final long HEADER_INVITATIONS = 0;
	private static final long HEADER_RESPONSES = 1;

	protected MeetingDAO mMeetingDAO;
	/**
	 * The user's attendee id, checked against each meeting's invitees in isPendingInvitation.
	 */
	protected String mAttendeeId;

	/**
	 * Set by every bindContents call and read by styleContents, so they always hold the views of
	 * the row bound last.
	 */
	protected TextView mTitleTextView;
	protected TextView mTimeTextView;
	protected TextView mStatusTextView;
	protected ImageView mIndicatorImageView;

	public MeetingRowCursorAdapter(Context context, MeetingDAO meetingDAO, String attendeeId, QPStyleSheet styleSheet,
			Cursor c, int rowLayout) {
		super(context, styleSheet, c, rowLayout, false, true);
		mMeetingDAO = meetingDAO;
		mAttendeeId = attendeeId;
	}

	/**
	 * An invitation of the user to a meeting that still takes place, still to be answered
	 */
	public boolean isPendingInvitation(QPMeeting meeting) {
		// Both checks must hold; a cancelled invitation fails the status check and falls under the
		// responses header.
		return meeting.IsInvite(mAttendeeId) && QPMeeting.MEETING_STATUS.Activated.name().equals(meeting.getStatus());
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		// Meeting built from the row the cursor currently points at.
		QPMeeting meeting = mMeetingDAO.init(cursor);
		mTitleTextView = (TextView) view.findViewById(R.id.eventRowTitle);
		mTimeTextView = (TextView) view.findViewById(R.id.eventRowScheduledTime);
		mStatusTextView = (TextView) view.findViewById(R.id.eventRowLocation);
		mIndicatorImageView = (ImageView) view.findViewById(R.id.eventMyScheduleInd);

		TextUtility.setText(mTitleTextView, meeting.getTitle());

		String date = DateTimeExtensions.formatDateString(meeting.getMeetingDate(), DateTimeExtensions.DATE_NEW_MEETING);
		String startTime = DateTimeExtensions.formatTime(meeting.getStartTime());
		String endTime = DateTimeExtensions.formatTime(meeting.getEndTime());
		// Shown as the date, a space, the start time, " - " and the end time.
		TextUtility.setText(mTimeTextView, date + " " + startTime + " - " + endTime);

		String status;
		// Three cases in order: cancelled, then an invitation still to answer (localized through
		// L, with the resource string passed as fallback), then the new-responses label for
		// everything else.
		if (QPMeeting.MEETING_STATUS.Cancelled.name().equals(meeting.getStatus())) {
			status = context.getString(R.string.agenda_meeting_status_cancelled);
		} else if (isPendingInvitation(meeting)) {
			status = L.getString(L.LABEL_PENDING, context.getString(R.string.LABEL_PENDING));
		} else {
			status = context.getString(R.string.agenda_meeting_new_responses);
		}
		// An empty location adds no prefix; a location "Room 4" on a pending invitation gives
		// "Room 4 - " followed by the pending label.
		if (!TextUtils.isEmpty(meeting.getLocation())) {
			status = meeting.getLocation() + " - " + status;
		}
		TextUtility.setText(mStatusTextView, status);

		// The indicator in the shared row layout is hidden for every row of this list.
		TextUtility.setViewVisibility(mIndicatorImageView, View.GONE);
	}

	@Override
	protected void styleContents() {
		// Title is two units above the default text size and in the primary color; the other two
		// lines use the default size and the secondary color.
		TextUtility.setTextStyle(mTitleTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(),
				Typeface.BOLD);
		TextUtility.setTextStyle(mTimeTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(),
				Typeface.BOLD);
		TextUtility.setTextStyle(mStatusTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(),
				Typeface.NORMAL);
	}

	@Override
	public long getHeaderId(int position) {
		// Reads the row at the given position rather than the current one, so headers follow the
		// same split as isPendingInvitation.
		QPMeeting meeting = mMeetingDAO.init(getCursor(), position);
		return isPendingInvitation(meeting) ? HEADER_INVITATIONS : HEADER_RESPONSES;
	}

	@Override
	protected String getHeaderViewText(int position) {
		// Header text is derived from getHeaderId, so the label and the grouping cannot disagree.
		return getHeaderId(position) == HEADER_INVITATIONS
				? getContext().getString(R.string.agenda_invitations)
				: getContext().getString(R.string.agenda_responses);
	}
}
