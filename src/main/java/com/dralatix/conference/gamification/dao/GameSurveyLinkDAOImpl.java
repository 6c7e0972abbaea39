/*
 * Builds QPGameSurveyLink models from the DAO's database context and looks up the active link for
 * a survey session. It also lists the survey sessions that are open right now and tied to a game
 * activity. The listing compares the current time, formatted as text, against each session's start
 * and end columns.
 */
package com.dralatix.conference.gamification.dao;

import android.database.Cursor;

import com.dralatix.conference.gamification.model.QPGameSurveyLink;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.DateTimeExtensions;

public class GameSurveyLinkDAOImpl extends GameSurveyLinkDAO {

    public GameSurveyLinkDAOImpl(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public QPGameSurveyLink init() {
        return new QPGameSurveyLink(getDbContext());
    }

    @Override
    public QPGameSurveyLink init(Cursor cursor) {
        return new QPGameSurveyLink(getDbContext(), cursor);
    }

    @Override
    public QPGameSurveyLink init(Cursor cursor, int cursorPosition) {
        return new QPGameSurveyLink(getDbContext(), cursor, cursorPosition);
    }

    @Override
    public QPGameSurveyLink init(String syncId) {
        return new QPGameSurveyLink(getDbContext(), syncId);
    }

    @Override
    public QPGameSurveyLink init(long id) {
        return new QPGameSurveyLink(getDbContext(), id);
    }

    @Override
    public QPGameSurveyLink init(String surveySessionId, boolean isSurveySessionId) {
        // Matches active GameSurveyLinks rows by surveySessionId, and the cursor goes unread and
        // unclosed into the model constructor.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("GameSurveyLinks")
                .setWhereClause("surveySessionId", surveySessionId)
                .setWhereClause("qmActive", "1");


        Cursor cursor = databaseQuery.execute();
        return new QPGameSurveyLink(getDbContext(), cursor);
    }

    @Override
    public Cursor getListingData() {
        String startTimeColumn = "SurveySessions.startTime";
        String endTimeColumn = "SurveySessions.endTime";

        // Milliseconds are divided down to whole seconds, the unit passed to formatTime here.
        long timeInSeconds = System.currentTimeMillis() / 1000L;
        // The fixed-width, year-first pattern makes text comparison order the same way time does.
        // The two where conditions below therefore keep sessions where start <= now <= end, both
        // ends included, as long as the columns use the same pattern.
        String currentTimestampString = DateTimeExtensions.formatTime(timeInSeconds, "yyyy-MM-dd HH:mm:ss");


        // The inner join keeps only sessions whose surveySessionId equals some
        // GameActivitys.referenceValue, and Surveys joins on surveyId. A row must be active and
        // published, belong to an active game activity, and not belong to a survey with isPoll 1.
        // Results are ordered by sortOrder, with SurveySessions passed as the override table.
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("SurveySessions")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "Surveys", "surveyId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "GameActivitys", "referenceValue", "SurveySessions", "surveySessionId")
                .setWhereClause("Surveys.qmActive", "1")
                .setWhereClause("SurveySessions.qmActive", "1")
                .setWhereClause("SurveySessions.publish", "1")
                .setWhereClause("GameActivitys.qmActive", "1")
                .setWhereClause("Surveys.qmActive", "1")
                .setNotWhereClause("Surveys.isPoll", "1")
                .setWhere("'" + currentTimestampString + "' >= " + startTimeColumn)
                .setWhere("'" + currentTimestampString + "' <= " + endTimeColumn)
                .setOrderByWithOverride("sortOrder", "SurveySessions")
                .execute();

        return cursor;
    }


}
