/*
 * Reads survey questions from the SurveyQuestions table in ConferenceDB. Besides the init
 * overloads that wrap QPSurveyQuestion constructors and a listing of active rows, it finds a
 * survey's questions by joining the SurveyQuestionsSurveys link table, which also supplies their
 * order.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveyQuestion;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class SurveyQuestionDAOImpl extends SurveyQuestionDAO {

    public SurveyQuestionDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    @Override
    public QPSurveyQuestion init() {
        return new QPSurveyQuestion( getDbContext() );
    }

    @Override
    public QPSurveyQuestion init( Cursor c ) {
        return new QPSurveyQuestion( getDbContext(), c );
    }

    @Override
    public QPSurveyQuestion init( Cursor c, int pos ) {
        return new QPSurveyQuestion( getDbContext(), c, pos );
    }

    @Override
    public QPSurveyQuestion init( String objectId ) {
        return new QPSurveyQuestion( getDbContext(), objectId );
    }

    @Override
    public QPSurveyQuestion init( long _id ) {
        return new QPSurveyQuestion( getDbContext(), _id );
    }

    @Override
    public Cursor getListingData() {
        // Lists every active question across all surveys.
        return new QPDatabaseQuery( getDbContext(), "ConferenceDB" )
                .setSelect( "*" )
                .setFrom("SurveyQuestions" )
                .setWhereClause("qmActive", "1" )
                .setOrderBy( "" )
                .execute();
    }

    @Override
    public Cursor getSurveyQuestionsBySurveyId(String surveyId) {
        // The inner join on surveyQuestionId keeps only questions linked to this survey, ordered
        // by the link's sortOrder. addDistinct requests distinct result rows, but because every
        // column of both tables is selected, only fully identical rows collapse.
        return new QPDatabaseQuery( getDbContext(), "ConferenceDB" )
                .setSelect( "*" )
                .setFrom("SurveyQuestions")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "SurveyQuestionsSurveys", "surveyQuestionId")
                .setWhereClause("SurveyQuestionsSurveys.surveyId", surveyId)
                .setOrderByWithOverride("sortOrder", "SurveyQuestionsSurveys")
                .addDistinct()
                .execute();
    }
}
