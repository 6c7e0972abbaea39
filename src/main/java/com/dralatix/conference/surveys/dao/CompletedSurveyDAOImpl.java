/*
 * Builds QPCompletedSurvey records from the CompletedSurveys table in the UserInfoDB database, a
 * different store from the ConferenceDB that the other survey DAOs here read. The five
 * single-argument and no-argument init overloads wrap the model constructors with the shared db
 * context. The two lookup methods run a query and pass the resulting cursor to init(Cursor), so
 * the QPCompletedSurvey constructor decides which row of the cursor it reads. getListingData
 * returns the raw cursor of active rows for callers to iterate.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.surveys.model.QPCompletedSurvey;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class CompletedSurveyDAOImpl extends CompletedSurveyDAO {

    public CompletedSurveyDAOImpl ( QPContext qpContext, QPLocaleAccessor qpLocaleAccessor ) {
        super( qpContext, qpLocaleAccessor );
    }

    /**
     * Each init overload passes getDbContext(), so the model is bound to the same database context
     * as this DAO.
     */
    @Override
    public QPCompletedSurvey init() {
        return new QPCompletedSurvey( getDbContext() );
    }

    @Override
    public QPCompletedSurvey init( Cursor c ) {
        return new QPCompletedSurvey( getDbContext(), c );
    }

    @Override
    public QPCompletedSurvey init( Cursor c, int pos ) {
        return new QPCompletedSurvey( getDbContext(), c, pos );
    }

    @Override
    public QPCompletedSurvey init( String objectId ) {
        return new QPCompletedSurvey( getDbContext(), objectId );
    }

    @Override
    public QPCompletedSurvey init( long _id ) {
        return new QPCompletedSurvey( getDbContext(), _id );
    }

    @Override
    public Cursor getListingData() {
        // Filters to rows whose qmActive is 1 and returns the cursor still open to the caller.
        return new QPDatabaseQuery( getDbContext(), "UserInfoDB" )
                .setSelect( "*" )
                .setFrom( "CompletedSurveys" )
                .setWhereClause("qmActive", "1" )
                .setOrderBy( "" )
                .execute();
    }

    @Override
    public QPCompletedSurvey init(String surveySessionId, String attendeeId) {
        // Unlike getCompletedSurveysWithSurveySessionId, both conditions are always added,
        // whatever attendeeId holds.
        Cursor cursor = new QPDatabaseQuery (getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("CompletedSurveys")
                .setWhereClause("surveySessionId", surveySessionId)
                .setWhereClause("attendeeId", attendeeId)
                .execute();
                
        return init (cursor);
    }

    @Override
    public QPCompletedSurvey getCompletedSurveysWithSurveySessionId(String surveySessionId, String attendeeId) {
        QPDatabaseQuery qb = new QPDatabaseQuery (getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("CompletedSurveys")
                .setWhereClause("surveySessionId", surveySessionId);
        
        // TextUtils.isEmpty is true for both null and "". In either case the query matches on
        // surveySessionId alone, so any attendee's record for that session can be returned.
        if(!TextUtils.isEmpty(attendeeId)) {
            qb.setWhereClause("attendeeId", attendeeId);
        }
        
        Cursor cursor = qb.execute();
                
        // The cursor may hold several rows here, and which one becomes the result is left to
        // init(Cursor).
        return init (cursor);
    }
}
