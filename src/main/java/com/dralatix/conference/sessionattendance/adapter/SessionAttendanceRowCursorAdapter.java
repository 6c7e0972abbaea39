/*
 * Draws attended-session rows with the events list's row binding and styling, grouping rows under
 * sticky headers by event date. The header text for a position comes from the event built at that
 * cursor row, and the header id is the hash of that text in upper case.
 */
package com.dralatix.conference.sessionattendance.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.dralatix.conference.events.adapter.ParentRowCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;

public class SessionAttendanceRowCursorAdapter extends ParentRowCursorAdapter {

    private EventDAO mEventDAO;
    public SessionAttendanceRowCursorAdapter(Context context, QPStyleSheet styleSheet, EventDAO eventDAO, VenueDAO venueDAO, Cursor c, int layout, boolean allowListItemClick) {
        // The false argument is fixed here, while allowListItemClick is passed through from the
        // caller.
        super(context, styleSheet, eventDAO, venueDAO, c, layout, false, allowListItemClick);
        mEventDAO = eventDAO;
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        super.bindContents(view, context, cursor);
    }

    @Override
    protected void styleContents() {
        super.styleContents();
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose date text differs only in letter case share one header: "abc" and "ABC" both
        // hash "ABC".
        return getHeaderViewText(position).toUpperCase().hashCode();
    }

    @Override
    protected String getHeaderViewText(int position) {
        // Builds the event for the row at this position through the event DAO, so header text
        // matches that row's event.
        QPEvent qEvent = mEventDAO.init(getCursor(), position);
        String headerText = qEvent.getEventDate();
        return headerText;
    }
}
