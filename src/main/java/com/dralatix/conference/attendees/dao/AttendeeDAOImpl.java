/*
 * Implements attendee data access on the Attendees table of the conference database. The init
 * overloads build attendee objects from nothing, a cursor row, an attendeeId, a row id or a server
 * JSON record. Every listing query starts from one shared base query of active, published
 * attendees, and the filter methods add a WHERE condition before running it. Filter text is
 * quote-escaped and wrapped in LIKE '%...%' patterns, so matches are substring matches.
 */
package com.dralatix.conference.attendees.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import org.json.JSONObject;

public class AttendeeDAOImpl extends AttendeeDAO {

    public AttendeeDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor, QPQuickEvent qpSnapEvent) {
        super(qpContext, qpLocaleAccessor, qpSnapEvent);
    }

    @Override
    public QPAttendee init() {
        return new QPAttendee(getDbContext());
    }

    @Override
    public QPAttendee init(Cursor cursor) {
        return new QPAttendee(getDbContext(), cursor);
    }

    @Override
    public QPAttendee init(Cursor cursor, int position) {
        return new QPAttendee(getDbContext(), cursor, position);
    }

    @Override
    public QPAttendee init(String attendeeId) {
        return new QPAttendee(getDbContext(), attendeeId);
    }

    @Override
    public QPAttendee init(long _id) {
        return new QPAttendee(getDbContext(), _id);
    }

    @Override
    public QPAttendee init(JSONObject jsonObject) {
        // The JSON record fills a fresh attendee made by init(), not a row loaded from the
        // database.
        QPAttendee attendee = init();
        attendee.setWithJSONObject(jsonObject);
        return attendee;
    }

    @Override
    public Cursor getListingData() {
        return publishedAttendeesByName().execute();
    }

    @Override
    public Cursor getAttendeesListFilterByName(String name) {
        // An empty name gives patterns of '%%', which match any non-null name, so the full list
        // comes back.
        return publishedAttendeesByName().setWhere(nameFilter(escapeQuotes(name))).execute();
    }

    @Override
    public Cursor getAttendeesListFilterByCompany(String company) {
        return publishedAttendeesByName().setWhere("(company like '%" + escapeQuotes(company) + "%')").execute();
    }

    @Override
    public Cursor getAttendeesAvailableForMessagingFilterByName(String name) {
        QPDatabaseQuery query = publishedAttendeesByName()
             .setWhereClause("allowMessage", "1")
             .setWhere(nameFilter(escapeQuotes(name)));
        // The logged-in user's own row is excluded only when an attendeeId is stored; with none,
        // every messaging-enabled match is returned.
        String userAttendeeId = qpSnapEvent.getQPUserManager().getUserAttendeeId();
        if (!TextUtils.isEmpty(userAttendeeId)) {
            query.setNotWhereClause("attendeeId", userAttendeeId);
        }
        return query.execute();
    }

    @Override
    public String[] getColumnNames() {
        final String columnNames[] = {
                "_id",
                "qmActive",
                "attendeeId",
                "firstName",
                "lastName",
                "company"
                };
        return columnNames;
    }

    /** The active, published attendees, by name. */
    private QPDatabaseQuery publishedAttendeesByName() {
        // Rows sort by sortOrder first, then case-insensitively by last name, first name and
        // company, so 'adams' and 'Adams' sort together.
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("Attendees")
                .setWhereClause("qmActive", "1")
                .setWhereClause("publish", "1")
                .setOrderByWithOverride("sortOrder", "Attendees")
                .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("lastName"), "Attendees")
                .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("firstName"), "Attendees")
                .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("company"), "Attendees");
    }

    /**
     * Matching on 'firstName lastName' as well lets a search such as 'Ann Lee' find an attendee
     * with first name Ann and last name Lee, which neither single-column test would find.
     */
    private static String nameFilter(String filterString) {
        return "(" +
                "firstName LIKE '%" + filterString + "%' OR " +
                "lastName LIKE '%" + filterString + "%' OR " +
                "firstName || ' ' || lastName LIKE '%" + filterString + "%'" +
                ")";
    }

    // doubles single quotes so the filter text stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        // For example O'Neil becomes O''Neil, which SQL reads back as O'Neil.
        return value == null ? null : value.replace("'", "''");
    }
}
