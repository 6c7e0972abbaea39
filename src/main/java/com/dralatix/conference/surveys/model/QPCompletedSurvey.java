/*
 * Models one row of the CompletedSurveys table as a QPObject and keeps every field in the
 * inherited data mapper, not in Java fields. Each getter and its setter share one key constant, so
 * a value written with setState is read back by getState through the same "state" key. Unlike
 * QPSurvey and the other survey models, which name "ConferenceDB", getDbName names "UserInfoDB"
 * for these rows.
 */
package com.dralatix.conference.surveys.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPCompletedSurvey extends QPObject {

	/**
	 * Returned by getTableName and public, so other code can refer to the table name without
	 * building an instance.
	 */
	public static final String TABLE_NAME = "CompletedSurveys";

	/**
	 * Keys passed to the data mapper; a getter and its setter must use the same constant, and
	 * changing a string changes which stored field both of them reach.
	 */
	public static final String CompletedSurveyId = "completedSurveyId";
	public static final String SurveySessionId = "surveySessionId";
	public static final String AttendeeId = "attendeeId";
	public static final String State = "state";
	public static final String QmActive = "qmActive";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public QPDatabaseQuery getAllQuery(String... arguments) {
		return null;
	}

	@Override
	public void insertJSONArray(JSONArray responseJSONArray) {
		
	}

	@Override
	public void insertJSONObject(JSONObject responseJSONObject) {
		
	}

	@Override
	public String getDbName() {
		return "UserInfoDB";
	}
	
	/**
	 * Each constructor only forwards its arguments to QPObject, so how the row is filled from a
	 * Cursor, a Cursor position, a row guid, a row id or an existing data mapper is decided there.
	 */
	public QPCompletedSurvey(QPDBContext context) {
		super(context);
	}

	public QPCompletedSurvey(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}
	
	public QPCompletedSurvey(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPCompletedSurvey(QPDBContext context, String rowGuid) {
		super(context, rowGuid);
	}
	
	public QPCompletedSurvey(QPDBContext context, long rowId) {
		super(context, rowId);
	}
	
	public QPCompletedSurvey(QPDBContext context, QPDatabaseDataMapper dataMapper){
		super(context, dataMapper);
	}
	
	/**
	 * Returns whatever the data mapper holds under the "completedSurveyId" key; no conversion or
	 * check happens here.
	 */
	public String getCompletedSurveyId(){
		return getDataMapper().getString(CompletedSurveyId);
	}
	
	public void setCompletedSurveyId(String completedSurveyId){
		getDataMapper().setValue(CompletedSurveyId, completedSurveyId);
	}
	
	public String getSurveySessionId(){
		return getDataMapper().getString(SurveySessionId);
	}
	
	public void setSurveySessionId(String surveySessionId){
		getDataMapper().setValue(SurveySessionId, surveySessionId);
	}
	
	public String getAttendeeId(){
		return getDataMapper().getString(AttendeeId);
	}
	
	public void setAttendeeId(String attendeeId){
		getDataMapper().setValue(AttendeeId, attendeeId);
	}
	
	public String getState(){
		return getDataMapper().getString(State);
	}
	
	public void setState(String state){
		getDataMapper().setValue(State, state);
	}
	
	/**
	 * Read with getInt, so this flag is an int, not a boolean like isPoll in QPSurvey.
	 */
	public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive(int qmActive){
		getDataMapper().setValue(QmActive, qmActive);
	}
	
}
