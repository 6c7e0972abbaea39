/*
 * Base data-access type for QPGameDate records. It reports the object type name "GameDate" and
 * declares a query for the game dates.
 */
package com.dralatix.conference.gamification.dao;

import android.database.Cursor;

import com.dralatix.conference.gamification.model.QPGameDate;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class GameDateDAO extends QPBaseDAO<QPGameDate> implements QPObjectTypeNameProvider {

    public GameDateDAO(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public String getObjectTypeName() {
        return "GameDate";
    }

    /**
     * Implementations return an open cursor that the caller reads and closes.
     */
    public abstract Cursor getGameDates();
}
