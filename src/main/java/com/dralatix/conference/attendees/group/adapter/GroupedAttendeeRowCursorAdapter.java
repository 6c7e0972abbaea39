/*
 * Attendee list adapter whose background search stays inside one group. With no group id it uses
 * the inherited search. Inside a group it queries the group DAO by name or by company, depending
 * on the search type, and reports how many rows were found.
 */
package com.dralatix.conference.attendees.group.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.adapter.AttendeeRowCursorAdapter;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.group.dao.AttendeeGroupDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.TextUtility;

public class GroupedAttendeeRowCursorAdapter extends AttendeeRowCursorAdapter {

    /**
     * Fixed at construction. Empty means the list is at the root or All level.
     */
    private String currentGroupId;
    private AttendeeGroupDAO groupDAO;
    
    public GroupedAttendeeRowCursorAdapter(Context context, AttendeeDAO attendeeDAO, 
            AttendeeGroupDAO groupDAO, QPStyleSheet styleSheet, QPAttendeesComponent component, Cursor c, int rowLayout,
            boolean useClassSpecificOnClickListener, String currentGroupId) {
        super(context, attendeeDAO, styleSheet, component, c, rowLayout, useClassSpecificOnClickListener);
        this.currentGroupId = currentGroupId;
        this.groupDAO = groupDAO;
    }
    
    /**
     * Modifies the base class's search so that it filters by current group.
     */
    @Override 
    public Cursor runQueryOnBackgroundThread(CharSequence constraint){
        Cursor cursor;
        if(TextUtility.isEmpty(currentGroupId)){
            //at root level or at "All" group level, so fall back to parent implementation.
            cursor = super.runQueryOnBackgroundThread(constraint);
        }else{
            // A filter provider set on the adapter takes precedence over the group queries, and
            // its cursor is returned without the count being reported.
            FilterQueryProvider filter = getFilterQueryProvider();
            if (filter != null) {
                return filter.runQuery(constraint);
            }
            
            // search type 1 searches by company, everything else by person name
            switch (getSearchType()) {
                case SEARCH_COMPANY:
                    // The constraint text and the current group id are both handed to the DAO, so
                    // only attendees linked to this group can match.
                    cursor = groupDAO.getAttendeesListFilteredByCompanyAndGroup(constraint.toString(), currentGroupId);
                    break;
                case SEARCH_NAME:
                default:
                    cursor = groupDAO.getAttendeesListFilteredByNameAndGroup(constraint.toString(), currentGroupId);
                    break;                   
            }
            // The count is reported only when a query produced a cursor.
            if(cursor != null)
                sendMessageHandle(cursor.getCount());
        }
        return cursor;
    }
    
}
