/*
 * Builds QPSurvey objects from ConferenceDB. getListingData selects the survey sessions open at
 * the current moment, with their survey and event joined in. convertToList walks such a cursor to
 * produce one QPSurvey per row. The init overloads wrap the model constructors with the shared db
 * context.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurvey;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;

public class SurveyDAOImpl extends SurveyDAO {

    public SurveyDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    @Override
    public QPSurvey init() {
        return new QPSurvey( getDbContext() );
    }

    @Override
    public QPSurvey init( Cursor c ) {
        return new QPSurvey( getDbContext(), c );
    }

    @Override
    public QPSurvey init( Cursor c, int pos ) {
        return new QPSurvey( getDbContext(), c, pos );
    }

    @Override
    public QPSurvey init( String objectId ) {
        return new QPSurvey( getDbContext(), objectId );
    }

    @Override
    public QPSurvey init( long _id ) {
        return new QPSurvey( getDbContext(), _id );
    }

    @Override
    public Cursor getListingData() {
        String startTimeColumn = "SurveySessions.startTime";
        String endTimeColumn = "SurveySessions.endTime";
        // Seconds since the epoch are formatted as yyyy-MM-dd HH:mm:ss so the value can be
        // compared as text with the stored start and end times. Because the fields are fixed-width
        // and run from year down to second, text order matches time order.
        String currentTimestampString = DateTimeExtensions.formatTime(System.currentTimeMillis()/1000, "yyyy-MM-dd HH:mm:ss");

        // The qmActive condition on Surveys rejects sessions whose left join found no survey.
        // Polls are excluded, and only published sessions whose window contains now are kept, with
        // both bounds inclusive. Unlike SurveySessionDAOImpl, no Events.qmActive condition is
        // added. Rows sort by event date, event start and end, session sortOrder, event title and
        // then eventId.
        Cursor c = new QPDatabaseQuery( getDbContext(), "ConferenceDB" )
                .setSelect( "*" )
                .setFrom("SurveySessions")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "Surveys", "surveyId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "Events", "eventId")
                .setWhereClause("SurveySessions.qmActive", "1" )
                .setWhereClause("Surveys.qmActive", "1" )
                .setNotWhereClause("Surveys.isPoll", "1")
                .setWhereClause("SurveySessions.publish", "1")
                .setWhere("'" + currentTimestampString + "' >= " + startTimeColumn)
                .setWhere("'" + currentTimestampString + "' <= " + endTimeColumn)
                .setOrderByWithOverride("eventDate", "Events")
                .setOrderByWithOverride("startTime", "Events")
                .setOrderByWithOverride("endTime", "Events")
                .setOrderByWithOverride("sortOrder", "SurveySessions")
                .setOrderByWithOverride("title", "Events")
                .setOrderByWithOverride("eventId", "SurveySessions")
                .execute();

        return c;
    }

    @Override
    public ArrayList<QPSurvey> convertToList( Cursor cursor ) {
        
        ArrayList<QPSurvey> surveys = new ArrayList<QPSurvey>();
        
        // An empty cursor yields an empty list, not null.
        if ( cursor.getCount() > 0 ) {
            
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++ ) {
                // The index i and the cursor position advance together, starting at row 0 after
                // moveToFirst.
                QPSurvey qSurvey = init( cursor, i );
                surveys.add( qSurvey );
                
                cursor.moveToNext();
            }
        
        }
        
        return surveys;
    }
}
