/*
 * Declares the survey-question DAO contract, adding a query for the questions attached to one
 * survey.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveyQuestion;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class SurveyQuestionDAO extends QPBaseDAO<QPSurveyQuestion> {

    public SurveyQuestionDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    /**
     * Returns an open cursor, which the implementation orders by the link table's sortOrder.
     */
    public abstract Cursor getSurveyQuestionsBySurveyId(String surveyId);
}
