package com.dralatix.conference.attendees.dao;

import android.database.Cursor;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import org.json.JSONObject;

public abstract class AttendeeDAO extends QPBaseDAO<QPAttendee> implements QPObjectTypeNameProvider {

    protected QPQuickEvent qpSnapEvent;

    public AttendeeDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor, QPQuickEvent qpSnapEvent) {
        super(qpContext, qpLocaleAccessor);
        this.qpSnapEvent = qpSnapEvent;
    }

    @Override
    public String getObjectTypeName() {
        return "Attendee";
    }

    /**
     * Creates an attendee from the attendee record sent by the server (e.g. in the login response);
     * it takes the local row of the same attendeeId, if any, when saved.
     */
    public abstract QPAttendee init(JSONObject jsonObject);

    public abstract Cursor getAttendeesListFilterByName(String name);

    public abstract Cursor getAttendeesListFilterByCompany(String company);

    /**
     * Attendees who accept messages, other than the logged-in user, whose name matches.
     */
    public abstract Cursor getAttendeesAvailableForMessagingFilterByName(String name);
}
