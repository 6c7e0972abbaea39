/*
 * Base DAO typed to QPSurveySession for polls. It adds no methods and only passes the context and
 * locale accessor on to QPBaseDAO.
 */
package com.dralatix.conference.polls.dao;

import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class PollsDAO extends QPBaseDAO<QPSurveySession> {

    public PollsDAO(QPContext context, QPLocaleAccessor localeAccessor) {
        super(context, localeAccessor);
    }
}
