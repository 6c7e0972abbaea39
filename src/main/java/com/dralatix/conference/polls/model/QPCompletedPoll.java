/*
 * Model for one row of the CompletedPolls table in "UserInfoDB", built on QPObject. Each getter
 * and setter reads or writes one column through the inherited data mapper, keyed by the
 * column-name constants below. The constructors pass a database context to QPObject, together with
 * a cursor, a cursor and position, an id or a data mapper where given. Rows are read through
 * queries built in CompletedPollDAOImpl, which uses the same table name and column constants.
 */
package com.dralatix.conference.polls.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPCompletedPoll extends QPObject {

    /**
     * CompletedPollDAOImpl uses this constant in the FROM clause of every query it builds.
     */
    public static final String TABLE_NAME = "CompletedPolls";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // This must match the "UserInfoDB" name the DAO passes to QPDatabaseQuery, or the model
        // and the queries would target different databases.
        return "UserInfoDB";
    }

    public QPCompletedPoll(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPCompletedPoll(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public QPCompletedPoll(QPDBContext dbContext, Cursor cursor, int position) {
        super(dbContext, cursor, position);
    }

    public QPCompletedPoll(QPDBContext dbContext, String _idString) {
        super(dbContext, _idString);
    }

    public QPCompletedPoll(QPDBContext dbContext, long _id) {
        super(dbContext, _id);
    }

    public QPCompletedPoll(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
        super(dbContext, dataMapper);
    }

    @Override
    public void insertJSONArray(JSONArray dataList) {
    }

    @Override
    public void insertJSONObject(JSONObject data) {
    }

    /**
     * These column names serve both as data-mapper keys in the accessors and as WHERE column names
     * in CompletedPollDAOImpl, so they must match the table's columns.
     */
    public static final String CompletedPollId = "completedPollId";
    public static final String SurveySessionId = "surveySessionId";
    public static final String SurveyQuestionId = "surveyQuestionId";
    public static final String AttendeeId = "attendeeId";
    public static final String State = "state";
    public static final String QmActive = "qmActive";

    public String getCompletedPollId() {
        return getDataMapper().getString(CompletedPollId);
    }

    public void setCompletedPollId(String completedPollId) {
        getDataMapper().setValue(CompletedPollId, completedPollId);
    }

    public String getSurveySessionId() {
        return getDataMapper().getString(SurveySessionId);
    }

    public void setSurveySessionId(String surveySessionId) {
        getDataMapper().setValue(SurveySessionId, surveySessionId);
    }

    public String getSurveyQuestionId() {
        return getDataMapper().getString(SurveyQuestionId);
    }

    public void setSurveyQuestionId(String surveyQuestionId) {
        getDataMapper().setValue(SurveyQuestionId, surveyQuestionId);
    }

    public String getAttendeeId() {
        return getDataMapper().getString(AttendeeId);
    }

    public void setAttendeeId(String attendeeId) {
        getDataMapper().setValue(AttendeeId, attendeeId);
    }

    /**
     * The state is stored as text. CompletedPollDAOImpl maps it to SURVEY_STATE through getValue,
     * so a value that getValue does not recognise shows up only there.
     */
    public String getState() {
        return getDataMapper().getString(State);
    }

    public void setState(String state) {
        getDataMapper().setValue(State, state);
    }

    /**
     * qmActive is read as an int here, while the DAO's listing query compares the column with the
     * string "1".
     */
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int qmActive) {
        getDataMapper().setValue(QmActive, qmActive);
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... extraWhere) {
        return null;
    }

}
