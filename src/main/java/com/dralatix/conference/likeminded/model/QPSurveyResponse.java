/*
 * Maps one row of the "SurveyResponses" table in "UserInfoDB": a single answer given by an
 * attendee to a survey question within a survey session. It also stores a time value and a sent
 * flag. Each getter and setter reads or writes one column through the base class's data mapper,
 * using the constants below as keys. The mapper type differs by column: session id and time are
 * ints, sent is a boolean, and the other fields are strings.
 */
package com.dralatix.conference.likeminded.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPSurveyResponse extends QPObject {

    public static final String TABLE_NAME = "SurveyResponses";

    /**
     * Column keys passed to the data mapper; each one is backed by exactly one getter and setter
     * pair below.
     */
    public static final String SurveyResponseId = "surveyResponseId";
    public static final String SurveySessionId = "surveySessionId";
    public static final String SurveyQuestionId = "surveyQuestionId";
    public static final String SurveyAnswerId = "surveyAnswerId";
    public static final String Answer = "answer";
    public static final String Time = "time";
    /**
     * Boolean flag column, read with getBoolean; how the mapper stores it in the row is left to
     * the mapper.
     */
    public static final String Sent = "sent";
    public static final String AttendeeId = "attendeeId";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // Stored in the same database as QPMyLikeMindedAttendee rather than "ConferenceDB".
        return "UserInfoDB";
    }

    /**
     * Each constructor only forwards to the matching QPObject constructor; loading from a cursor,
     * id or mapper happens there.
     */
    public QPSurveyResponse(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPSurveyResponse(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public QPSurveyResponse(QPDBContext dbContext, Cursor cursor, int position) {
        super(dbContext, cursor, position);
    }

    public QPSurveyResponse(QPDBContext dbContext, String uniqueIdentifier) {
        super(dbContext, uniqueIdentifier);
    }

    public QPSurveyResponse(QPDBContext dbContext, long localId) {
        super(dbContext, localId);
    }

    public QPSurveyResponse(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
        super(dbContext, dataMapper);
    }

    @Override
    public void insertJSONArray(JSONArray jsonArray) {
    }

    @Override
    public void insertJSONObject(JSONObject jsonObject) {
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... args) {
        return null;
    }

    public String getSurveyResponseId() {
        return getDataMapper().getString(SurveyResponseId);
    }

    public void setSurveyResponseId(String surveyResponseId) {
        getDataMapper().setValue(SurveyResponseId, surveyResponseId);
    }

    /**
     * The session id is an int column, while the question, answer and response ids are strings, so
     * callers must not mix the two forms.
     */
    public int getSurveySessionId() {
        return getDataMapper().getInt(SurveySessionId);
    }

    public void setSurveySessionId(int surveySessionId) {
        getDataMapper().setValue(SurveySessionId, surveySessionId);
    }

    public String getSurveyQuestionId() {
        return getDataMapper().getString(SurveyQuestionId);
    }

    public void setSurveyQuestionId(String surveyQuestionId) {
        getDataMapper().setValue(SurveyQuestionId, surveyQuestionId);
    }

    public String getSurveyAnswerId() {
        return getDataMapper().getString(SurveyAnswerId);
    }

    public void setSurveyAnswerId(String surveyAnswerId) {
        getDataMapper().setValue(SurveyAnswerId, surveyAnswerId);
    }

    /**
     * Holds the answer text, alongside the answer id above; both are plain string columns and
     * neither is checked against the other.
     */
    public String getAnswer() {
        return getDataMapper().getString(Answer);
    }

    public void setAnswer(String answer) {
        getDataMapper().setValue(Answer, answer);
    }

    /**
     * Time is stored through getInt and setValue as an int.
     */
    public int getTime() {
        return getDataMapper().getInt(Time);
    }

    public void setTime(int time) {
        getDataMapper().setValue(Time, time);
    }

    public boolean getSent() {
        return getDataMapper().getBoolean(Sent);
    }

    public void setSent(boolean sent) {
        getDataMapper().setValue(Sent, sent);
    }

    public String getAttendeeId() {
        return getDataMapper().getString(AttendeeId);
    }

    public void setAttendeeId(String attendeeId) {
        getDataMapper().setValue(AttendeeId, attendeeId);
    }
}
