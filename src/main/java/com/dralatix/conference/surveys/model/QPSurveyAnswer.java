/*
 * Models a row of the SurveyAnswers table in "ConferenceDB", with id, title and qmActive kept in
 * the inherited data mapper under their key constants. It also carries two plain public fields, a
 * response string and a selected flag, which sit beside the mapper and are not part of the mapped
 * values.
 */
package com.dralatix.conference.surveys.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPSurveyAnswer extends QPObject {

	/**
	 * Ordinary Java fields, not read or written through getDataMapper here, so setting them
	 * changes no mapped value; they start as null and false.
	 */
	public String response;
	public boolean selected;
	
	public static final String TABLE_NAME = "SurveyAnswers";

	/**
	 * Data mapper keys; each getter and setter pair uses the same constant, and surveyAnswerId has
	 * the same key text as in QPSurveyAnswerQuestion.
	 */
	public static final String SurveyAnswerId = "surveyAnswerId";
	public static final String Title = "title";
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
		return "ConferenceDB";
	}
	
	/**
	 * Constructors only forward their arguments to QPObject.
	 */
	public QPSurveyAnswer(QPDBContext context) {
		super(context);
	}

	public QPSurveyAnswer(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}
	
	public QPSurveyAnswer(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPSurveyAnswer(QPDBContext context, String rowGuid) {
		super(context, rowGuid);
	}
	
	public QPSurveyAnswer(QPDBContext context, long rowId) {
		super(context, rowId);
	}
	
	public QPSurveyAnswer(QPDBContext context, QPDatabaseDataMapper dataMapper){
		super(context, dataMapper);
	}
	
	public String getSurveyAnswerId(){
		return getDataMapper().getString(SurveyAnswerId);
	}
	
	public void setSurveyAnswerId(String surveyAnswerId){
		getDataMapper().setValue(SurveyAnswerId, surveyAnswerId);
	}
	
	public String getTitle(){
		return getDataMapper().getString(Title);
	}
	
	public void setTitle(String title){
		getDataMapper().setValue(Title, title);
	}
	
	/**
	 * Read with getInt, like the qmActive field of the other survey models.
	 */
	public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}

	public void setQmActive(int qmActive){
		getDataMapper().setValue(QmActive, qmActive);
	}
}
