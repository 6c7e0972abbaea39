/*
 * Declares the data-access contract for session attendance records on top of QPBaseDAO. Subclasses
 * supply the queries: a cursor of an attendee's attended events, whether any record exists for an
 * attendee, and a lookup by event and attendee.
 */
package com.dralatix.conference.sessionattendance.dao;

import android.database.Cursor;

import com.dralatix.conference.sessionattendance.model.QPMySessionAttendance;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class MySessionAttendanceDAO extends QPBaseDAO<QPMySessionAttendance> {

    public MySessionAttendanceDAO(QPContext context, QPLocaleAccessor qpLocaleAccessor) {
        super(context, qpLocaleAccessor);
    }

    public abstract Cursor getMySessionAttendanceEvents(String attendeeId);
    public abstract boolean hasSessionAttendanceEvents(String attendeeId);
    public abstract QPMySessionAttendance init(String objectId, String attendeeId);
}
