/*
 * Declares the data-access contract for meetings, adding to QPBaseDAO several queries keyed by an
 * owner or attendee id that return cursors, plus one that returns a count of pending invites.
 */
package com.dralatix.conference.quickmeetings.dao;

import android.database.Cursor;

import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class MeetingDAO extends QPBaseDAO<QPMeeting> implements QPObjectTypeNameProvider {

    /**
     * Supplies the type name QPObjectTypeNameProvider asks for; it is a constant, so every
     * instance reports the same name.
     */
    @Override
    public String getObjectTypeName(){
        return "Meeting";
    }

    public MeetingDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    public abstract Cursor getAllOwnedMeetingsByOwnerId(String ownerId);

    public abstract Cursor getMeetingsWithAttendeeId(String attendeeId);

    public abstract Cursor getMeetingsAcceptedAndActiveWithAttendeeId(String attendeeId);

    public abstract Cursor getMeetingInvitesForAttendee(String attendeeId);

    public abstract int getNumberOfPendingInvites(String attendeeId);

    public abstract Cursor getMeetingInviteResponseForOwner(String attendeeId);
}
