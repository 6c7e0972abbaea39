/*
 * Binds attendee rows of a cursor-backed list and supports filtering and sectioning. Each bind
 * turns the cursor row into a QPAttendee, fills name, title and company, and hides title or
 * company when empty. styleContents styles the views that bindContents last stored in the fields,
 * so it must run after a bind. Filtering goes to a supplied FilterQueryProvider when one is set,
 * otherwise to a name or company query chosen by the search type. Section headers come from the
 * first letter of each attendee's last name.
 */
package com.dralatix.conference.attendees.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class AttendeeParentRowCursorAdapter extends QMCursorAdapter {

    /**
     * These are the search type values. Show and search type both start as SEARCH_NAME, and any
     * unknown search type falls back to a name search.
     */
    public static final int SEARCH_NAME = 0;
    public static final int SEARCH_COMPANY = 1;

    protected QPAttendeesComponent mQPAttendeesComponent;
    protected AttendeeDAO mAttendeeDAO;

    protected TextView mNameTextView;
    protected TextView mTitleTextView;
    protected TextView mCompanyTextView;

    public AttendeeParentRowCursorAdapter(Context context,
            AttendeeDAO attendeeDAO,
            QPStyleSheet styleSheet,
            QPAttendeesComponent attendeesComponent,
            Cursor c,
            int layout,
            boolean autoRequery,
            boolean allowListItemClick) {
        super(context, styleSheet, c, layout, autoRequery, allowListItemClick);
        mAttendeeDAO = attendeeDAO;
        mQPAttendeesComponent = attendeesComponent;
        setShowType(SEARCH_NAME);
        setSearchType(SEARCH_NAME);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        // The view lookups are stored in fields rather than locals because styleContents reads
        // them.
        QPAttendee attendee = mAttendeeDAO.init(cursor);
        mNameTextView = (TextView) view.findViewById(R.id.attendeeRowName);
        mTitleTextView = (TextView) view.findViewById(R.id.attendeeRowTitle);
        mCompanyTextView = (TextView) view.findViewById(R.id.attendeeRowCompany);

        TextUtility.setText(mNameTextView, attendee.getFullName());
        TextUtility.setText(mTitleTextView, attendee.getTitle());
        TextUtility.setText(mCompanyTextView, attendee.getCompany());
        TextUtility.setViewVisibility(mTitleTextView, TextUtils.isEmpty(attendee.getTitle()) ? View.GONE : View.VISIBLE);
        TextUtility.setViewVisibility(mCompanyTextView, TextUtils.isEmpty(attendee.getCompany()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void styleContents() {
        // Refreshes the cached style sheet from the base adapter before styling.
        styleSheet = getStyleSheet();
        TextUtility.setTextStyle(mNameTextView, styleSheet.getAttendeeTitleTextSize(), styleSheet.getPrimaryColor(), Typeface.BOLD);
        TextUtility.setTextStyle(mTitleTextView, styleSheet.getAttendeeSecondaryTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
        TextUtility.setTextStyle(mCompanyTextView, styleSheet.getAttendeeSecondaryTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A provider set from outside takes over filtering completely, and the row count below is
        // then not reported.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        Cursor cursor;
        switch (getSearchType()) {
            case SEARCH_COMPANY:
                cursor = mAttendeeDAO.getAttendeesListFilterByCompany(constraint.toString());
                break;
            case SEARCH_NAME:
            default:
                cursor = mAttendeeDAO.getAttendeesListFilterByName(constraint.toString());
                break;
        }
        // The row count of the filter result is passed on through sendMessageHandle before the
        // cursor is returned.
        sendMessageHandle(cursor.getCount());
        return cursor;
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids ignore case, so "smith" and "Stone" both map to "S" and share one header.
        return getHeaderViewText(position).toUpperCase().hashCode();
    }

    /**
     * Rows are grouped by the first letter of the attendee's last name.
     */
    @Override
    protected String getHeaderViewText(int position) {
        QPAttendee attendee = mAttendeeDAO.init(getCursor(), position);
        String lastName = attendee.getLastName();
        // Takes the first character as stored, so case is normalized only in getHeaderId. A row
        // with no last name gets an empty header text.
        return TextUtils.isEmpty(lastName) ? "" : lastName.substring(0, 1);
    }
}
