/*
 * Builds QPGameActivity models for each inherited init overload by passing the DAO's database
 * context through. It also adds a lookup of the active activity that has a given type.
 */
package com.dralatix.conference.gamification.dao;

import android.database.Cursor;

import com.dralatix.conference.gamification.model.QPGameActivity;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class GameActivityDAOImpl extends GameActivityDAO {

    public GameActivityDAOImpl(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public QPGameActivity init() {
        return new QPGameActivity(getDbContext());
    }

    @Override
    public QPGameActivity init(Cursor cursor) {
        return new QPGameActivity(getDbContext(), cursor);
    }

    @Override
    public QPGameActivity init(Cursor cursor, int cursorPosition) {
        return new QPGameActivity(getDbContext(), cursor, cursorPosition);
    }

    @Override
    public QPGameActivity init(String syncId) {
        return new QPGameActivity(getDbContext(), syncId);
    }

    @Override
    public QPGameActivity init(long id) {
        return new QPGameActivity(getDbContext(), id);
    }


    @Override
    public QPGameActivity init(String activityType, boolean isActivityType) {
        // Selects every column from GameActivitys where type equals the argument and qmActive is
        // 1, and more than one row may match.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("GameActivitys")
                .setWhereClause("type", activityType)
                .setWhereClause("qmActive", "1");


        Cursor cursor = databaseQuery.execute();
        // The whole cursor goes to the model constructor, and this method neither moves nor closes
        // it.
        return new QPGameActivity(getDbContext(), cursor);
    }



    @Override
    public Cursor getListingData() {
        // No listing query exists for this type, so callers get null rather than a cursor.
        return null;
    }
}
