/*
 * Models a survey or poll row of the Surveys table in "ConferenceDB", with each field stored in
 * the inherited data mapper under its key constant. The single boolean isPoll decides which of the
 * two a row is, and isSurvey is derived from that flag instead of being stored.
 */
package com.dralatix.conference.surveys.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPSurvey extends QPObject {

	public static final String TABLE_NAME = "Surveys";

	/**
	 * Data mapper keys; the getter and setter of a field share one constant.
	 */
	public static final String SurveyId = "surveyId";
	public static final String Title = "title";
	public static final String IsPoll = "isPoll";
	public static final String QmActive = "qmActive";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName() {
		return "ConferenceDB";
	}
	
	/**
	 * Constructors only pass their arguments on to QPObject, so any loading of row data happens
	 * there.
	 */
	public QPSurvey(QPDBContext context) {
		super(context);
	}

	public QPSurvey(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}
	
	public QPSurvey(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPSurvey(QPDBContext context, String rowGuid) {
		super(context, rowGuid);
	}
	
	public QPSurvey(QPDBContext context, long rowId) {
		super(context, rowId);
	}
	
	public QPSurvey(QPDBContext context, QPDatabaseDataMapper dataMapper){
		super(context, dataMapper);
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

	
	
	public String getSurveyId(){
		return getDataMapper().getString(SurveyId);
	}
	
	public void setSurveyId(String surveyId){
		getDataMapper().setValue(SurveyId, surveyId);
	}
	
	public String getTitle(){
		return getDataMapper().getString(Title);
	}

	public void setTitle(String title){
		getDataMapper().setValue(Title, title);
	}

	/**
	 * Read with getBoolean, so it comes back as true or false instead of the int used for
	 * qmActive.
	 */
	public boolean getIsPoll(){
		return getDataMapper().getBoolean(IsPoll);
	}
	
	public void setIsPoll(boolean isPoll){
		getDataMapper().setValue(IsPoll, isPoll);
	}
	
	public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}

	public void setQmActive(int qmActive){
		getDataMapper().setValue(QmActive, qmActive);
	}
	
	// ********** HELPER METHODS
	
	public boolean isSurvey(){
		// Negation of the stored flag: isPoll true gives false and isPoll false gives true, so a
		// row is never both a survey and a poll.
		return !getIsPoll();
	}
}
