/*
 * Builds QPSurveySession objects from ConferenceDB and offers two time-windowed queries over
 * SurveySessions. getListingData lists published, non-poll sessions that are open now, with their
 * survey and event joined in. convertToList turns such a cursor into one model per row.
 * getSurveyEventLinksByEventId lists the open, published sessions of a single event without joins,
 * and the two-key init delegates to the object id lookup.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;

public class SurveySessionDAOImpl extends SurveySessionDAO {

    public SurveySessionDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    @Override
    public QPSurveySession init() {
        return new QPSurveySession( getDbContext() );
    }

    @Override
    public QPSurveySession init( Cursor c ) {
        return new QPSurveySession( getDbContext(), c );
    }

    @Override
    public QPSurveySession init( Cursor c, int pos ) {
        return new QPSurveySession( getDbContext(), c, pos );
    }

    @Override
    public QPSurveySession init( String objectId ) {
        return new QPSurveySession( getDbContext(), objectId );
    }

    @Override
    public QPSurveySession init( long _id ) {
        return new QPSurveySession( getDbContext(), _id );
    }

    @Override
    public Cursor getListingData() {
        String startTimeColumn = "SurveySessions.startTime";
        String endTimeColumn = "SurveySessions.endTime";
        // The current time in seconds is formatted as yyyy-MM-dd HH:mm:ss so it compares as text
        // with startTime and endTime. The fixed-width fields, from year down to second, make text
        // order match time order.
        String currentTimestampString = DateTimeExtensions.formatTime(System.currentTimeMillis()/1000, "yyyy-MM-dd HH:mm:ss");

        // Compared with the listing in SurveyDAOImpl, this one also requires Events.qmActive to be
        // 1. The left joins leave Events columns null for a session without an event, so such a
        // session fails that condition and is dropped. Both window bounds are inclusive.
        Cursor c = new QPDatabaseQuery( getDbContext(), "ConferenceDB" )
                .setSelect( "*" )
                .setFrom("SurveySessions")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "Surveys", "surveyId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "Events", "eventId")
                .setWhereClause("SurveySessions.qmActive", "1" )
                .setWhereClause("Events.qmActive", "1")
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
    public ArrayList<QPSurveySession> convertToList( Cursor cursor ) {
        
        ArrayList<QPSurveySession> surveySessions = new ArrayList<QPSurveySession>();
        
        // An empty cursor gives an empty list, not null.
        if ( cursor.getCount() > 0 ) {
            
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++ ) {
                // The index i and the cursor position advance together from row 0.
                QPSurveySession qSurveySession = init( cursor, i );
                surveySessions.add( qSurveySession );
                
                cursor.moveToNext();
            }
        
        }
        
        return surveySessions;
    }

    @Override
    public QPSurveySession init( String surveySessionId, String attendeeId ) {
        // The second argument is not used for the lookup
        return init( surveySessionId );
    }
    
    @Override
    public Cursor getSurveyEventLinksByEventId(String eventId) {
        String startTimeColumn = "SurveySessions.startTime";
        String endTimeColumn = "SurveySessions.endTime";
        // Whole seconds since the epoch, inserted twice into the clause below.
        long timestamp = System.currentTimeMillis()/1000;  
     
        // SQLite's datetime(n, 'unixepoch') turns the number into a UTC yyyy-MM-dd HH:MM:SS
        // string. The window test is therefore a text comparison, with both bounds inclusive.
        String clause = String.format("(datetime('%d', 'unixepoch') >= " + startTimeColumn + ")  and (datetime('%d', 'unixepoch') <= " + endTimeColumn + ")", timestamp, timestamp);
        
        // Matches eventId on SurveySessions only, and applies no qmActive condition or poll
        // exclusion.
        Cursor cur = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                    .setSelect("*")
                    .setFrom("SurveySessions")
                    .setWhereClause("eventId", eventId)
                    .setWhere(clause)
                    .setWhereClause("publish","1")
                    .setOrderBy("sortOrder", "eventId")
                    .execute();
        return cur;
    }
}
