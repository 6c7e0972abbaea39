/*
 * Declares the DAO for the link rows between surveys and their questions, adding a check of
 * whether a question is required within a given survey.
 */
package com.dralatix.conference.surveys.dao;

import com.dralatix.conference.surveys.model.QPSurveyQuestionsSurvey;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class SurveyQuestionsSurveyDAO extends QPBaseDAO<QPSurveyQuestionsSurvey> {

    public SurveyQuestionsSurveyDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    public abstract boolean isRequired(String surveyQuestionId, String surveyId);
}
