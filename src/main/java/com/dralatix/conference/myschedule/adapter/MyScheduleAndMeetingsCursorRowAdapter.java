/*
 * Binds rows of a schedule cursor to a row layout and groups them under a header per date. Each
 * row is read into a schedule entry, whose title and start–end time fill the row. The location is
 * looked up from the event or meeting the entry points to, chosen by object type. bindContents
 * stores the row's views in fields, and styleContents styles whichever views the latest
 * bindContents call found.
 */
package com.dralatix.conference.myschedule.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.dao.MeetingDAO;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

/**
 * Rows of My Schedule (MySchedules): the user's sessions and, with Quick Meetings, his meetings, under a header per day.
 */
public class MyScheduleAndMeetingsCursorRowAdapter extends QMCursorAdapter {

	protected MyScheduleDAO mMyScheduleDAO;
	protected EventDAO mEventDAO;
	protected VenueDAO mVenueDAO;
	protected MeetingDAO mMeetingDAO;

	/**
	 * Views of the row bound last, reassigned for every row and read by styleContents.
	 */
	protected TextView mTitleTextView;
	protected TextView mTimeTextView;
	protected TextView mLocationTextView;
	protected ImageView mMyScheduleIndImageView;

	public MyScheduleAndMeetingsCursorRowAdapter(Context context, MyScheduleDAO myScheduleDAO, EventDAO eventDAO, VenueDAO venueDAO,
			MeetingDAO meetingDAO, QPStyleSheet styleSheet, Cursor c, int rowLayout) {
		super(context, styleSheet, c, rowLayout, false, true);
		mMyScheduleDAO = myScheduleDAO;
		mEventDAO = eventDAO;
		mVenueDAO = venueDAO;
		mMeetingDAO = meetingDAO;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		QPMySchedule mySchedule = mMyScheduleDAO.init(cursor);
		mTitleTextView = (TextView) view.findViewById(R.id.eventRowTitle);
		mTimeTextView = (TextView) view.findViewById(R.id.eventRowScheduledTime);
		mLocationTextView = (TextView) view.findViewById(R.id.eventRowLocation);
		mMyScheduleIndImageView = (ImageView) view.findViewById(R.id.eventMyScheduleInd);

		TextUtility.setText(mTitleTextView, mySchedule.getTitle());

		String startTime = DateTimeExtensions.formatTime(mySchedule.getStartTime());
		String endTime = DateTimeExtensions.formatTime(mySchedule.getEndTime());
		// Start and end are formatted separately and joined with " - ".
		TextUtility.setText(mTimeTextView, startTime + " - " + endTime);

		TextUtility.setText(mLocationTextView, getLocation(mySchedule));

		// Every row here is already in the schedule, so the schedule indicator icon is hidden.
		TextUtility.setViewVisibility(mMyScheduleIndImageView, View.GONE);
	}

	private String getLocation(QPMySchedule mySchedule) {
		String location = "";
		String objectId = mySchedule.getMyScheduleObjectId();
		// An entry whose type matches the event DAO's type name is a session and gets its location
		// with venue. Anything else is treated as a meeting, but only when a meeting DAO was
		// given. A missing object or a null meeting DAO gives an empty string, and each loaded
		// object is invalidated after use.
		if (mEventDAO.getObjectTypeName().equals(mySchedule.getObjectType())) {
			QPEvent event = mEventDAO.init(objectId);
			if (event.exists()) {
				location = mEventDAO.getEventLocationWithVenue(event, mVenueDAO);
			}
			event.invalidate();
		} else if (mMeetingDAO != null) {
			QPMeeting meeting = mMeetingDAO.init(objectId);
			if (meeting.exists()) {
				location = meeting.getLocation();
			}
			meeting.invalidate();
		}
		return location;
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextStyle(mTitleTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(),
				Typeface.BOLD);

		TextUtility.setTextStyle(mTimeTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(),
				Typeface.BOLD);

		TextUtility.setTextStyle(mLocationTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(),
				Typeface.NORMAL);
	}

	@Override
	public long getHeaderId(int position) {
		// Reads the entry at the given position of the adapter's current cursor, apart from row
		// binding.
		QPMySchedule mySchedule = mMyScheduleDAO.init(getCursor(), position);
		// Rows with the same date string get the same id and so share one header.
		return mySchedule.getDate().hashCode();
	}

	@Override
	protected String getHeaderViewText(int position) {
		QPMySchedule mySchedule = mMyScheduleDAO.init(getCursor(), position);
		// The header text is the entry's date formatted with the DATE_EVENT pattern.
		return DateTimeExtensions.formatDateString(mySchedule.getDate(), DateTimeExtensions.DATE_EVENT);
	}
}
