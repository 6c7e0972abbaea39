/*
 * Declares the completed-poll lookups on top of the base DAO typed to QPCompletedPoll. Each lookup
 * takes a survey session id and an attendee id, and most also take a question id. The concrete
 * subclass supplies the queries.
 */
package com.dralatix.conference.polls.dao;

import com.dralatix.conference.polls.model.QPCompletedPoll;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class CompletedPollDAO extends QPBaseDAO<QPCompletedPoll> {

    public CompletedPollDAO(QPContext context, QPLocaleAccessor localeAccessor) {
        super(context, localeAccessor);
    }

    /**
     * Unlike the other lookups, this one returns the stored state mapped to a SURVEY_STATE value
     * rather than the record itself.
     */
    public abstract QPSurveySession.SURVEY_STATE getCompletedPollStateWithSurveyTemplateEventLinkId(String surveySessionId, String surveyQuestionId, String attendeeId);

    public abstract QPCompletedPoll init(String surveySessionId, String surveyQuestionId, String attendeeId);

    /**
     * Two overloads share this name: this one filters by session and attendee only, and the next
     * one also filters by question.
     */
    public abstract QPCompletedPoll getCompletedPollsWithSurveySessionId(String surveySessionId, String attendeeId);

    public abstract QPCompletedPoll getCompletedPollsWithSurveySessionId(String surveySessionId, String surveyQuestionId, String attendeeId);
}
