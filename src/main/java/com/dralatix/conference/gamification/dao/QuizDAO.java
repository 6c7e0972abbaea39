/*
 * Base data-access type over QPSurveySession records. Unlike the other DAOs here, it implements no
 * object-type-name provider and adds no methods.
 */
package com.dralatix.conference.gamification.dao;

import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class QuizDAO extends QPBaseDAO<QPSurveySession> {

    public QuizDAO(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }
}
