/*
 * Declares the survey-answer DAO contract, adding one query that lists the answers linked to a
 * given survey question.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveyAnswer;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class SurveyAnswerDAO extends QPBaseDAO<QPSurveyAnswer> {

    public SurveyAnswerDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    /**
     * Returns an open cursor rather than model objects.
     */
    public abstract Cursor getSurveyAnswerBySurveyQuestionId(String surveyQuestionId);
}
