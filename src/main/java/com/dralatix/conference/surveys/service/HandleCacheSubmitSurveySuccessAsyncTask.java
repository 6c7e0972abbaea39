/*
 * Runs off the main thread after a cached survey submit has been attempted, and records the
 * outcome on the attendee's locally stored answer. It parses the cached request parameters from
 * the bundle and resolves the event that owns the cached app id. It then walks survey session,
 * survey, and completed survey or completed poll in that order, each lookup needing the id found
 * by the one before. The send status picks the new state, and every collaborator is built through
 * a package-private method so a subclass can replace it.
 */
package com.dralatix.conference.surveys.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dralatix.application.QMApplication;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.polls.dao.CompletedPollDAO;
import com.dralatix.conference.polls.dao.CompletedPollDAOImpl;
import com.dralatix.conference.polls.model.QPCompletedPoll;
import com.dralatix.conference.surveys.dao.CompletedSurveyDAO;
import com.dralatix.conference.surveys.dao.CompletedSurveyDAOImpl;
import com.dralatix.conference.surveys.dao.SurveyDAO;
import com.dralatix.conference.surveys.dao.SurveyDAOImpl;
import com.dralatix.conference.surveys.dao.SurveySessionDAO;
import com.dralatix.conference.surveys.dao.SurveySessionDAOImpl;
import com.dralatix.conference.surveys.model.QPCompletedSurvey;
import com.dralatix.conference.surveys.model.QPSurvey;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.conference.surveys.model.QPSurveySession.SURVEY_STATE;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.webservice.WebServiceCacheManager.WEBSERVICE_CACHE_SEND_STATUS;

import dagger.ObjectGraph;

import org.json.JSONArray;

/**
 * Updates the locally stored QPCompletedSurvey or QPCompletedPoll entry after a cached
 * survey submit has been sent or queued to be sent again.
 */
class HandleCacheSubmitSurveySuccessAsyncTask extends AsyncTask<Void, Void, Void> {
    /**
     * Used for the application object graph, the globals parser and the database manager.
     */
    private Context mContext;
    /**
     * Callback bundle; it must hold the cached params, attendee id, app id and retry status, which
     * are read only when the task runs.
     */
    private Bundle mBundle;

