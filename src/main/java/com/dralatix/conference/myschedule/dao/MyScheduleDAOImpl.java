/*
 * Stores an attendee's schedule in the MySchedules table of UserInfoDB. Each row is tagged with an
 * objectType, set to one of the two type names given at construction, to tell events from
 * meetings. Lookups filter on objectId, objectType and attendeeId. The two builders fill new
 * entries from a meeting or an event without touching the table. Listing queries first obtain the
 * other database through the manager, then join MySchedules with ConferenceDB Events. They keep
 * only rows with qmActive 1, ordered by date, start time, end time and then lower-cased title.
 */
package com.dralatix.conference.myschedule.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabase;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

public class MyScheduleDAOImpl extends MyScheduleDAO {

    /**
     * These names are written into objectType by the builders and used as query filters, so they
     * must match the values already stored.
     */
    private String mEventObjectTypeName;
    private String mMeetingObjectTypeName;

    public MyScheduleDAOImpl(QPContext dbContext, QPLocaleAccessor locale, QPQuickEvent qpSnapEvent, String eventObjectTypeName, String meetingObjectTypeName) {
        super(dbContext, locale, qpSnapEvent);
        mEventObjectTypeName = eventObjectTypeName;
        mMeetingObjectTypeName = meetingObjectTypeName;
    }

    @Override
    public QPMySchedule init() {
        return new QPMySchedule(getDbContext());
    }

    @Override
    public QPMySchedule init(Cursor cursor) {
        return new QPMySchedule(getDbContext(), cursor);
    }

    @Override
    public QPMySchedule init(Cursor cursor, int position) {
        return new QPMySchedule(getDbContext(), cursor, position);
    }

    @Override
    public QPMySchedule init(String objectId) {
        return new QPMySchedule(getDbContext(), objectId);
    }

    @Override
    public QPMySchedule init(long _id) {
        return new QPMySchedule(getDbContext(), _id);
    }

    @Override
    public QPMySchedule init(String eventId, String attendeeId) {
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("MySchedules")
                .setWhereClause("objectId", eventId)
                .setWhereClause("objectType", mEventObjectTypeName);
        // TextUtils.isEmpty is true for null and "", and then the attendee filter is dropped, so
        // an entry for this event belonging to any attendee can match.
        if (!TextUtils.isEmpty(attendeeId)) {
            query.setWhereClause("attendeeId", attendeeId);
        }
        Cursor cursor = query.execute();
        return new QPMySchedule(getDbContext(), cursor);
    }

    @Override
    public QPMySchedule init(String objectId, String objectType, String attendeeId) {
        // Unlike the two-argument overload, this one always filters on attendeeId, even when it is
        // empty.
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("MySchedules")
                .setWhereClause("objectId", objectId)
                .setWhereClause("objectType", objectType)
                .setWhereClause("attendeeId", attendeeId);
        Cursor cursor = query.execute();

        return new QPMySchedule(getDbContext(), cursor);
    }

    @Override
    public QPMySchedule init(QPMeeting qpMeeting, String attendeeId) {
        // Starts from an empty entry and copies the meeting's id, date, times and title into it.
        QPMySchedule qpMySchedule = init();
        qpMySchedule.setAttendeeId(attendeeId);
        qpMySchedule.setMyScheduleObjectId(qpMeeting.getMeetingId());
        qpMySchedule.setDate(qpMeeting.getMeetingDate());
        qpMySchedule.setStartTime(qpMeeting.getStartTime());
        qpMySchedule.setEndTime(qpMeeting.getEndTime());
        qpMySchedule.setTitle(qpMeeting.getTitle());
        // The id is the current epoch time in milliseconds as a decimal string; for example, 1500
        // ms gives "1500".
        qpMySchedule.setMyScheduleId(String.valueOf(new Long(System.currentTimeMillis())));
        qpMySchedule.setObjectType(mMeetingObjectTypeName);
        // qmActive 1 is what both listing queries require, so entries built here appear in
        // listings once stored.
        qpMySchedule.setUserAdded(1);
        qpMySchedule.setQmActive(1);
        return qpMySchedule;
    }

