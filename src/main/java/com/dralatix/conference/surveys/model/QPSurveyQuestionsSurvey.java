/*
 * Models a row of the SurveyQuestionsSurveys table in "ConferenceDB" that places one survey
 * question in one survey by holding both ids. The link row also carries whether the question is
 * required in that survey and its sort order there, so both are kept per pairing, not on
 * QPSurveyQuestion. Every value lives in the inherited data mapper under the key constant that its
 * getter and setter share.
 */
package com.dralatix.conference.surveys.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPSurveyQuestionsSurvey extends QPObject {

	public static final String TABLE_NAME = "SurveyQuestionsSurveys";

	/**
	 * Key for this link row's own id; the next two keys have the same text as in QPSurveyQuestion
	 * and QPSurvey.
	 */
	public static final String SurveyQuestionsSurveyId = "surveyQuestionsSurveyId";
	public static final String SurveyQuestionId = "surveyQuestionId";
	public static final String SurveyId = "surveyId";
	/**
	 * Read and written as a boolean, like isPoll in QPSurvey.
	 */
	public static final String Required = "required";
	/**
	 * Separate from the sortOrder column of QPSurveyQuestion, which holds its own value.
	 */
	public static final String SortOrder = "sortOrder";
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
	 * Constructors only forward their arguments to QPObject, which handles any loading from a
	 * Cursor, a row guid, a row id or a data mapper.
	 */
	public QPSurveyQuestionsSurvey(QPDBContext context) {
		super(context);
	}

	public QPSurveyQuestionsSurvey(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}
	
	public QPSurveyQuestionsSurvey(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPSurveyQuestionsSurvey(QPDBContext context, String rowGuid) {
		super(context, rowGuid);
	}
	
	public QPSurveyQuestionsSurvey(QPDBContext context, long rowId) {
		super(context, rowId);
	}
	
	public QPSurveyQuestionsSurvey(QPDBContext context, QPDatabaseDataMapper dataMapper){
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

	
	public String getSurveyQuestionsSurveyId(){
		return getDataMapper().getString(SurveyQuestionsSurveyId);
	}
	
	public void setSurveyQuestionsSurveyId(String surveyQuestionsSurveyId){
		getDataMapper().setValue(SurveyQuestionsSurveyId, surveyQuestionsSurveyId);
	}
	
	public String getSurveyQuestionId(){
		return getDataMapper().getString(SurveyQuestionId);
	}
	
	public void setSurveyQuestionId(String surveyQuestionId){
		getDataMapper().setValue(SurveyQuestionId, surveyQuestionId);
	}
	
	public String getSurveyId(){
		return getDataMapper().getString(SurveyId);
	}
	
	public void setSurveyId(String surveyId){
		getDataMapper().setValue(SurveyId, surveyId);
	}
	
	public boolean getRequired(){
		return getDataMapper().getBoolean(Required);
	}
	
	public void setRequired(boolean required){
		getDataMapper().setValue(Required, required);
	}

	/**
	 * Returned as an int through getInt.
	 */
	public int getSortOrder(){
		return getDataMapper().getInt(SortOrder);
	}
	
	public void setSortOrder(int sortOrder){
		getDataMapper().setValue(SortOrder, sortOrder);
	}
	
	public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}

	public void setQmActive(int qmActive){
		getDataMapper().setValue(QmActive, qmActive);
	}
}
