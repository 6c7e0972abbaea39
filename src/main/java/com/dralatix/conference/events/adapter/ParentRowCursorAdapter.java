/*
 * Binds cursor rows to event list items: the title, the time range (with the date when asked), the
 * location, and a schedule marker. It also styles those views from the style sheet. Filtering runs
 * a title search through the event DAO unless a filter query provider is set.
 */
package com.dralatix.conference.events.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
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

public class ParentRowCursorAdapter extends QMCursorAdapter {
	/**
	 * These view fields hold the views of the row bound last, and styleContents styles those
	 * views.
	 */
	protected TextView mTitleTextView;
	protected TextView mTimeTextView;
	protected TextView mLocationTextView;
	protected ImageView mMyScheduleIndImageView;
	protected EventDAO mEventDAO;
	protected VenueDAO mVenueDAO;
	private boolean mShowDate = false;
	/**
	 * Chooses the shorter date pattern, and takes effect only when mShowDate is also true.
	 */
	private boolean mShowShortDay = false;


	public ParentRowCursorAdapter(Context context, 
			QPStyleSheet styleSheet, 
			EventDAO eventDAO , 
			VenueDAO venueDAO , 
			Cursor c, 
			int layout, 
			boolean autoRequery,
			boolean allowListItemClick) {
		super(context, styleSheet, c, layout, autoRequery, allowListItemClick);
		mEventDAO = eventDAO;
		mVenueDAO = venueDAO;
	}

	public void setShowDate(boolean flag){
		mShowDate = flag;
	}
	
	public void setShowShortDay(boolean flag){
		mShowShortDay = flag;
	}
	
	@Override
	protected void bindContents(View v, Context context, Cursor cursor) {
		// Reads the event from the cursor's current row, so the cursor must already be positioned.
		QPEvent event = mEventDAO.init(cursor);
		mTitleTextView = (TextView) v.findViewById(R.id.eventRowTitle);
		mTimeTextView = (TextView) v.findViewById(R.id.eventRowScheduledTime);
		mLocationTextView = (TextView) v.findViewById(R.id.eventRowLocation);
		mMyScheduleIndImageView = (ImageView) v.findViewById(R.id.eventMyScheduleInd);

		String eventTitle = event.getTitle();
		TextUtility.setText(mTitleTextView, eventTitle);

		String startTime = DateTimeExtensions.formatTime(event.getStartTime());
		String endTime = DateTimeExtensions.formatTime(event.getEndTime());
		
		// With both flags on, the second format replaces the first. The text reads as the date, a
		// space, then "start - end".
		if(mShowDate){
			String date = DateTimeExtensions.formatDateString(event.getEventDate(), "EEEE MMMM d");
			if(mShowShortDay){
				date = DateTimeExtensions.formatDateString(event.getEventDate(), "EEE, MMM d, yyyy");
			}
			TextUtility.setText(mTimeTextView, date + " " + startTime + " - " + endTime);
		} else {
			TextUtility.setText(mTimeTextView, startTime + " - " + endTime);
		}
		TextUtility.setText(mLocationTextView, mEventDAO.getEventLocationWithVenue(event, mVenueDAO));

		String myScheduleId = event.getEventId();
		// An event with no id hides the schedule marker. Nothing here makes it visible again for
		// an event that has an id.
		if(TextUtils.isEmpty(myScheduleId)){
			mMyScheduleIndImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void styleContents(){
		// Reads the views found by the latest bindContents call; before any bind they are still
		// null.
		styleSheet = getStyleSheet();
		// The title is two size units larger than the default text, bold, and in the primary
		// color; the time and location use the default size and secondary color.
		TextUtility.setTextStyle(mTitleTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mTimeTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mLocationTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence charSequence) {
		Cursor cursor;
		// A set provider replaces the DAO search entirely, and then no count message is sent.
		if (getFilterQueryProvider() != null) {
			cursor = getFilterQueryProvider().runQuery(charSequence);
		}
		else
		{   
			// Just search by the title
			switch(getSearchType()) {
				// Search type 0 and every other type run the same title filter. The query must be
				// non-null, because toString is called on it.
				case 0:
					cursor = mEventDAO.getEventsListFilterByTitle(charSequence.toString());
					break;

				default:
					cursor = mEventDAO.getEventsListFilterByTitle(charSequence.toString());
			}
			// Reports the row count of the DAO cursor, which must not be null.
			sendMessageHandle(cursor.getCount());
		}

		return cursor;
	}



}
