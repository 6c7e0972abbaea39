/*
 * Declares the completed-survey data access contract: the base DAO lifecycle plus two lookups
 * keyed by a survey session id and an attendee id.
 */
package com.dralatix.conference.surveys.dao;

import com.dralatix.conference.surveys.model.QPCompletedSurvey;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class CompletedSurveyDAO extends QPBaseDAO<QPCompletedSurvey> {

    public CompletedSurveyDAO ( QPContext qpContext, QPLocaleAccessor qpLocaleAccessor ) {
        super( qpContext, qpLocaleAccessor );
    }
    /**
     * Returns the completed survey that matches both the survey session id and the attendee id.
     */
    public abstract QPCompletedSurvey init(String surveySessionId, String attendeeId);
    /**
     * In the implementation, an empty attendee id drops that condition and matches on the session
     * alone.
     */
    public abstract QPCompletedSurvey getCompletedSurveysWithSurveySessionId(String surveySessionId, String attendeeId);
}
