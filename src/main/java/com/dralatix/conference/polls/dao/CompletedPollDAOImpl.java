/*
 * Reads completed-poll rows from the CompletedPolls table of "UserInfoDB" by building
 * QPDatabaseQuery chains and wrapping each resulting cursor in a QPCompletedPoll through
 * init(Cursor). The lookups share one pattern: filter by session, usually by question, then by
 * attendee. Most of them add the attendee filter only when the id is non-empty, so a null or empty
 * id matches any attendee. The other init overloads pass each argument shape to the matching
 * QPCompletedPoll constructor along with this DAO's database context.
 */
package com.dralatix.conference.polls.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.polls.model.QPCompletedPoll;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class CompletedPollDAOImpl extends CompletedPollDAO {

    public CompletedPollDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
        super(context, localeAccessor);
    }

    @Override
    public QPCompletedPoll init() {
        return new QPCompletedPoll(getDbContext());
    }

    @Override
    public QPCompletedPoll init(Cursor cursor) {
        return new QPCompletedPoll(getDbContext(), cursor);
    }

    @Override
    public QPCompletedPoll init(Cursor cursor, int position) {
        return new QPCompletedPoll(getDbContext(), cursor, position);
    }

    @Override
    public QPCompletedPoll init(String _idString) {
        return new QPCompletedPoll(getDbContext(), _idString);
    }

    @Override
    public QPCompletedPoll init(long _id) {
        return new QPCompletedPoll(getDbContext(), _id);
    }

    @Override
    public Cursor getListingData() {
        // The listing covers every row whose qmActive column is "1", with no session, question or
        // attendee filter.
        QPDatabaseQuery qb = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPCompletedPoll.TABLE_NAME)
                .setWhereClause(QPCompletedPoll.QmActive, "1")
                .setOrderBy("");
        Cursor cursor = qb.execute();
        return cursor;
    }

    /*
     * Returns the state of the completed poll for the given session and question,
     * filtered by attendee when one is given.
     */
    @Override
    public QPSurveySession.SURVEY_STATE getCompletedPollStateWithSurveyTemplateEventLinkId(String surveySessionId, String surveyQuestionId, String attendeeId) {
        QPDatabaseQuery qb = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPCompletedPoll.TABLE_NAME)
                .setWhereClause(QPCompletedPoll.SurveySessionId, surveySessionId)
                .setWhereClause(QPCompletedPoll.SurveyQuestionId, surveyQuestionId);
        // TextUtils.isEmpty is true for both null and "", and either one drops the attendee
        // filter. Rows from several attendees can then match, and the record is built from the
        // cursor as it is returned.
        if (!TextUtils.isEmpty(attendeeId)) {
            qb.setWhereClause(QPCompletedPoll.AttendeeId, attendeeId);
        }
        Cursor cursor = qb.execute();
        QPCompletedPoll completedPoll = init(cursor);
        String state = completedPoll.getState();
        // The state string is copied out before invalidate is called. Only the mapped enum value
        // leaves this method, not the record.
        completedPoll.invalidate();
        return QPSurveySession.SURVEY_STATE.getValue(state);
    }

    @Override
    public QPCompletedPoll init(String surveySessionId, String surveyQuestionId, String attendeeId) {
        // Unlike the other lookups, this query always adds the attendee filter, even for a null or
        // empty attendeeId.
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPCompletedPoll.TABLE_NAME)
                .setWhereClause(QPCompletedPoll.SurveySessionId, surveySessionId)
                .setWhereClause(QPCompletedPoll.SurveyQuestionId, surveyQuestionId)
                .setWhereClause(QPCompletedPoll.AttendeeId, attendeeId)
                .execute();
        QPCompletedPoll completedPoll = init(cursor);
        return completedPoll;
    }

    @Override
    public QPCompletedPoll getCompletedPollsWithSurveySessionId(String surveySessionId, String attendeeId) {
        QPDatabaseQuery qb = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPCompletedPoll.TABLE_NAME)
                .setWhereClause(QPCompletedPoll.SurveySessionId, surveySessionId);
        // The attendee filter is optional here as well, and with no question filter a session can
        // match more than one row.
        if (!TextUtils.isEmpty(attendeeId)) {
            qb.setWhereClause(QPCompletedPoll.AttendeeId, attendeeId);
        }
        Cursor cursor = qb.execute();
        QPCompletedPoll completedPoll = init(cursor);
        return completedPoll;
    }

    @Override
    public QPCompletedPoll getCompletedPollsWithSurveySessionId(String surveySessionId, String surveyQuestionId, String attendeeId) {
        // This builds the same query as the state lookup but returns the record itself instead of
        // its mapped state.
        QPDatabaseQuery qb = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPCompletedPoll.TABLE_NAME)
                .setWhereClause(QPCompletedPoll.SurveySessionId, surveySessionId)
                .setWhereClause(QPCompletedPoll.SurveyQuestionId, surveyQuestionId);
        if (!TextUtils.isEmpty(attendeeId)) {
            qb.setWhereClause(QPCompletedPoll.AttendeeId, attendeeId);
        }
        Cursor cursor = qb.execute();
        QPCompletedPoll completedPoll = init(cursor);
        return completedPoll;
    }

}
