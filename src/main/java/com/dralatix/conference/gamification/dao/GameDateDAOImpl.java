/*
 * Builds QPGameDate models for each inherited init overload from the DAO's database context.
 * getGameDates answers with a raw cursor instead of a list.
 */
package com.dralatix.conference.gamification.dao;

import android.database.Cursor;

import com.dralatix.conference.gamification.model.QPGameDate;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class GameDateDAOImpl extends GameDateDAO {

    public GameDateDAOImpl(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public QPGameDate init() {
        return new QPGameDate(getDbContext());
    }

    @Override
    public QPGameDate init(Cursor cursor) {
        return new QPGameDate(getDbContext(), cursor);
    }

    @Override
    public QPGameDate init(Cursor cursor, int cursorPosition) {
        return new QPGameDate(getDbContext(), cursor, cursorPosition);
    }

    @Override
    public QPGameDate init(String syncId) {
        return new QPGameDate(getDbContext(), syncId);
    }

    @Override
    public QPGameDate init(long id) {
        return new QPGameDate(getDbContext(), id);
    }

    @Override
    public Cursor getListingData() {
        // Returns null, because game dates are read through getGameDates rather than the listing
        // path.
        return null;
    }

    @Override
    public Cursor getGameDates() {
        // Selects all columns of every GameDates row with qmActive 1, in no stated order. The
        // cursor is returned unclosed, so the caller owns it.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("GameDates")
                .setWhereClause("qmActive", "1");


        Cursor cursor = databaseQuery.execute();

        return cursor;
    }
}
