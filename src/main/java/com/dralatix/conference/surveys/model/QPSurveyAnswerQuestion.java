/*
 * Models a row of the SurveyAnswersQuestions table in "ConferenceDB" that ties one survey answer
 * to one survey question by holding both ids, plus a sort order and a qmActive flag. Each value
 * lives in the inherited data mapper under the key constant used by its getter and setter. The
 * keys surveyAnswerId and surveyQuestionId are spelled as in QPSurveyAnswer and QPSurveyQuestion,
 * so the same strings name the matching fields on both sides of the link.
 */
package com.dralatix.conference.surveys.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPSurveyAnswerQuestion extends QPObject {
	
	public static final String TABLE_NAME = "SurveyAnswersQuestions";

	/**
	 * Key for this link row's own id, separate from the two linked ids below.
	 */
	public static final String SurveyAnswerQuestionId = "surveyAnswerQuestionId";
	/**
	 * Same key text as QPSurveyAnswer.SurveyAnswerId; the next key matches
	 * QPSurveyQuestion.SurveyQuestionId in the same way.
	 */
	public static final String SurveyAnswerId = "surveyAnswerId";
	public static final String SurveyQuestionId = "surveyQuestionId";
	/**
	 * Order kept on the link row itself, separate from the sortOrder column that QPSurveyQuestion
	 * holds.
	 */
	public static final String SortOrder = "sortOrder";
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
	public QPSurveyAnswerQuestion(QPDBContext context) {
		super(context);
	}

	public QPSurveyAnswerQuestion(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}
	
	public QPSurveyAnswerQuestion(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPSurveyAnswerQuestion(QPDBContext context, String rowGuid) {
		super(context, rowGuid);
	}
	
	public QPSurveyAnswerQuestion(QPDBContext context, long rowId) {
		super(context, rowId);
	}
	
	public QPSurveyAnswerQuestion(QPDBContext context, QPDatabaseDataMapper dataMapper){
		super(context, dataMapper);
	}

	
	public String getSurveyAnswerQuestionId(){
		return getDataMapper().getString(SurveyAnswerQuestionId);
	}
	
	public void setSurveyAnswerQuestionId(String surveyAnswerQuestionId){
		getDataMapper().setValue(SurveyAnswerQuestionId, surveyAnswerQuestionId);
	}
	
	public String getSurveyAnswerId(){
		return getDataMapper().getString(SurveyAnswerId);
	}
	
	public void setSurveyAnswerId(String surveyAnswerId){
		getDataMapper().setValue(SurveyAnswerId, surveyAnswerId);
	}
	
	public String getSurveyQuestionId(){
		return getDataMapper().getString(SurveyQuestionId);
	}
	
	public void setSurveyQuestionId(String surveyQuestionId){
		getDataMapper().setValue(SurveyQuestionId, surveyQuestionId);
	}
	
	/**
	 * Returned as an int through getInt; what an absent value yields is up to the data mapper.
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
