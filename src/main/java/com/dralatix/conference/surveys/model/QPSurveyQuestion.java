/*
 * Models a row of the SurveyQuestions table in "ConferenceDB", with question text, type, title,
 * sort order and qmActive kept in the inherited data mapper under key constants. A nested enum
 * lists three question kinds, each with a display label. The type column is read and written as a
 * plain String, so nothing here ties a stored value to an enum constant, and any code comparing
 * the two has to go through the enum's toString label.
 */
package com.dralatix.conference.surveys.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPSurveyQuestion extends QPObject {

	/**
	 * Three kinds: check boxes, radio buttons and open ended, each carrying its own label text.
	 */
	public enum SURVEY_QUESTION_TYPE{
		CHECK_BOXES("Check Boxes"),
		RADIO_BUTTONS("Radio Buttons"),
		OPEN_ENDED("Open Ended");

		/**
		 * Label given to the constructor; toString returns it in place of the constant name.
		 */
		private final String type;

		SURVEY_QUESTION_TYPE(String type){
			this.type = type;
		}

		/**
		 * Returns the label, not name(): RADIO_BUTTONS.toString() gives "Radio Buttons" while
		 * RADIO_BUTTONS.name() gives "RADIO_BUTTONS", so the two cannot be swapped when matching
		 * text.
		 */
		@Override
		public String toString(){
			return type;
		}
	} 
	
	public static final String TABLE_NAME = "SurveyQuestions";

	/**
	 * Data mapper keys; the getter and setter of a field share one constant.
	 */
	public static final String SurveyQuestionId = "surveyQuestionId";
	public static final String Question = "question";
	public static final String Type = "type";
	public static final String Title = "title";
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
	public QPSurveyQuestion(QPDBContext context) {
		super(context);
	}

	public QPSurveyQuestion(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}
	
	public QPSurveyQuestion(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPSurveyQuestion(QPDBContext context, String rowGuid) {
		super(context, rowGuid);
	}
	
	public QPSurveyQuestion(QPDBContext context, long rowId) {
		super(context, rowId);
	}
	
	public QPSurveyQuestion(QPDBContext context, QPDatabaseDataMapper dataMapper){
		super(context, dataMapper);
	}
	
	
	public String getSurveyQuestionId(){
		return getDataMapper().getString(SurveyQuestionId);
	}
	
	public void setSurveyQuestionId(String surveyQuestionId){
		getDataMapper().setValue(SurveyQuestionId, surveyQuestionId);
	}
	
	public String getQuestion(){
		return getDataMapper().getString(Question);
	}

	public void setQuestion(String question){
		getDataMapper().setValue(Question, question);
	}
	
	/**
	 * Plain String; nothing here checks that the value equals one of the three enum labels.
	 */
	public String getType(){
		return getDataMapper().getString(Type);
	}

	/**
	 * Accepts any String, including text outside the three enum labels.
	 */
	public void setType(String type){
		getDataMapper().setValue(Type, type);
	}
	
	public String getTitle(){
		return getDataMapper().getString(Title);
	}
	
	public void setTitle(String title){
		getDataMapper().setValue(Title, title);
	}
	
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