    @Override
    public QPMySchedule init(QPEvent qpEvent, String attendeeId) {
        QPMySchedule qpMySchedule = init();
        qpMySchedule.setAttendeeId(attendeeId);
        qpMySchedule.setMyScheduleObjectId(qpEvent.getEventId());
        qpMySchedule.setDate(qpEvent.getEventDate());
        qpMySchedule.setStartTime(qpEvent.getStartTime());
        qpMySchedule.setEndTime(qpEvent.getEndTime());
        qpMySchedule.setTitle(qpEvent.getTitle());
        qpMySchedule.setMyScheduleId(String.valueOf(new Long(System.currentTimeMillis())));
        qpMySchedule.setObjectType(mEventObjectTypeName);
        qpMySchedule.setUserAdded(1);
        qpMySchedule.setQmActive(1);
        return qpMySchedule;
    }

    @Override
    public Cursor getListingData() {
        // The attendee id comes from the current user via qpSnapEvent, which must be set before
        // this call.
        String attendeeId = qpSnapEvent.getQPUserManager().getUserAttendeeId();
        return getListingData(attendeeId);
    }

    @Override
    public Cursor getListingData(String attendeeId) {

        // The returned database is discarded; the call is made only for its effect on the
        // connection before the query joins across databases.
        QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(),
                "UserInfoDB");


        // The left outer join keeps entries whose objectId has no Events row, such as meeting
        // entries, with their event columns null. There is no objectType filter, so events and
        // meetings are both returned.
        return new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect(("*"))
                .setFrom(("MySchedules"))
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN,
                        "ConferenceDB.Events", "eventId", "objectId")
                .setWhereClause("attendeeId", attendeeId)
                .setWhereClause("MySchedules", "qmActive", "1")
                .setOrderBy("MySchedules.date",
                        "MySchedules.startTime",
                        "MySchedules.endTime",
                        QPDatabaseQuery.lowerFunction("MySchedules.title")).execute();

    }

    @Override
    public Cursor getEventsListingData(String attendeeId) {


        // As in getListingData, the returned database is not used; only the call's effect matters.
        QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(),
                "ConferenceDB");


        // The inner join drops entries with no matching event. Both the entry and the event must
        // have qmActive 1, and only entries of the event object type are kept.
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("Events")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN,
                        "UserInfoDB.MySchedules", "objectId", "eventId")
                .setWhereClause("MySchedules", "objectType", mEventObjectTypeName)
                .setWhereClause("attendeeId", attendeeId)
                .setWhereClause("MySchedules", "qmActive", "1")
                .setWhereClause("Events", "qmActive", "1")
                .setOrderBy("MySchedules.date",
                        "MySchedules.startTime",
                        "MySchedules.endTime",
                        QPDatabaseQuery.lowerFunction("MySchedules.title")).execute();

    }

    @Override
    public ArrayList<QPMySchedule> convertToList(Cursor cursor) {
        ArrayList<QPMySchedule> mySchedules = new ArrayList<QPMySchedule>();
        // An empty cursor gives an empty list without moving it. Otherwise the loop visits
        // getCount rows from the first, so a count of 3 yields 3 entries, and the cursor ends past
        // the last row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // The entry is read from the cursor's current row, which the moveToNext below
                // advances.
                QPMySchedule qpSchedule = init(cursor);
                mySchedules.add(qpSchedule);
                cursor.moveToNext();
            }
        }

        return mySchedules;
    }

    @Override
    public ArrayList<QPEvent> convertToEventList(Cursor cursor) {
        ArrayList<QPEvent> mySchedules = new ArrayList<QPEvent>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Row i is passed explicitly as the position, while moveToNext also keeps the
                // cursor's current row in step with i.
                QPEvent qpSchedule = new QPEvent(getDbContext(), cursor, i);
                mySchedules.add(qpSchedule);
                cursor.moveToNext();
            }
        }

        return mySchedules;
    }

    @Override
    public void deleteMySchedulesByObjectType(String eventObjectType) {
        QPDatabase qpDB = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                .getQPDatabase(getDbContext(), "UserInfoDB");
        try {
            // Deletes matching rows for all attendees. Any exception is printed and swallowed, so
            // the caller gets no sign of failure.
            qpDB.delete("MySchedules", "objectType", eventObjectType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
