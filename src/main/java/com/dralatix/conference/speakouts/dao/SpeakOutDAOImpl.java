/*
 * Builds QPSpeakOut objects bound to this DAO's database context and runs queries on the SpeakOuts
 * table of the UserInfoDB database. Every query keeps only rows whose active flag is 1. The
 * general list and the presence check also require an empty table reference and order rows by sent
 * time, newest first.
 */
package com.dralatix.conference.speakouts.dao;

import android.database.Cursor;

import com.dralatix.conference.speakouts.model.QPSpeakOut;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class SpeakOutDAOImpl extends QPSpeakOutDAO {

    public SpeakOutDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    /**
     * Each init overload passes the DAO's database context to the matching QPSpeakOut constructor,
     * so every object built here shares that context.
     */
    @Override
    public QPSpeakOut init() {
        return new QPSpeakOut(getDbContext());
    }

    @Override
    public QPSpeakOut init(Cursor c) {
        return new QPSpeakOut(getDbContext(), c);
    }

    @Override
    public QPSpeakOut init(Cursor c, int position) {
        return new QPSpeakOut(getDbContext(), c, position);
    }

    @Override
    public QPSpeakOut init(String objectId) {
        return new QPSpeakOut(getDbContext(), objectId);
    }

    @Override
    public QPSpeakOut init(long id) {
        return new QPSpeakOut(getDbContext(), id);
    }

    /**
     * Active rows come back in their stored sort order, not by time.
     */
    @Override
    public Cursor getListingData() {
        return new QPDatabaseQuery(this.getDbContext(), "UserInfoDB").setSelect("*")
                .setFrom(QPSpeakOut.TABLE_NAME)
                .setWhereClause(QPSpeakOut.QmActive, "1")
                .setOrderBy(QPSpeakOut.SortOrder)
                .execute();
    }

    @Override
    public Cursor getAllGeneralSpeakOutsWithLimit(int limit) {
        // Only rows whose table reference equals the empty string are kept; a row with any
        // non-empty reference is left out.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(this.getDbContext(), "UserInfoDB").setSelect("*")
                .setFrom(QPSpeakOut.TABLE_NAME)
                .setWhereClause(QPSpeakOut.QmActive, "1")
                .setWhereClause(QPSpeakOut.TableReference, "")
                .setOrderBy(QPSpeakOut.SentTime + " DESC");

        // A limit of zero or below adds no LIMIT clause, so every matching row comes back; a limit
        // of 20 yields at most the 20 newest.
        if (limit > 0) {
            databaseQuery.setLimit("" + limit);
        }

        return databaseQuery.execute();
    }

    @Override
    public boolean hasSpeakOuts() {
        // Uses the same filters as the general list, so the result is true exactly when that list,
        // unlimited, would have at least one row.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(this.getDbContext(), "UserInfoDB").setSelect("COUNT(*)")
                .setFrom(QPSpeakOut.TABLE_NAME)
                .setWhereClause(QPSpeakOut.QmActive, "1")
                .setWhereClause(QPSpeakOut.TableReference, "")
                .setOrderBy(QPSpeakOut.SentTime + " DESC");

        Cursor c = databaseQuery.execute();
        int count = c.getInt(0);
        c.close();

        return count > 0;
    }
}
