/*
 * Implements the attendee-meeting link DAO over the AttendeeMeetingLinks table of the UserInfoDB
 * database. The init overloads build QPAttendeeMeetingsLink objects with the shared database
 * context from getDbContext. The query methods build a QPDatabaseQuery through chained calls and
 * return the resulting cursor without closing it, so the caller is left holding it open.
 */
package com.dralatix.conference.quickmeetings.dao;

import android.database.Cursor;

import com.dralatix.conference.quickmeetings.model.QPAttendeeMeetingsLink;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONObject;

public class AttendeeMeetingsLinkDAOImpl extends AttendeeMeetingsLinkDAO{

    public AttendeeMeetingsLinkDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    @Override
    public QPAttendeeMeetingsLink init() {
        return new QPAttendeeMeetingsLink(getDbContext());
    }

    @Override
    public QPAttendeeMeetingsLink init(Cursor cursor) {
        return new QPAttendeeMeetingsLink(getDbContext(), cursor);
    }

    @Override
    public QPAttendeeMeetingsLink init(Cursor cursor, int position) {
        return new QPAttendeeMeetingsLink(getDbContext(), cursor, position);
    }

    @Override
    public QPAttendeeMeetingsLink init(String uuid) {
      return new QPAttendeeMeetingsLink(getDbContext(), uuid);
    }

    @Override
    public QPAttendeeMeetingsLink init(long sqLiteRowId) {
        return new QPAttendeeMeetingsLink(getDbContext(), sqLiteRowId);
    }

    @Override
    public QPAttendeeMeetingsLink init(JSONObject data) {
        // Starts from an empty link made by init(), so it carries the same database context, then
        // copies the JSON fields onto it; blank links and JSON-built links therefore share one
        // construction path.
        QPAttendeeMeetingsLink qpObj = init();
        qpObj.setWithJSONObject(data);
        return qpObj;
    }

    @Override
    public QPAttendeeMeetingsLink init(String meetingId, String attendeeId) {
        // Selects link rows whose attendeeId and meetingId both equal the given ids. The
        // parameters arrive meetingId first and attendeeId second, so swapping them at a call site
        // compares each id against the other column.
        Cursor mCursor = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("AttendeeMeetingLinks")
                .setWhereClause("attendeeId", attendeeId)
                .setWhereClause("meetingId", meetingId)
                .execute();

        // Passes the raw cursor to init(Cursor), so how an empty result or several matching rows
        // are handled is decided by the QPAttendeeMeetingsLink cursor constructor.
        QPAttendeeMeetingsLink qpObj = init(mCursor);
        return qpObj;
    }

    @Override
    public Cursor getListingData()  {
        // Lists only links whose qmActive equals 1; rows with any other qmActive value are left
        // out.
        Cursor mCursor = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("AttendeeMeetingLinks")
                .setWhereClause("qmActive", "1")
                .setOrderBy("")
                .execute();
        return mCursor;
    }

    @Override
    public Cursor getAttendeeMeetingLinkForMeeting(String meetingId) {
        // Returns every link for the meeting without a qmActive filter, unlike getListingData, so
        // inactive links are included.
        Cursor mCursor = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("AttendeeMeetingLinks")
                .setWhereClause("meetingId", meetingId)
                .execute();
        return mCursor;
    }
}
