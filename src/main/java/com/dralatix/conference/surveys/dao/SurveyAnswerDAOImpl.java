/*
 * Reads survey answers from the SurveyAnswers table in ConferenceDB. The init overloads wrap
 * QPSurveyAnswer constructors with the shared db context. The two queries return cursors: one over
 * all active answers, and one over the answers joined to SurveyAnswersQuestions for a single
 * question, ordered by the link table's sortOrder.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveyAnswer;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class SurveyAnswerDAOImpl extends SurveyAnswerDAO {

    public SurveyAnswerDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    @Override
    public QPSurveyAnswer init() {
        return new QPSurveyAnswer( getDbContext() );
    }

    @Override
    public QPSurveyAnswer init( Cursor c ) {
        return new QPSurveyAnswer( getDbContext(), c );
    }

    @Override
    public QPSurveyAnswer init( Cursor c, int pos ) {
        return new QPSurveyAnswer( getDbContext(), c, pos );
    }

    @Override
    public QPSurveyAnswer init( String objectId ) {
        return new QPSurveyAnswer( getDbContext(), objectId );
    }

    @Override
    public QPSurveyAnswer init( long _id ) {
        return new QPSurveyAnswer( getDbContext(), _id );
    }

    @Override
    public Cursor getListingData() {
        // Lists every answer with qmActive 1, whichever question it belongs to.
        return new QPDatabaseQuery( getDbContext(), "ConferenceDB" )
                .setSelect( "*" )
                .setFrom( "SurveyAnswers" )
                .setWhereClause("qmActive", "1" )
                .setOrderBy( "" )
                .execute();
    }

    @Override
    public Cursor getSurveyAnswerBySurveyQuestionId(String surveyQuestionId) {
        // The inner join on surveyAnswerId keeps only answers that have a link row for this
        // question. Ordering by the link table's sortOrder lets one answer take a different
        // position under each question.
        return new QPDatabaseQuery( getDbContext(), "ConferenceDB" )
                .setSelect( "*" )
                .setFrom("SurveyAnswers")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "SurveyAnswersQuestions", "surveyAnswerId")
                .setWhereClause("SurveyAnswersQuestions.surveyQuestionId", surveyQuestionId)
                .setOrderByWithOverride("sortOrder", "SurveyAnswersQuestions")
                .execute();
    }
}
