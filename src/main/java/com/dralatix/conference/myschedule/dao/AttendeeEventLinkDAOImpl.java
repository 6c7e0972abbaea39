/*
 * Builds QPAttendeeEventLink objects tied to this DAO's database context. The source can be
 * nothing, a cursor row, a cursor position, an object id or a numeric row id. Each init overload
 * only forwards to the matching model constructor.
 */
package com.dralatix.conference.myschedule.dao;

import android.database.Cursor;

import com.dralatix.conference.myschedule.model.QPAttendeeEventLink;
import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class AttendeeEventLinkDAOImpl extends AttendeeEventLinkDAO {

    public AttendeeEventLinkDAOImpl(QPContext dbContext, QPLocaleAccessor locale) {
        super(dbContext, locale);
    }

    @Override
    public QPAttendeeEventLink init() {
        return new QPAttendeeEventLink(getDbContext());
    }

    @Override
    public QPAttendeeEventLink init(Cursor cursor) {
        // Reads the cursor's current row, unlike the overload below, which is given an explicit
        // position.
        return new QPAttendeeEventLink(getDbContext(), cursor);
    }

    @Override
    public QPAttendeeEventLink init(Cursor cursor, int position) {
        return new QPAttendeeEventLink(getDbContext(), cursor, position);
    }

    @Override
    public QPAttendeeEventLink init(String objectId) {
        return new QPAttendeeEventLink(getDbContext(), objectId);
    }

    @Override
    public QPAttendeeEventLink init(long _id) {
        return new QPAttendeeEventLink(getDbContext(), _id);
    }

    @Override
    public Cursor getListingData() {
        return null;
    }
}
