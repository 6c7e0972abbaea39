/*
 * Maps rows of the SurveyAnswersQuestions link table in ConferenceDB to QPSurveyAnswerQuestion
 * objects. Its init overloads wrap the model constructors with the shared db context, and
 * getListingData returns a cursor over active link rows. SurveyAnswerDAOImpl joins this same table
 * to order answers per question.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveyAnswerQuestion;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class SurveyAnswerQuestionDAOImpl extends SurveyAnswerQuestionDAO {

    public SurveyAnswerQuestionDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    @Override
    public QPSurveyAnswerQuestion init() {
        return new QPSurveyAnswerQuestion( getDbContext() );
    }

    @Override
    public QPSurveyAnswerQuestion init( Cursor c ) {
        return new QPSurveyAnswerQuestion( getDbContext(), c );
    }

    @Override
    public QPSurveyAnswerQuestion init( Cursor c, int pos ) {
        return new QPSurveyAnswerQuestion( getDbContext(), c, pos );
    }

    @Override
    public QPSurveyAnswerQuestion init( String objectId ) {
        return new QPSurveyAnswerQuestion( getDbContext(), objectId );
    }

    @Override
    public QPSurveyAnswerQuestion init( long _id ) {
        return new QPSurveyAnswerQuestion( getDbContext(), _id );
    }

    @Override
    public Cursor getListingData() {
        // Returns every active link row across all questions; per-question filtering happens
        // through the join in SurveyAnswerDAOImpl.
        return new QPDatabaseQuery( getDbContext(), "ConferenceDB" )
                .setSelect( "*" )
                .setFrom("SurveyAnswersQuestions" )
                .setWhereClause("qmActive", "1" )
                .setOrderBy( "" )
                .execute();
    }
}
