/*
 * Base data-access type for QPGameSurveyLink records. It reports the object type name
 * "GameSurveyLink" and adds an abstract lookup by survey session id.
 */
package com.dralatix.conference.gamification.dao;

import com.dralatix.conference.gamification.model.QPGameSurveyLink;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class GameSurveyLinkDAO extends QPBaseDAO<QPGameSurveyLink> implements QPObjectTypeNameProvider {

    public GameSurveyLinkDAO(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public String getObjectTypeName() {
        return "GameSurveyLink";
    }

    /**
     * The shown implementation never reads the boolean, which only separates this overload from
     * init(String syncId).
     */
    public abstract QPGameSurveyLink init(String surveySessionId, boolean isSurveySessionId);
}
