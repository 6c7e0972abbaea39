/*
 * Loads survey sessions that count as polls from "ConferenceDB" and turns the cursor into
 * QPSurveySession objects. getListingData joins each session to its event and survey. It keeps
 * only active, published poll sessions whose time window contains the current moment.
 * convertToList then walks that cursor and builds one session per row through init(Cursor, int).
 * The other init overloads pass their argument to the matching QPSurveySession constructor along
 * with this DAO's database context.
 */
package com.dralatix.conference.polls.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;

public class PollsDAOImpl extends PollsDAO {

    public PollsDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
        super(context, localeAccessor);
    }

    @Override
    public QPSurveySession init() {
        return new QPSurveySession(getDbContext());
    }

    @Override
    public QPSurveySession init(Cursor cursor) {
        return new QPSurveySession(getDbContext(), cursor);
    }

    @Override
    public QPSurveySession init(Cursor cursor, int position) {
        return new QPSurveySession(getDbContext(), cursor, position);
    }

    @Override
    public QPSurveySession init(String _idString) {
        return new QPSurveySession(getDbContext(), _idString);
    }

    @Override
    public QPSurveySession init(long _id) {
        return new QPSurveySession(getDbContext(), _id);
    }

    @Override
    public Cursor getListingData() {
        final String startTimeField = "SurveySessions.startTime";
        final String endTimeField = "SurveySessions.endTime";
        // currentTimeMillis is divided by 1000 to get whole seconds, so 1700000000123 ms becomes
        // 1700000000. That seconds value is what formatTime receives, and the result is a
        // "yyyy-MM-dd HH:mm:ss" string.
        long currentTime = System.currentTimeMillis()/1000L;
        String currentTimestampString = DateTimeExtensions.formatTime(currentTime, "yyyy-MM-dd HH:mm:ss");

        Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("SurveySessions")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "Events", "eventId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "Surveys", "surveyId")
                .setWhereClause("SurveySessions.qmActive", "1")
                .setWhereClause("Surveys.qmActive", "1")
                .setWhereClause("Surveys.isPoll", "1")
                .setWhereClause("SurveySessions.publish", "1")
                .setWhere("'" + currentTimestampString + "' >= " + startTimeField)
                .setWhere("'" + currentTimestampString + "' <= " + endTimeField)
                .setOrderByWithOverride("eventDate", "Events")
                .setOrderByWithOverride("startTime", "Events")
                .setOrderByWithOverride("endTime", "Events")
                .setOrderByWithOverride("sortOrder", "SurveySessions")
                .setOrderByWithOverride("title", "Events")
                .setOrderByWithOverride("eventId", "SurveySessions")
                .execute();
        return cursor;
    }

    @Override
    public ArrayList<QPSurveySession> convertToList(Cursor cursor) {
        ArrayList<QPSurveySession> polls = new ArrayList<>();
        // An empty cursor returns an empty list without moving the cursor.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Each row is built with its index i, and moveToNext advances the cursor in step
                // with i, so both refer to the same row.
                QPSurveySession qSurveySession = init(cursor, i);
                polls.add(qSurveySession);
                cursor.moveToNext();
            }
        }
        return polls;
    }

}
