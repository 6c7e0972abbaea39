/*
 * Declares the DAO for the link rows that tie survey answers to survey questions, adding nothing
 * beyond the base DAO contract.
 */
package com.dralatix.conference.surveys.dao;

import com.dralatix.conference.surveys.model.QPSurveyAnswerQuestion;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class SurveyAnswerQuestionDAO extends QPBaseDAO<QPSurveyAnswerQuestion> {

    public SurveyAnswerQuestionDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }
}
