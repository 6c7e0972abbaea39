/*
 * Defines the contract for schedule-entry access. It covers looking up an entry by object and
 * attendee, building new entries from meetings or events, listing an attendee's entries or their
 * events, and bulk-deleting by object type. It keeps a QPQuickEvent that implementations can use
 * to find the current user.
 */
package com.dralatix.conference.myschedule.dao;

import android.database.Cursor;

import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

public abstract class MyScheduleDAO extends QPBaseDAO<QPMySchedule> {

    /**
     * Can be replaced after construction through setQpSnapEvent; getQPQuickEvent returns whatever
     * instance is current.
     */
    protected QPQuickEvent qpSnapEvent;

    protected MyScheduleDAO(QPContext dbContext, QPLocaleAccessor locale, QPQuickEvent qpSnapEvent) {
        super(dbContext, locale);
        this.qpSnapEvent = qpSnapEvent;
    }

    public QPQuickEvent getQPQuickEvent() {
        return qpSnapEvent;
    }

    public void setQpSnapEvent(QPQuickEvent qpSnapEvent) {
        this.qpSnapEvent = qpSnapEvent;
    }

    public abstract QPMySchedule init(String eventId, String attendeeId);

    public abstract QPMySchedule init(String objectId, String objectType, String attendeeId);

    public abstract QPMySchedule init(QPMeeting qpMeeting, String attendeeId);

    public abstract QPMySchedule init(QPEvent qpEvent, String attendeeId);

    public abstract Cursor getListingData(String attendeeId);

    /**
     * Turns a cursor, such as one from getEventsListingData, into event objects.
     */
    public abstract ArrayList<QPEvent> convertToEventList(Cursor cursor);

    public abstract Cursor getEventsListingData(String attendeeId);

    /**
     * Removes every entry of the given object type, with no filter on attendee.
     */
    public abstract void deleteMySchedulesByObjectType(String objectType);

}