    public HandleCacheSubmitSurveySuccessAsyncTask(Context context, Bundle bundle) {
        mContext = context;
        mBundle = bundle;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            String webservieParams = mBundle.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_CACHED_PARAMS);
            String attendeeId = mBundle.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_ATTENDEE_ID);
            String cachedAppId = mBundle.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_APP_ID);
            String retryStatus = mBundle.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_RETRY_STATUS);
            // valueOf throws for a missing or unknown status name. Like the JSON errors below,
            // that ends in the catch, which only logs it and leaves stored records unchanged.
            WEBSERVICE_CACHE_SEND_STATUS retryStatusEnum = WEBSERVICE_CACHE_SEND_STATUS.valueOf(retryStatus);

            /**
             * The cached webservice parameters have the form:
             * [eventId,
             *  surveySessionId,
             *  [
             *    [questionId, answer],
             *    ...
             *  ]
             * ]
             *
             * Depending on the send status, the completed survey or poll is marked as
             * sent (successful), pending (fail_but_will_retry_again) or inactivated otherwise.
             * QPSurvey tells whether the entry is a survey or a poll.
             */

            JSONArray webserviceParamsJSONArray = new JSONArray(webservieParams);
            webserviceParamsJSONArray.getString(0);
            // Index 1 is the survey session id; index 2 is the list of question and answer pairs.
            String surveySessionId = webserviceParamsJSONArray.getString(1);
            JSONArray arrayOfQuestionsAndAnswers = webserviceParamsJSONArray.getJSONArray(2);

            QPMultiEventManager meManager = getMultiEventManager();
            String currentAppKey = meManager.getAppId();
            // The submit may belong to an event other than the one now open; this flag decides
            // whether the cached app's databases are closed at the end.
            boolean cachedSubmitIsInSameSnapEvent = currentAppKey.equals(cachedAppId);

            QPContext qpContext = new QPContext(cachedAppId);

            QPQuickEvent qpQuickEvent = meManager.getSnapEventByAppId(cachedAppId);

            // An event not yet known to the manager is rebuilt from the globals XML for the cached
            // app id. If that also yields nothing, the update is skipped with a warning.
            if (qpQuickEvent == null) {
                QMGlobalsXMLParser xmlParser = createQMGlobalsXMLParser(qpContext);
                qpQuickEvent = xmlParser.parseConferenceQuickEvent(mContext, getApplicationObjectGraph(), meManager, cachedAppId);
            }

            if (qpQuickEvent == null) {
                QL.with(this).key("Cache").key("Survey").w(String.format("Could not update the cached survey submit because the QuickEvent could not be found or created. %s",cachedAppId));
            } else {

                SurveySessionDAO surveySessionDAO = createSurveySessionDAO(qpQuickEvent);
                // Looked up in the cached app's data, not the current event's.
                QPSurveySession qpSurveySession = surveySessionDAO.init(surveySessionId, cachedAppId);
                if (!qpSurveySession.exists()) {
                    QL.with(this).w("Could not find SurveySession with Id "+surveySessionId);
                } else {
                    // Check the survey type (poll vs survey)
                    String surveyId = qpSurveySession.getSurveyId();
                    qpSurveySession.invalidate();

                    SurveyDAO surveyDAO = createSurveyDAO(qpQuickEvent);
                    QPSurvey qpSurvey = surveyDAO.init(surveyId);
                    if (!qpSurvey.exists()) {
                        QL.with(this).w("Could not find Survey with Id "+surveyId);
                    } else {
                        if (qpSurvey.isSurvey()) {
                            CompletedSurveyDAO completedSurveyDAO = createCompletedSurveyDAO(qpQuickEvent);
                            // Keyed by session and by the attendee id stored with the request, not
                            // by the user signed in now.
                            QPCompletedSurvey qpCompletedSurvey = completedSurveyDAO.init(surveySessionId, attendeeId);

                            if (qpCompletedSurvey.exists()) {
                                // successful maps to sent and fail_but_will_retry_again to
                                // pending, each saved to the cached app. Any other status
                                // inactivates the record instead. A missing record is left alone.
                                if (WEBSERVICE_CACHE_SEND_STATUS.successful.equals(retryStatusEnum)) {
                                    qpCompletedSurvey.setState(SURVEY_STATE.sent.name());
                                    qpCompletedSurvey.save(cachedAppId);
                                } else if (WEBSERVICE_CACHE_SEND_STATUS.fail_but_will_retry_again.equals(retryStatusEnum)) {
                                    qpCompletedSurvey.setState(SURVEY_STATE.pending.name());
                                    qpCompletedSurvey.save(cachedAppId);
                                } else {
                                    qpCompletedSurvey.inActivate();
                                }
                            }
                        } else {

                            CompletedPollDAO completedPollDAO = createCompletedPollDAO(qpQuickEvent);
                            // Poll answers are keyed by question, so the first question id in the
                            // cached answers selects the record. For params [eventId, "s1",
                            // [["q7", "yes"]]], the lookup is init("s1", "q7", attendeeId). An
                            // empty answer list makes getJSONArray(0) throw, which the catch logs.
                            JSONArray questionArray = arrayOfQuestionsAndAnswers.getJSONArray(0);
                            String surveyQuestionId = questionArray.getString(0);
                            QPCompletedPoll qpCompletedPoll = completedPollDAO.init(surveySessionId, surveyQuestionId, attendeeId);

                            if (qpCompletedPoll.exists()) {
                                if (WEBSERVICE_CACHE_SEND_STATUS.successful.equals(retryStatusEnum)) {
                                    qpCompletedPoll.setState(SURVEY_STATE.sent.name());
                                    qpCompletedPoll.save(cachedAppId);
                                } else if (WEBSERVICE_CACHE_SEND_STATUS.fail_but_will_retry_again.equals(retryStatusEnum)) {
                                    qpCompletedPoll.setState(SURVEY_STATE.pending.name());
                                    qpCompletedPoll.save(cachedAppId);
                                } else {
                                    qpCompletedPoll.inActivate();
                                }
                            }
                        }

                        // Closes only the cached app's databases, keeping those of the current
                        // event open.
                        if (!cachedSubmitIsInSameSnapEvent) {
                            QPDBContext dbContext = new QPDBContext(cachedAppId, "");
                            QPDatabaseManagerImpl.getInstance(mContext).closeDBsForContext(dbContext);
                        }
                    }
                }
            }
        } catch (Exception e) {
            QL.with(this).key("Cache").key("Survey").e("Error occurred while trying to handle a successful survey submit.", e);
        }

        return null;
    }

    /**
     * The hooks below supply the multi-event manager, object graph, parser and DAOs; each DAO is
     * bound to the resolved event's context and locale manager.
     */
    QPMultiEventManager getMultiEventManager() {
        return QPMultiEventManagerImpl.getInstance();
    }

    ObjectGraph getApplicationObjectGraph() {
        QMApplication qmApplication = (QMApplication) mContext.getApplicationContext();
        return qmApplication.getApplicationGraph();
    }

    QMGlobalsXMLParser createQMGlobalsXMLParser(QPContext qpContext) {
        QMGlobalsXMLParser globalsXMLParser = new QMGlobalsXMLParser(mContext, qpContext);
        return globalsXMLParser;
    }

    SurveySessionDAO createSurveySessionDAO(QPQuickEvent qpQuickEvent) {
        SurveySessionDAO surveySessionDAO = new SurveySessionDAOImpl(qpQuickEvent.getQPContext(), qpQuickEvent.getQPEventLocaleManager());
        return surveySessionDAO;
    }

    SurveyDAO createSurveyDAO(QPQuickEvent qpQuickEvent) {
        SurveyDAO surveyDAO = new SurveyDAOImpl(qpQuickEvent.getQPContext(), qpQuickEvent.getQPEventLocaleManager());
        return surveyDAO;
    }

    CompletedPollDAO createCompletedPollDAO(QPQuickEvent qpQuickEvent) {
        CompletedPollDAO completedPollDAO = new CompletedPollDAOImpl(qpQuickEvent.getQPContext(), qpQuickEvent.getQPEventLocaleManager());
        return completedPollDAO;
    }

    CompletedSurveyDAO createCompletedSurveyDAO(QPQuickEvent qpQuickEvent) {
        CompletedSurveyDAO completedSurveyDAO = new CompletedSurveyDAOImpl(qpQuickEvent.getQPContext(), qpQuickEvent.getQPEventLocaleManager());
        return completedSurveyDAO;
    }
}
