/*
 * Answers meeting queries against the Meetings table of UserInfoDB, mostly by inner-joining it
 * with AttendeeMeetingLinks through meetingId and filtering on qmActive flags, the meeting status
 * and the link response status. Ids written into raw WHERE text go through escapeSql first, while
 * column-equals-value filters use setWhereClause. Every query method hands its cursor back open to
 * the caller, except getNumberOfPendingInvites, which reads a single count from its cursor and
 * returns that number.
 */
package com.dralatix.conference.quickmeetings.dao;

import android.database.Cursor;

import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class MeetingDAOImpl extends MeetingDAO{

    public MeetingDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // Example: O'Brien becomes O''Brien, which SQL reads back as one quote inside a '...'
        // literal. A null id stays null, and String.format then writes it as the text null, so the
        // query compares against the literal 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public QPMeeting init() {
        return new QPMeeting(getDbContext());
    }

    @Override
    public QPMeeting init(Cursor cursor) {
        return new QPMeeting(getDbContext(), cursor);
    }

    @Override
    public QPMeeting init(Cursor cursor, int position) {
        return new QPMeeting(getDbContext(), cursor, position);
    }

    @Override
    public QPMeeting init(String uuid) {
      return new QPMeeting(getDbContext(), uuid);
    }

    @Override
    public QPMeeting init(long sqLiteRowId) {
        return new QPMeeting(getDbContext(), sqLiteRowId);
    }

    @Override
    public Cursor getListingData()  {
        Cursor mCursor = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Meetings")
                .setWhereClause("qmActive", "1")
                .setOrderBy("")
                .execute();
        return mCursor;
    }

    @Override
    public Cursor getAllOwnedMeetingsByOwnerId(String ownerId) {
        Cursor meetingsCursor;
        String escapedOwnerId = escapeSql(ownerId);
        QPDatabaseQuery qpDatabaseQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Meetings")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeMeetingLinks", "meetingId")
                .setWhereClause("AttendeeMeetingLinks.qmActive", "1")
                .setWhereClause("Meetings.qmActive", "1")
                .setWhereClause("Meetings.status", QPMeeting.MEETING_STATUS.Activated.name())
                .setWhere(String.format("(Meetings.attendeeId = '%s' OR (AttendeeMeetingLinks.attendeeId = '%s' " +
                        "AND AttendeeMeetingLinks.status <> '" + QPMeeting.MEETING_RESPONSE.Declined +
                        "' AND AttendeeMeetingLinks.status <> '" + QPMeeting.MEETING_RESPONSE.Pending + "'))", escapedOwnerId, escapedOwnerId))
                .setOrderBy("meetingDate");

        meetingsCursor = qpDatabaseQuery.execute();
        return meetingsCursor;
    }

    @Override
    public Cursor getMeetingsWithAttendeeId(String attendeeId) {
        Cursor meetingsCursor;
        // Keeps every link of the given attendee with no qmActive, meeting status or response
        // filter, so cancelled, declined and pending meetings all come back.
        QPDatabaseQuery qpDatabaseQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Meetings")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeMeetingLinks", "meetingId")
                .setWhereClause("AttendeeMeetingLinks.attendeeId", attendeeId)
                .setOrderBy("meetingDate");

        meetingsCursor = qpDatabaseQuery.execute();
        return meetingsCursor;
    }

    @Override
    public Cursor getMeetingsAcceptedAndActiveWithAttendeeId(String attendeeId) {
        Cursor meetingsCursor;
        String escapedAttendeeId = escapeSql(attendeeId);
        QPDatabaseQuery qpDatabaseQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Meetings")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeMeetingLinks", "meetingId")
                .setWhere("(AttendeeMeetingLinks.attendeeId = '" + escapedAttendeeId
                        + "' or Meetings.attendeeId = '" + escapedAttendeeId+ "')")
                .setWhere("Meetings.status <> '" + QPMeeting.MEETING_STATUS.Cancelled.name()+ "'")
                .setWhereClause("AttendeeMeetingLinks.status", QPMeeting.MEETING_RESPONSE.Accepted.name())
                .setOrderBy("meetingDate", "startTime", "endTime");

        meetingsCursor = qpDatabaseQuery.execute();
        return meetingsCursor;
    }

    @Override
    public Cursor getMeetingInvitesForAttendee(String attendeeId) {
        Cursor meetingInvitesCursor;
        String escapedAttendeeId = escapeSql(attendeeId);
        QPDatabaseQuery qpDatabaseQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Meetings")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeMeetingLinks", "meetingId")
                .setWhere(String.format("(meetings.ownerId != '%s' AND meetings.attendeeId != '%s')", escapedAttendeeId, escapedAttendeeId),
                        String.format("attendeemeetinglinks.attendeeId='%s'", escapedAttendeeId),
                        "AttendeeMeetingLinks.qmActive='1'")
                .setWhereClause("AttendeeMeetingLinks.status", QPMeeting.MEETING_RESPONSE.Pending.name())
                .setOrderBy("meetingDate", "startTime", "title");

        meetingInvitesCursor = qpDatabaseQuery.execute();
        return meetingInvitesCursor;
    }

    @Override
    public int getNumberOfPendingInvites(String attendeeId) {
        int numberOfInvites = 0;
        String escapedAttendeeId = escapeSql(attendeeId);
        // Counts COUNT(Meetings._id) under the same invite conditions as
        // getMeetingInvitesForAttendee, so the number agrees with the size of that list.
        QPDatabaseQuery qpDatabaseQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("COUNT(Meetings._id)")
                .setFrom("Meetings")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeMeetingLinks", "meetingId")
                .setWhere(String.format("(Meetings.ownerId!= '%s' AND Meetings.attendeeId!= '%s')", escapedAttendeeId, escapedAttendeeId),
                        String.format("AttendeeMeetingLinks.attendeeId='%s'", escapedAttendeeId),
                        "AttendeeMeetingLinks.qmActive='1'")
                .setWhereClause("AttendeeMeetingLinks.status", QPMeeting.MEETING_RESPONSE.Pending.name())
                .setWhereClause("AttendeeMeetingLinks.attendeeId", attendeeId);

        Cursor meetingsCursor = qpDatabaseQuery.execute();
        // Falls back to 0 when the query yields no cursor or no rows, or when moveToFirst fails;
        // otherwise the count is read from column 0 of the first row.
        if(null != meetingsCursor && meetingsCursor.getCount() > 0) {
            if (meetingsCursor.moveToFirst()) {
                numberOfInvites = meetingsCursor.getInt(0);
                meetingsCursor.close();
            }
        }
        return numberOfInvites;
    }

    @Override
    public Cursor getMeetingInviteResponseForOwner(final String attendeeId) {
        Cursor meetingInviteResponseCursor;
        String escapedAttendeeId = escapeSql(attendeeId);
        // Collects responses the owner has not yet seen. Both qmActive flags must be 1 and
        // ownerHasViewedResponse must be 0 before the two-branch condition below is applied.
        QPDatabaseQuery qpDatabaseQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .addDistinct()
                .setFrom("Meetings")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeMeetingLinks", "meetingId")
                .setWhereClause("AttendeeMeetingLinks.qmActive", "1")
                .setWhereClause("Meetings.qmActive", "1")
                .setWhereClause("AttendeeMeetingLinks.ownerHasViewedResponse", "0")
                .setWhere(String.format("(((meetings.ownerId = '%s' or meetings.attendeeId = '%s') AND AttendeeMeetingLinks.attendeeId != '%s' AND Meetings.status = '%s'" +
                        " AND (AttendeeMeetingLinks.status = '%s' OR AttendeeMeetingLinks.status = '%s'))" +
                        " OR ((meetings.ownerId != '%s' AND meetings.attendeeId != '%s') AND AttendeeMeetingLinks.attendeeId = '%s'" +
                        " AND Meetings.status = '%s' AND AttendeeMeetingLinks.status = '%s'))",
                        escapedAttendeeId, escapedAttendeeId, escapedAttendeeId, QPMeeting.MEETING_STATUS.Activated.name(), QPMeeting.MEETING_RESPONSE.Accepted.name(), QPMeeting.MEETING_RESPONSE.Declined.name(),
                        escapedAttendeeId, escapedAttendeeId, escapedAttendeeId, QPMeeting.MEETING_STATUS.Cancelled.name(), QPMeeting.MEETING_RESPONSE.Accepted.name())
                )
                .setOrderBy("meetingDate", "startTime", "title");

        meetingInviteResponseCursor = qpDatabaseQuery.execute();
        return meetingInviteResponseCursor;
    }
}
