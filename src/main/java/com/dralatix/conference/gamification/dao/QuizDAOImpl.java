/*
 * Builds QPSurveySession models from the DAO's database context. It lists distinct survey sessions
 * that are active, published, open at the current time and linked to a game activity.
 * convertToList then walks the returned cursor and turns each row into a model.
 */
package com.dralatix.conference.gamification.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;

public class QuizDAOImpl extends QuizDAO {

    public QuizDAOImpl(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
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
    public QPSurveySession init(Cursor cursor, int cursorPosition) {
        return new QPSurveySession(getDbContext(), cursor, cursorPosition);
    }

    @Override
    public QPSurveySession init(String syncId) {
        return new QPSurveySession(getDbContext(), syncId);
    }

    @Override
    public QPSurveySession init(long id) {
        return new QPSurveySession(getDbContext(), id);
    }

    @Override
    public Cursor getListingData() {

        String startTimeColumn = "SurveySessions.startTime";
        String endTimeColumn = "SurveySessions.endTime";

        long timeInSeconds = System.currentTimeMillis() / 1000L;
        String currentTimestampString = DateTimeExtensions.formatTime(timeInSeconds, "yyyy-MM-dd HH:mm:ss");


        // This is the same join as the game survey link listing, but with DISTINCT, and it neither
        // filters on GameActivitys.qmActive nor excludes polls. The current time is compared as
        // text, so start and end are both inclusive.
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*").addDistinct()
                .setFrom("SurveySessions")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "Surveys", "surveyId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "GameActivitys", "referenceValue", "SurveySessions", "surveySessionId")
                .setWhereClause("SurveySessions.qmActive", "1")
                .setWhereClause("Surveys.qmActive", "1")
                .setWhereClause("SurveySessions.publish", "1")
                .setWhere("'" + currentTimestampString + "' >= " + startTimeColumn)
                .setWhere("'" + currentTimestampString + "' <= " + endTimeColumn)
                .setOrderByWithOverride("sortOrder", "SurveySessions")
                .execute();

        return cursor;
    }

    @Override
    public ArrayList<QPSurveySession> convertToList(Cursor cursor) {
        ArrayList<QPSurveySession> quickObjects = new ArrayList<>();

        // An empty cursor yields an empty list, and the cursor is neither closed nor reset
        // afterwards.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // moveToNext keeps the cursor on row i when init(cursor, i) runs. With three rows the
            // calls see positions 0, 1 and 2, and the last move leaves the cursor past the end.
            for (int i = 0; i < cursor.getCount(); i++) {
                QPSurveySession qSurveySession = init(cursor, i);
                quickObjects.add(qSurveySession);
                cursor.moveToNext();
            }
        }
        return quickObjects;
    }
}
