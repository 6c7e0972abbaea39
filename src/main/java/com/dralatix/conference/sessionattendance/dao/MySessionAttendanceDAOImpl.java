/*
 * Runs the session attendance queries against the UserInfoDB database through QPDatabaseQuery.
 * Lookups wrap the query cursor in a QPMySessionAttendance bound to this DAO's database context.
 * The event listing joins attendance rows to conference events, and the existence check reduces
 * the table to a row count. The objectId column of the attendance table holds the event id, which
 * is why event ids filter on ObjectId.
 */
package com.dralatix.conference.sessionattendance.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.sessionattendance.model.QPMySessionAttendance;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class MySessionAttendanceDAOImpl extends MySessionAttendanceDAO {

    public MySessionAttendanceDAOImpl(QPContext context, QPLocaleAccessor qpLocaleAccessor) {
        super(context, qpLocaleAccessor);
    }

    public QPMySessionAttendance init() {
        return new QPMySessionAttendance(getDbContext());
    }

    @Override
    public QPMySessionAttendance init(Cursor cursor) {
        return new QPMySessionAttendance(getDbContext(), cursor);
    }

    @Override
    public QPMySessionAttendance init(Cursor cursor, int index) {
        return new QPMySessionAttendance(getDbContext(), cursor, index);
    }

    @Override
    public QPMySessionAttendance init(String objectId) {
        return new QPMySessionAttendance(getDbContext(), objectId);
    }

    @Override
    public QPMySessionAttendance init(long id) {
        return new QPMySessionAttendance(getDbContext(), id);
    }

    @Override
    public Cursor getListingData() {
        return null;
    }

    /**
     * Always filters on mySessionAttendanceId. The attendee and event filters are added only when
     * their argument is neither null nor empty, so passing null for either leaves that column
     * unfiltered.
     */
    public QPMySessionAttendance getMySessionAttendance(String mySessionAttendanceId, String eventObjectId, String attendeeId) {

        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPMySessionAttendance.TABLE_NAME)
                .setWhereClause(QPMySessionAttendance.MySessionAttendanceId, mySessionAttendanceId)
                .setOrderBy(QPMySessionAttendance.MySessionAttendanceId);
        if (!TextUtils.isEmpty(attendeeId)) {
            query.setWhereClause(QPMySessionAttendance.AttendeeId, attendeeId);
        }
        if (!TextUtils.isEmpty(eventObjectId)) {
            query.setWhereClause(QPMySessionAttendance.ObjectId, eventObjectId);
        }
        Cursor queryCursor = query.execute();
        return new QPMySessionAttendance(getDbContext(), queryCursor);
    }

    /**
     * Filters on both attendee and event id unconditionally, matching the event id against the
     * objectId column. The sync code calls this and then uses exists() to test whether a
     * checked-in event is already stored before inserting it.
     */
    public QPMySessionAttendance init(String eventId, String attendeeId) {

        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPMySessionAttendance.TABLE_NAME)
                .setWhereClause(QPMySessionAttendance.AttendeeId, attendeeId)
                .setWhereClause(QPMySessionAttendance.ObjectId, eventId);
        Cursor queryCursor = query.execute();
        return new QPMySessionAttendance(getDbContext(), queryCursor);
    }

    @Override
    public Cursor getMySessionAttendanceEvents(String attendeeId) {
        // Opens the user database with its attached databases so the join on ConferenceDB.Events resolves
        QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "UserInfoDB");
        // Selects only Events.*, so each row of the returned cursor is an event rather than an
        // attendance record. The cursor is left open for the caller to close.
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("Events.*")
                .setFrom(QPMySessionAttendance.TABLE_NAME)
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ConferenceDB.Events", "eventId", "objectId")
                .setWhereClause(QPMySessionAttendance.TABLE_NAME, QPMySessionAttendance.AttendeeId, attendeeId)
                .setOrderBy("Events.eventDate", "Events.startTime", "Events.endTime", QPDatabaseQuery.lowerFunction("Events.title"));
        Cursor queryCursor = query.execute();
        return queryCursor;
    }

    @Override
    public boolean hasSessionAttendanceEvents(String attendeeId) {
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("COUNT(*)")
                .setFrom(QPMySessionAttendance.TABLE_NAME)
                .setWhereClause(QPMySessionAttendance.AttendeeId, attendeeId);
        Cursor queryCursor = query.execute();
        // COUNT(*) yields one row whose single column is the count. The cursor is closed here
        // because only that number leaves the method.
        int total = queryCursor.getInt(0);
        queryCursor.close();
        return total > 0;
    }

}
