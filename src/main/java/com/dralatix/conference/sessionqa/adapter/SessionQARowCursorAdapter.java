/*
 * Shows each cursor row as a session entry with its title, start-to-end time and location, and
 * groups the rows under date headers. bindContents turns the current row into an event and fills
 * the row's three text views. It keeps those views in fields so that styleContents can style the
 * same views afterwards. Header id and header text both re-read the event at a given position and
 * derive from its date string, so rows with equal dates share one header.
 */
package com.dralatix.conference.sessionqa.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class SessionQARowCursorAdapter extends QMCursorAdapter{
	
	protected String TAG = SessionQARowCursorAdapter.class.getName();
	
	private VenueDAO mVenueDAO;
	private EventDAO mEventDAO;
	/**
	 * These three views are overwritten on every bind. styleContents uses whichever row was bound
	 * last, so it must run after bindContents.
	 */
	private TextView mTitleTextView= null;
	private TextView mTimeTextView = null;
	private TextView mLocationTextView = null;
	
	public SessionQARowCursorAdapter(Context context, EventDAO eventDAO, VenueDAO venueDAO, QPStyleSheet styleSheet, Cursor cursor, int layout) {
		super(context, styleSheet, cursor, layout, true, true);			
		mVenueDAO = venueDAO;
		mEventDAO = eventDAO;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		QPEvent qEvent = mEventDAO.init(cursor);
		mTitleTextView = (TextView) view.findViewById(R.id.eventRowTitle);
		mTimeTextView = (TextView) view.findViewById(R.id.eventRowScheduledTime);
		mLocationTextView = (TextView) view.findViewById(R.id.eventRowLocation);
		TextUtility.setText(mTitleTextView, qEvent.getTitle());
		String startTime = DateTimeExtensions.formatTime(qEvent.getStartTime());
		String endTime = DateTimeExtensions.formatTime(qEvent.getEndTime());
		String time = startTime + " - " + endTime;
		TextUtility.setText(mTimeTextView, time);
		TextUtility.setText(mLocationTextView, mEventDAO.getEventLocationWithVenue(qEvent, mVenueDAO));
	}

	@Override
	protected void styleContents(){
		TextUtility.setTextStylePrimary(mTitleTextView, styleSheet);
		TextUtility.setTextStyleSecondary(mTimeTextView, styleSheet);
		TextUtility.setTextStyleSecondary(mLocationTextView, styleSheet);
	}
	
	@Override
	public long getHeaderId(int position) {
        QPEvent qEvent = mEventDAO.init(this.getCursor(), position);
        String eventDate = qEvent.getEventDate();
        // An empty or missing date maps to id 0; any other date maps to the string's hash, so
        // every row with the same date string gets the same id.
        return TextUtils.isEmpty(eventDate) ? 0 : eventDate.hashCode();
    }
	
	@Override
	protected String getHeaderViewText(int position) {
		QPEvent qEvent = mEventDAO.init(this.getCursor(), position);
		String eventDate = qEvent.getEventDate();
		// Mirrors getHeaderId: an empty date gives empty header text; otherwise the date is
		// reformatted as weekday, month name and day.
		return TextUtils.isEmpty(eventDate) ? ""
				: DateTimeExtensions.formatDateString(eventDate,
						"EEEE MMMM d");
	}
	
}
