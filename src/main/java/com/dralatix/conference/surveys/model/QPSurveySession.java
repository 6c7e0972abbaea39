/*
 * Maps one row of the SurveySessions table in ConferenceDB onto typed getters and setters over the
 * inherited data mapper, and works out how far the current attendee has got with that session.
 * isCompleted and getState take an optional completed-table session id plus three DAOs. With no
 * such id, they load the parent survey to choose between the completed-survey lookup and the
 * completed-poll lookup. With an id, they go straight to a poll lookup keyed by both ids.
 * Looked-up records are invalidated as soon as their state string is read, and that string is
 * turned into SURVEY_STATE. getState hands the plain-poll case to isCompleted, so in that case it
 * can only answer sent or none.
 */
package com.dralatix.conference.surveys.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.polls.dao.CompletedPollDAO;
import com.dralatix.conference.polls.model.QPCompletedPoll;
import com.dralatix.conference.surveys.dao.CompletedSurveyDAO;
import com.dralatix.conference.surveys.dao.SurveyDAO;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.localization.L;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPSurveySession extends QPObject {

    /**
     * Table name returned by getTableName; every column key below addresses a column of this table
     * through the data mapper.
     */
    public static final String TABLE_NAME = "SurveySessions";

    /**
     * Column keys passed to getDataMapper(); renaming one changes which stored column the matching
     * getter and setter read and write.
     */
    public static final String SurveySessionId = "surveySessionId";
    public static final String SurveyId = "surveyId";
    public static final String EventId = "eventId";
    public static final String Title = "title";
    public static final String SortOrder = "sortOrder";
    public static final String Url = "url";
    public static final String Publish = "publish";
    public static final String QmActive = "qmActive";
    public static final String MultipleSubmission = "multipleSubmission";
    public static final String StartTime = "startTime";
    public static final String EndTime = "endTime";

    /**
     * States that a completed survey or poll record can hold; none also stands for no record, an
     * empty id or a session that allows multiple submissions.
     */
    public static enum SURVEY_STATE {
        none, pending, sent;

        /**
         * Shorthand that uses none as the fallback, so empty or unknown text reads as none.
         */
        public static final SURVEY_STATE getValue(String state) {
            return getValue(state, SURVEY_STATE.none);
        }

        /**
         * Returns defaultValue for null or empty text, and for any text that is not exactly a
         * constant name, because valueOf throws on unknown names and the exception is swallowed.
         * For example "sent" gives sent, while "Sent" or "done" give the default.
         */
        public static final SURVEY_STATE getValue(String state, SURVEY_STATE defaultValue) {
            SURVEY_STATE surveyState = defaultValue;
            if (!TextUtils.isEmpty(state)) {
                try {
                    surveyState = SURVEY_STATE.valueOf(state);
                } catch (Exception e) {
                    /**
                     * No Op - expected to occur from time to time. This should
                     * be okay.
                     */
                }
            }
            return surveyState;
        }
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // Database name paired with TABLE_NAME for this record type.
        return "ConferenceDB";
    }

    public QPSurveySession(QPDBContext dBContext) {
        super(dBContext);
    }

    public QPSurveySession(QPDBContext dBContext, Cursor cursor) {
        super(dBContext, cursor);
    }

    public QPSurveySession(QPDBContext dBContext, Cursor cursor, int position) {
        super(dBContext, cursor, position);
    }

    public QPSurveySession(QPDBContext dBContext, String _id) {
        super(dBContext, _id);
    }

    public QPSurveySession(QPDBContext dBContext, long id) {
        super(dBContext, id);
    }

    public QPSurveySession(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
        super(dbContext, dataMapper);
    }

    @Override
    public void insertJSONObject(JSONObject jsonObject) {
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... selectionQualifiers) {
        return null;
    }

    @Override
    public void insertJSONArray(JSONArray sessionsJSONArray) {
    }

    public String getSurveySessionId() {
        return getDataMapper().getString(SurveySessionId);
    }

    public void setSurveySessionId(String surveySessionId) {
        getDataMapper().setValue(SurveySessionId, surveySessionId);
    }

    public String getSurveyId() {
        return getDataMapper().getString(SurveyId);
    }

    public void setSurveyId(String surveyId) {
        getDataMapper().setValue(SurveyId, surveyId);
    }

    public String getEventId() {
        return getDataMapper().getString(EventId);
    }

    public void setEventId(String eventId) {
        getDataMapper().setValue(EventId, eventId);
    }

    public String getTitle() {
        return getDataMapper().getString(Title);
    }

    public void setTitle(String title) {
        getDataMapper().setValue(Title, title);
    }

    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int sortOrder) {
        getDataMapper().setValue(SortOrder, sortOrder);
    }

    public String getUrl() {
        return getDataMapper().getString(Url);
    }

    public void setUrl(String url) {
        getDataMapper().setValue(Url, url);
    }

    /**
     * Publish and QmActive are kept as int values, while MultipleSubmission is read and written as
     * a boolean.
     */
    public int getPublish() {
        return getDataMapper().getInt(Publish);
    }

    public void setPublish(int publish) {
        getDataMapper().setValue(Publish, publish);
    }

    public boolean getMultipleSubmission() {
        return getDataMapper().getBoolean(MultipleSubmission);
    }

    public void setMultipleSubmission(boolean multipleSubmission) {
        getDataMapper().setValue(MultipleSubmission, multipleSubmission);
    }

    public String getStartTime() {
        return getDataMapper().getString(StartTime);
    }

    public void setStartTime(String startTime) {
        getDataMapper().setValue(StartTime, startTime);
    }

    public String getEndTime() {
        return getDataMapper().getString(EndTime);
    }

    public void setEndTime(String endTime) {
        getDataMapper().setValue(EndTime, endTime);
    }

    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int qmActive) {
        getDataMapper().setValue(QmActive, qmActive);
    }

    /**
     * Returns false without any lookup when getObjectId() is empty or the session allows multiple
     * submissions. Otherwise true only when a matching record for the current attendee holds sent
     * or pending, so an answer that is still pending already counts as done. For example, a stored
     * "pending" gives true and a stored "none" or unknown text gives false.
     */
    public boolean isCompleted(String completedTableSurveySessionId, SurveyDAO surveyDAO, CompletedSurveyDAO completedSurveyDAO, CompletedPollDAO completedPollDAO) {
        boolean isCompleted = false;
        String surveySessionId = getObjectId();
        // Negated OR: the lookups run only when the id is present and multiple submission is off.
        if (!(TextUtils.isEmpty(surveySessionId) || getMultipleSubmission())) {
            if (TextUtils.isEmpty(completedTableSurveySessionId)) {
                // The parent survey's type decides whether the completed-survey table or the
                // completed-poll table is searched; the survey is invalidated once that flag is
                // read.
                QPSurvey qpSurvey = surveyDAO.init(getSurveyId());
                boolean isSurvey = qpSurvey.isSurvey();
                qpSurvey.invalidate();
                if (isSurvey) {
                    // The lookup is scoped to the attendee id from the shared user manager, so the
                    // answer is per signed-in attendee.
                    QPCompletedSurvey qpCompletedSurvey = completedSurveyDAO.getCompletedSurveysWithSurveySessionId(surveySessionId, QPUserManagerCore.sharedUserManager().getUserAttendeeId());
                    if (qpCompletedSurvey.exists()) {
                        String state = qpCompletedSurvey.getState();
                        qpCompletedSurvey.invalidate();

                        if (SURVEY_STATE.sent.name().equals(state) || SURVEY_STATE.pending.name().equals(state)) {
                            isCompleted = true;
                        }
                    } else {
                        qpCompletedSurvey.invalidate();
                    }
                } else {
                    QPCompletedPoll qpCompletedPoll = completedPollDAO.getCompletedPollsWithSurveySessionId(surveySessionId, QPUserManagerCore.sharedUserManager().getUserAttendeeId());
                    if (qpCompletedPoll.exists()) {
                        String state = qpCompletedPoll.getState();
                        qpCompletedPoll.invalidate();

                        if (SURVEY_STATE.sent.name().equals(state) || SURVEY_STATE.pending.name().equals(state)) {
                            isCompleted = true;
                        }
                    } else {
                        qpCompletedPoll.invalidate();
                    }
                }
            } else {
                // A given completed-table session id skips the survey-type check and always
                // searches completed polls by both session ids.
                QPCompletedPoll qpCompletedPoll = completedPollDAO.getCompletedPollsWithSurveySessionId(surveySessionId, completedTableSurveySessionId, QPUserManagerCore.sharedUserManager().getUserAttendeeId());
                if (qpCompletedPoll.exists()) {
                    String state = qpCompletedPoll.getState();
                    qpCompletedPoll.invalidate();

                    if (SURVEY_STATE.sent.name().equals(state) || SURVEY_STATE.pending.name().equals(state)) {
                        isCompleted = true;
                    }
                } else {
                    qpCompletedPoll.invalidate();
                }
            }

        }
        return isCompleted;
    }

    /**
     * True when the event id is non-empty; an empty or missing event id means the session is not
     * tied to an event.
     */
    public boolean isEventSurveySession() {
        boolean isEventSurveySession = false;
        if (!TextUtils.isEmpty(getEventId())) {
            isEventSurveySession = true;
        }
        return isEventSurveySession;
    }


    /**
     * Follows the same branches as isCompleted but returns the stored state itself, so pending and
     * sent stay distinct for surveys and keyed polls. Returns none for an empty object id,
     * multiple submission or a missing record, and getValue maps unreadable state text to none.
     */
    public SURVEY_STATE getState(String completedTableSurveySessionId, SurveyDAO surveyDAO, CompletedSurveyDAO completedSurveyDAO, CompletedPollDAO completedPollDAO) {
        String surveySessionId = getObjectId();
        if (TextUtils.isEmpty(surveySessionId)) {
            return SURVEY_STATE.none;
        } else if (getMultipleSubmission()) {
            return SURVEY_STATE.none;
        } else {
            if (TextUtils.isEmpty(completedTableSurveySessionId)) {
                QPSurvey qpSurvey = surveyDAO.init(getSurveyId());
                boolean isSurvey = qpSurvey.isSurvey();
                qpSurvey.invalidate();
                if (isSurvey) {
                    QPCompletedSurvey qpCompletedSurvey = completedSurveyDAO.getCompletedSurveysWithSurveySessionId(surveySessionId, QPUserManagerCore.sharedUserManager().getUserAttendeeId());
                    if (qpCompletedSurvey.exists()) {
                        String state = qpCompletedSurvey.getState();
                        qpCompletedSurvey.invalidate();
                        return SURVEY_STATE.getValue(state);
                    } else {
                        qpCompletedSurvey.invalidate();
                    }
                } else {
                    // The looked-up poll is not used; polls are reported as sent or none only
                    completedPollDAO.getCompletedPollsWithSurveySessionId(surveySessionId, QPUserManagerCore.sharedUserManager().getUserAttendeeId());
                    // Here completedTableSurveySessionId is empty, so isCompleted takes its own
                    // poll branch, where pending also counts as completed; a pending poll is
                    // therefore reported as sent.
                    boolean isCompleted = isCompleted(completedTableSurveySessionId, surveyDAO, completedSurveyDAO, completedPollDAO);
                    return isCompleted ? SURVEY_STATE.sent : SURVEY_STATE.none;
                }
            } else {
                // Keyed poll lookup, the same one isCompleted uses when a completed-table id is
                // given.
                QPCompletedPoll qpCompletedPoll = completedPollDAO.getCompletedPollsWithSurveySessionId(surveySessionId, completedTableSurveySessionId, QPUserManagerCore.sharedUserManager().getUserAttendeeId());
                if (qpCompletedPoll.exists()) {
                    String state = qpCompletedPoll.getState();
                    qpCompletedPoll.invalidate();
                    return SURVEY_STATE.getValue(state);
                } else {
                    qpCompletedPoll.invalidate();
                }
            }
        }
        // Reached only when the survey or keyed-poll lookup finds no record.
        return SURVEY_STATE.none;
    }

    /**
     * Returns an empty string when the parent survey does not exist. Otherwise it returns the
     * localized General label when the eventId argument is empty, and the Sessions label when it
     * is not. The choice depends on the argument and not on this object's stored event id.
     */
    public String getSurveyHeaderType(String surveySessionId, String eventId, SurveyDAO surveyDAO) {
        String header = "";

        QPSurvey qpSurvey = surveyDAO.init(getSurveyId());
        if (qpSurvey.exists()) {
            // Result is not used
            qpSurvey.isSurvey();
            qpSurvey.invalidate();
            if (TextUtils.isEmpty(eventId)) {
                header = L.getString(L.LABEL_GENERAL, "General");
            } else {
                header = L.getString(L.LABEL_SESSIONS, "Sessions");
            }
        }

        return header;

    }
}
