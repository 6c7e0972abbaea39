/*
 * Stores and reads lead-generation rows in UserInfoDB through QPDatabaseQuery. The generic init
 * overloads wrap the shared DB context in a QPMyLeadGeneration. init(objectId, attendeeId) finds
 * one saved lead by its id pair. The contact listing and the existence check both join the lead
 * table to the conference Attendees table with the same active-row filters, so the check returns
 * true exactly when the listing has rows.
 */
package com.dralatix.conference.leadgeneration.dao;

import android.database.Cursor;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.leadgeneration.model.QPMyLeadGeneration;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class MyLeadGenerationDAOImpl extends MyLeadGenerationDAO {

    /**
     * Constructor to pass to super
     * 
     * @param context
     */
    public MyLeadGenerationDAOImpl(QPContext context, QPLocaleAccessor registryKey) {
        super(context, registryKey);
    }

    @Override
    public QPMyLeadGeneration init() {
        return new QPMyLeadGeneration(getDbContext());
    }

    @Override
    public QPMyLeadGeneration init(Cursor cursor) {
        return new QPMyLeadGeneration(getDbContext(), cursor);
    }

    @Override
    public QPMyLeadGeneration init(Cursor cursor, int position) {
        return new QPMyLeadGeneration(getDbContext(), cursor, position);
    }

    @Override
    public QPMyLeadGeneration init(String objectId) {
        return new QPMyLeadGeneration(getDbContext(), objectId);
    }

    @Override
    public QPMyLeadGeneration init(long id) {
        return new QPMyLeadGeneration(getDbContext(), id);
    }

    @Override
    public Cursor getListingData() {
        return null;
    }

    @Override
    public QPMyLeadGeneration init(String objectId, String attendeeId) {
        // Filters on both id columns; as insertJSONObject stores them, attendeeId holds the
        // requester and objectId the requestee, so the pair identifies one lead.
        QPDatabaseQuery query = createDatabaseQuery("UserInfoDB")
                .setSelect("*")
                .setFrom(QPMyLeadGeneration.TABLE_NAME)
                .setWhereClause(QPMyLeadGeneration.AttendeeId, attendeeId)
                .setWhereClause(QPMyLeadGeneration.ObjectId, objectId);
        Cursor cursor = query.execute();
        // The model is built from the result cursor even when no row matched;
        // parseLeadGenerationContacts calls exists() on it to choose between inserting and
        // updating.
        return init(cursor);
    }

    @Override
    public Cursor getMyLeadGenerationContacts(String attendeeId) {
        // The returned database is not kept; the call is made before building a query that runs
        // against UserInfoDB but names the table ConferenceDB.Attendees.
        QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "UserInfoDB");
        // The inner join drops leads with no matching Attendees row, and the two qmActive filters
        // drop deactivated leads and attendees. Rows are ordered by sortOrder, then by last name
        // and then first name, both compared in lower case. The caller receives the open cursor
        // and is responsible for closing it.
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
            .setSelect("Attendees.*")
            .setFrom(QPMyLeadGeneration.TABLE_NAME)
            .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ConferenceDB.Attendees", QPMyLeadGeneration.AttendeeId, "objectId")
            .setWhereClause(QPMyLeadGeneration.TABLE_NAME, QPMyLeadGeneration.AttendeeId, attendeeId)
            .setWhereClause(QPMyLeadGeneration.TABLE_NAME, "qmActive", "1")
            .setWhereClause("Attendees", "qmActive", "1")
            .setOrderBy("Attendees.sortOrder", QPDatabaseQuery.lowerFunction("Attendees.lastName"),
                    QPDatabaseQuery.lowerFunction("Attendees.firstName"));
                
        Cursor cursor = query.execute();
        return cursor;
    }

    @Override
    public boolean hasLeadGenerations(String attendeeId) {
        QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "UserInfoDB");
        // Uses the same join and filters as getMyLeadGenerationContacts, but selects only
        // COUNT(*). For example, a count of 2 returns true and a count of 0 returns false.
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
            .setSelect("COUNT(*)")
            .setFrom(QPMyLeadGeneration.TABLE_NAME)
            .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ConferenceDB.Attendees", QPMyLeadGeneration.AttendeeId, "objectId")
            .setWhereClause(QPMyLeadGeneration.TABLE_NAME, QPMyLeadGeneration.AttendeeId, attendeeId)
            .setWhereClause("Attendees", "qmActive", "1")
            .setWhereClause(QPMyLeadGeneration.TABLE_NAME, "qmActive", "1");
        
        Cursor cursor = query.execute();
        // The single count is read from column 0 and the cursor is closed here, because the caller
        // only receives the boolean.
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Protected factory that init(objectId, attendeeId) uses to build its query against the named
     * database.
     */
    protected QPDatabaseQuery createDatabaseQuery(String dbName) {
        return new QPDatabaseQuery(getDbContext(), dbName);
    }
}
