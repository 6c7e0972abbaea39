/*
 * Builds QPGameInstruction models for each inherited init overload from the DAO's database
 * context. The instruction list is served as a cursor from getGameInstructions, while
 * getListingData returns null.
 */
package com.dralatix.conference.gamification.dao;

import android.database.Cursor;

import com.dralatix.conference.gamification.model.QPGameInstruction;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class GameInstructionDAOImpl extends GameInstructionDAO {

    public GameInstructionDAOImpl(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public QPGameInstruction init() {
        return new QPGameInstruction(getDbContext());
    }

    @Override
    public QPGameInstruction init(Cursor cursor) {
        return new QPGameInstruction(getDbContext(), cursor);
    }

    @Override
    public QPGameInstruction init(Cursor cursor, int cursorPosition) {
        return new QPGameInstruction(getDbContext(), cursor, cursorPosition);
    }

    @Override
    public QPGameInstruction init(String syncId) {
        return new QPGameInstruction(getDbContext(), syncId);
    }

    @Override
    public QPGameInstruction init(long id) {
        return new QPGameInstruction(getDbContext(), id);
    }

    @Override
    public Cursor getListingData() {
        return null;
    }


    @Override
    public Cursor getGameInstructions() {
        // Reads all GameInstructions rows with qmActive 1, ordered by sortOrder so they come back
        // in their configured sequence.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("GameInstructions")
                .setWhereClause("qmActive", "1")
                .setOrderBy("sortOrder");


        Cursor cursor = databaseQuery.execute();

        // The cursor is returned open and unmoved, and the caller positions and closes it.
        return cursor;
    }



}
