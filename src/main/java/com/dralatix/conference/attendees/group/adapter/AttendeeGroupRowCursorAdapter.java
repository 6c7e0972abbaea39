/*
 * Builds the group-row adapter for the nested attendee group list, binding it to the attendee
 * group DAO and the section header text, while row handling comes from GroupRowCursorAdapter.
 */
package com.dralatix.conference.attendees.group.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.attendees.group.dao.AttendeeGroupDAO;
import com.dralatix.conference.attendees.group.model.QPAttendeeGroup;
import com.dralatix.qmactivity.nestedLists.GroupRowCursorAdapter;
import com.dralatix.qmstylesheet.QPStyleSheet;

public class AttendeeGroupRowCursorAdapter extends GroupRowCursorAdapter<AttendeeGroupDAO, QPAttendeeGroup>{
    
    public AttendeeGroupRowCursorAdapter(Context context, AttendeeGroupDAO groupDAO,
            QPStyleSheet styleSheet, Cursor c, int rowLayout, boolean useClassSpecificOnClickListener, String groupsSectionHeader) {
        super(context, groupDAO, styleSheet, c, rowLayout, useClassSpecificOnClickListener, groupsSectionHeader);
        // Both values are written again to the inherited fields after the superclass constructor
        // has run.
        this.groupDAO = groupDAO;
        this.groupsSectionHeader = groupsSectionHeader;
    }
    
    
}
