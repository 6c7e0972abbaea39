/*
 * Maps rows of the SurveyQuestionsSurveys link table in ConferenceDB to QPSurveyQuestionsSurvey
 * objects. Besides the init overloads and a listing of active link rows, isRequired looks up the
 * link for one question and survey pair and reads its required flag.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveyQuestionsSurvey;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class SurveyQuestionsSurveyDAOImpl extends SurveyQuestionsSurveyDAO {

    public SurveyQuestionsSurveyDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    @Override
    public QPSurveyQuestionsSurvey init() {
        return new QPSurveyQuestionsSurvey( getDbContext() );
    }

    @Override
    public QPSurveyQuestionsSurvey init( Cursor c ) {
        return new QPSurveyQuestionsSurvey( getDbContext(), c );
    }

    @Override
    public QPSurveyQuestionsSurvey init( Cursor c, int pos ) {
        return new QPSurveyQuestionsSurvey( getDbContext(), c, pos );
    }

    @Override
    public QPSurveyQuestionsSurvey init( String objectId ) {
        return new QPSurveyQuestionsSurvey( getDbContext(), objectId );
    }

    @Override
    public QPSurveyQuestionsSurvey init( long _id ) {
        return new QPSurveyQuestionsSurvey( getDbContext(), _id );
    }

    @Override
    public Cursor getListingData() {
        // Returns active link rows for all surveys.
        return new QPDatabaseQuery( getDbContext(), "ConferenceDB" )
                .setSelect( "*" )
                .setFrom("SurveyQuestionsSurveys" )
                .setWhereClause("qmActive", "1" )
                .setOrderBy( "" )
                .execute();
    }

    @Override
    public boolean isRequired(String surveyQuestionId, String surveyId) {
        
        //Default to true when no link row is found
        boolean result = true;
        
        // No qmActive condition is applied here, so an inactive link row still decides the answer.
        Cursor cursor = new QPDatabaseQuery (getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("SurveyQuestionsSurveys")
                .setWhereClause("surveyQuestionId", surveyQuestionId)
                .setWhereClause("surveyId", surveyId).execute();
        
        QPSurveyQuestionsSurvey sqs = init (cursor);
        
        // The null check and exists() both guard against a missing row, and only then is the
        // stored flag used. For example, a link row with required false makes the question
        // optional.
        if(sqs != null && sqs.exists()) {
            result = sqs.getRequired();
            // invalidate is called only on the path where a row was found, after the flag has been
            // read.
            sqs.invalidate();
        }
        
        return result;
    }

}
