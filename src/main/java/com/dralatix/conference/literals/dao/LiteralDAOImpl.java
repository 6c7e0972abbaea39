/*
 * Looks up literals in the Literals table of the ConferenceDB database using QPDatabaseQuery. Each
 * init overload maps to the matching QPLiteral constructor and passes this DAO's database context.
 * getLiteralByKey builds a literal from the first row that matches a key, and
 * getLiteralStringByKey turns that literal into display text.
 */
package com.dralatix.conference.literals.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.literals.model.QPLiteral;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 *    Data Access Object for literals
 *    Responsible for interacting with literals at the database level
 */
public class LiteralDAOImpl extends LiteralDAO {

    public LiteralDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    @Override
    public QPLiteral init() {
        return new QPLiteral(getDbContext());
    }

    @Override
    public QPLiteral init(Cursor cursor) {
        return new QPLiteral(getDbContext(), cursor);
    }

    @Override
    public QPLiteral init(Cursor cursor, int position) {
        return new QPLiteral(getDbContext(), cursor, position);
    }

    @Override
    public QPLiteral init(String objectId) {
        return new QPLiteral(getDbContext(), objectId);
    }

    @Override
    public QPLiteral init(long _id) {
        return new QPLiteral(getDbContext(),_id);
    }

    @Override
    public Cursor getListingData() {
        // The listing includes only rows whose qmActive column equals "1".
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(),"ConferenceDB");
        return query.setSelect("*").setFrom(QPLiteral.TABLE_NAME).setWhereClause(QPLiteral.QmActive,"1").setOrderBy("").execute();

    }

    @Override
    public QPLiteral getLiteralByKey(String key) {
        QPLiteral item = null;
        if (key != null) {
            QPDatabaseQuery queryObj = new QPDatabaseQuery(getDbContext(),"ConferenceDB");
            // The key lookup does not filter on qmActive, so inactive literals can be returned
            // too.
            Cursor cursor = queryObj.setSelect("*").setFrom(QPLiteral.TABLE_NAME).setWhereClause(QPLiteral.LiteralKey, key).execute();
            // When one or more rows match, only the first row is used. A null key or no match
            // leaves the result null.
            if (cursor.getCount() > 0) {
                QL.with(this).e("Duplicate key found in table: " + key);
                cursor.moveToFirst();
                item = init(cursor);
            }
        }
        return item;
    }

    @Override
    public String getLiteralStringByKey(String key){
        // Starts as an empty string, so a null key or a missing literal gives "" instead of null.
        String literalValue = "";
        QPLiteral qLiteral = getLiteralByKey(key);
        if (qLiteral != null){
            literalValue = qLiteral.getDefaultStr();
            // TextUtils.isEmpty treats null and "" the same way. For example, DefaultStr null with
            // AndroidStr "Map" returns "Map", while a non-empty DefaultStr is always used first.
            if (TextUtils.isEmpty(literalValue)){
                literalValue = qLiteral.getAndroidStr();
            }

            // Invalidated only after both strings are read, because the literal object itself is
            // never handed back to the caller.
            qLiteral.invalidate();
        }

        return literalValue;
    }
}
