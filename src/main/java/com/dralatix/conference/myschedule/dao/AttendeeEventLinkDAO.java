/*
 * Declares the abstract data-access type for attendee-event link records by binding the generic
 * base DAO to QPAttendeeEventLink.
 */
package com.dralatix.conference.myschedule.dao;

import com.dralatix.conference.myschedule.model.QPAttendeeEventLink;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class AttendeeEventLinkDAO extends QPBaseDAO<QPAttendeeEventLink> {

    public AttendeeEventLinkDAO(QPContext dbContext, QPLocaleAccessor locale) {
        super(dbContext, locale);
    }

}
