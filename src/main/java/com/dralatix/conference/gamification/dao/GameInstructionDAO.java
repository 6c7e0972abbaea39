/*
 * Base data-access type for QPGameInstruction records. It reports the object type name
 * "GameInstruction" and declares a query for the instructions.
 */
package com.dralatix.conference.gamification.dao;

import android.database.Cursor;

import com.dralatix.conference.gamification.model.QPGameInstruction;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class GameInstructionDAO extends QPBaseDAO<QPGameInstruction> implements QPObjectTypeNameProvider {

    public GameInstructionDAO(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public String getObjectTypeName() {
        return "GameInstruction";
    }

    /**
     * Implementations return an open cursor, and the caller must close it.
     */
    public abstract Cursor getGameInstructions();
}
