package com.dralatix.conference.attendees.group.dao;

import android.database.Cursor;

import com.dralatix.conference.attendees.group.model.QPAttendeeGroup;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * Data access for attendee groups. Cursors returned here are closed by the caller, as
 * groupDataIsAvailable does.
 */
public abstract class AttendeeGroupDAO extends QPBaseDAO<QPAttendeeGroup> {
    
    public AttendeeGroupDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    /**
     * Returns a cursor representing all of the attendees that are linked
     * with the given attendee group.
     *
     * @param groupId The groupId to retrieve all attendees for
     * @return A cursor representing all of the linked attendees
     */
    public abstract Cursor getAttendeesListFilteredByGroup(String groupId);
    
    /**
     * Returns attendees in the given group whose name contains the given text.
     */
    public abstract Cursor getAttendeesListFilteredByNameAndGroup(String name, String groupId);
    
    /**
     * Returns attendees in the given group whose company contains the given text.
     */
    public abstract Cursor getAttendeesListFilteredByCompanyAndGroup(String company, String groupId);
    
    /**
     * Gets all of the attendee groups that exist at the root level.
     *
     * @return A cursor containing data representing all root level groups
     */
    public abstract Cursor getRootLevelGroups();

    /**
     * Retrieves the groups that are nested within the group
     * that has the given groupId.
     *
     * @param groupId The id of the group that we are getting the contents of
     * @return A cursor containing data representing the nested groups, or null
     * if there are none
     */
    public abstract Cursor getGroupsListWithin(String groupId);
    
}
