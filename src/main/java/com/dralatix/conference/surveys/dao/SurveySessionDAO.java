/*
 * Declares the survey-session DAO contract: a lookup taking a survey session id and an attendee
 * id, and a query for the survey sessions tied to one event.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class SurveySessionDAO extends QPBaseDAO<QPSurveySession> {

    public SurveySessionDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    public abstract QPSurveySession init(String surveySessionId, String attendeeId);
    /**
     * Returns an open cursor over SurveySessions rows.
     */
    public abstract Cursor getSurveyEventLinksByEventId(String eventId);
}
