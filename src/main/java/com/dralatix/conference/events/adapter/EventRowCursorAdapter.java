/*
 * Event list row adapter that keeps every binding, styling and filtering behaviour of its parent.
 * It fixes automatic requery off and item clicks on.
 */
package com.dralatix.conference.events.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;

public class EventRowCursorAdapter extends ParentRowCursorAdapter{
	public EventRowCursorAdapter(Context context,
			QPStyleSheet styleSheet, 
			EventDAO eventDAO,
			VenueDAO venueDAO, 
			Cursor c,
			int layoutId) {
		// The last two values are autoRequery and allowListItemClick.
		super(context, styleSheet, eventDAO, venueDAO, c, layoutId, false, true);
	}

	@Override
	protected void bindContents(View v, Context context, Cursor cursor) {
		super.bindContents(v, context, cursor);
	}

	@Override
	protected void styleContents() {
		super.styleContents();
	}
}
