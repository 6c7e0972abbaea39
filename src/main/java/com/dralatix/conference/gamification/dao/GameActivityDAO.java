/*
 * Base data-access type for QPGameActivity records. It reports the object type name "GameActivity"
 * and adds an abstract lookup by activity type.
 */
package com.dralatix.conference.gamification.dao;

import com.dralatix.conference.gamification.model.QPGameActivity;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class GameActivityDAO extends QPBaseDAO<QPGameActivity> implements QPObjectTypeNameProvider {

    public GameActivityDAO(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public String getObjectTypeName() {
        return "GameActivity";
    }

    /**
     * The shown implementation never reads the boolean, which only keeps this overload apart from
     * init(String syncId).
     */
    public abstract QPGameActivity init(String activityType, boolean isActivityType);
}
