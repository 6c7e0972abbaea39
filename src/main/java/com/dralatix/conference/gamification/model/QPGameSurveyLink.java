/*
 * Describes one row of the ConferenceDB table GameSurveyLinks, pairing a game activity id with a
 * survey session id under its own link id. Each accessor reads or writes one column through
 * getDataMapper under the key held in the matching constant.
 */
package com.dralatix.conference.gamification.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPGameSurveyLink extends QPObject {

	public static final String TABLE_NAME ="GameSurveyLinks";
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	@Override
	public String getDbName() {
		return "ConferenceDB";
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
	
	public static final String GameSurveyLinkId="gameSurveyLinkId";
	/**
	 * Holds the same key string as QPGameActivity.GameActivityId, so a link's value can be matched
	 * against the gameActivityId column of an activity row.
	 */
	public static final String GameActivityId="gameActivityId";
	public static final String SurveySessionId="surveySessionId";

	/**
	 * Constructors forward unchanged to QPObject, which decides how a cursor, id or mapper fills
	 * the row.
	 */
	public QPGameSurveyLink(QPDBContext context) {
		super(context);
	}

	public QPGameSurveyLink(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}

	public QPGameSurveyLink(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPGameSurveyLink(QPDBContext context, String _id) {
		super(context, _id);
	}

	public QPGameSurveyLink(QPDBContext context, long _id) {
		super(context, _id);
	}

	public QPGameSurveyLink(QPDBContext context,QPDatabaseDataMapper dataMapper) {
		super(context, dataMapper);
	}
	
	public String getGameSurveyLinkId(){
		return this.getDataMapper().getString(GameSurveyLinkId);
	}
	
	public void setGameSurveyLinkId(String gameSurveyLinkId){
		this.getDataMapper().setValue(GameSurveyLinkId, gameSurveyLinkId);
	}
	
	/**
	 * The two foreign ids are stored and returned as strings; this class does not check that
	 * either refers to an existing row.
	 */
	public String getGameActivityId(){
		return this.getDataMapper().getString(GameActivityId);
	}
	
	public void setGameActivityId(String gameActivityId){
		this.getDataMapper().setValue(GameActivityId, gameActivityId);
	}
	
	public String getSurveySessionId(){
		return this.getDataMapper().getString(SurveySessionId);
	}
	
	public void setSurveySessionId(String surveySessionId){
		this.getDataMapper().setValue(SurveySessionId, surveySessionId);
	}
	
}
