/*
 * Binds each schedule row to its event's title, time range and location, and groups rows under
 * date headers. bindContents rebuilds a QPEvent from the cursor row and stores the row's views in
 * fields. styleContents then styles those same fields, so it depends on bindContents having run
 * for the same row first. Header ids and header labels both re-read the event at a given cursor
 * position and use its date string.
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
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class MyScheduleCursorRowAdapter extends QMCursorAdapter {

	/**
	 * Reads events from cursor rows and also resolves their venue-based location text.
	 */
	protected EventDAO mEventDAO;
	protected VenueDAO mVenueDAO;

	/**
	 * These view fields hold only the views of the row bound most recently, because they are
	 * overwritten on every bind.
	 */
	protected TextView mTitleTextView;
	protected TextView mTimeTextView;
	protected TextView mLocationTextView;
	protected ImageView mMyScheduleIndImageView;

	public MyScheduleCursorRowAdapter(Context context, EventDAO eventDAO, VenueDAO venueDAO, QPStyleSheet styleSheet,
			Cursor c, int rowLayout) {
		super(context, styleSheet, c, rowLayout, false, true);
		mEventDAO = eventDAO;
		mVenueDAO = venueDAO;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		// The event is built from the cursor's current row, so the cursor must already be
		// positioned on the row being bound.
		QPEvent event = mEventDAO.init(cursor);
		mTitleTextView = (TextView) view.findViewById(R.id.eventRowTitle);
		mTimeTextView = (TextView) view.findViewById(R.id.eventRowScheduledTime);
		mLocationTextView = (TextView) view.findViewById(R.id.eventRowLocation);
		mMyScheduleIndImageView = (ImageView) view.findViewById(R.id.eventMyScheduleInd);

		String eventTitle = event.getTitle();
		TextUtility.setText(mTitleTextView, eventTitle);

		String startTime = DateTimeExtensions.formatTime(event.getStartTime());
		String endTime = DateTimeExtensions.formatTime(event.getEndTime());
		// Shows the time as "start - end", with both ends formatted by the same time formatter.
		TextUtility.setText(mTimeTextView, startTime + " - " + endTime);

		TextUtility.setText(mLocationTextView, mEventDAO.getEventLocationWithVenue(event, mVenueDAO));

		// The in-schedule indicator is always hidden in this list.
		TextUtility.setViewVisibility(mMyScheduleIndImageView, View.GONE);
	}

	@Override
	protected void styleContents() {
		// The title is two size units larger than the default and uses the primary colour; time
		// and location use the secondary colour.
		TextUtility.setTextStyle(mTitleTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(),
				Typeface.BOLD);

		TextUtility.setTextStyle(mTimeTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(),
				Typeface.BOLD);

		TextUtility.setTextStyle(mLocationTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(),
				Typeface.NORMAL);

	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose event date strings are equal get the same hash, so they share one header;
		// getEventDate must not return null here.
		QPEvent event = mEventDAO.init(getCursor(), position);
		String date = event.getEventDate();
		return date.hashCode();
	}

	@Override
	protected String getHeaderViewText(int position) {
		QPEvent event = mEventDAO.init(getCursor(), position);
		// The pattern gives an abbreviated weekday, abbreviated month, day of month and four-digit
		// year.
		String dateString = DateTimeExtensions.formatDateString(event.getEventDate(), "EEE, MMM d, yyyy");
		return dateString;
	}
}
