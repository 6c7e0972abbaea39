/*
 * Represents one row of the LivePolls table in ConferenceDB, with typed access to its event id,
 * session id and anonymity flag. Every constructor passes straight to QPObject. Each getter and
 * setter reads or writes the data mapper under the matching column-name constant, so those
 * constants are also the keys the values are stored by.
 */
package com.dralatix.conference.joinin.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPLivePoll extends QPObject{

	/**
	 * Must agree with the table name that LivePollDAOImpl queries; both spell LivePolls.
	 */
	public static final String TABLE_NAME = "LivePolls";
	public static final String SessionId = "sessionId";
	public static final String EventId = "eventId";
	public static final String IsAnonymous = "isAnonymous";

	

	public QPLivePoll(QPDBContext dbContext) {
		super(dbContext);
	}
	
	public QPLivePoll(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}
	
	public QPLivePoll(QPDBContext dbContext, Cursor cursor, int index) {
		super(dbContext, cursor, index);
	}
	
	public QPLivePoll(QPDBContext dbContext, String objId) {
		super(dbContext, objId);
	}
	
	public QPLivePoll(QPDBContext dbContext, long id) {
		super(dbContext, id);
	}
	
	public QPLivePoll(QPDBContext dbContext, QPDatabaseDataMapper mapper) {
		super(dbContext, mapper);
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public void setEventId(String eid) {
		getDataMapper().setValue(EventId, eid);
	}
	
	public String getEventId() {
		return getDataMapper().getString(EventId);
	}

	/**
	 * The web activity appends this session id to the poll path when it loads the poll page.
	 */
	public void setSessionId(String sid) {
		getDataMapper().setValue(SessionId, sid);
	}

	public String getSessionId(){
		return getDataMapper().getString(SessionId);
	}
	
	/**
	 * The web activity reads this flag back: when true, the login request sends the installation
	 * id and an anonymous name, even for a logged-in user.
	 */
	public void setIsAnonymous(boolean isAnonymous) {
		getDataMapper().setValue(IsAnonymous, isAnonymous);
	}

	public boolean getIsAnonymous(){
		return getDataMapper().getBoolean(IsAnonymous);
	}
	
	@Override
	public void insertJSONArray(JSONArray jsonArray) {

	}

	@Override
	public QPDatabaseQuery getAllQuery(String... arg0) {
		return null;
	}

	@Override
	public void insertJSONObject(JSONObject jsonObject) {

	}

}
