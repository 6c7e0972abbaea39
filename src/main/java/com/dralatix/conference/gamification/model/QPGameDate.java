/*
 * Describes one row of the ConferenceDB table GameDates as a QPObject, reading and writing each
 * column through getDataMapper under the key held in the matching constant. Start and end times
 * are kept and returned as strings exactly as stored, with no parsing or comparison here.
 */
package com.dralatix.conference.gamification.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPGameDate extends QPObject {
	public static final String TABLE_NAME ="GameDates";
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
	

	public static final String GameDateId="gameDateId";
	public static final String GameStartTime="gameStartTime";
	public static final String GameEndTime="gameEndTime";
	/**
	 * QmActive has a key constant but no accessor in this class; the same key string is used
	 * inline by QPGameActivity and QPGameInstruction.
	 */
	public static final String QmActive="qmActive";

	/**
	 * Constructors forward unchanged to the matching QPObject constructors, which decide how a
	 * cursor, id or mapper fills the row.
	 */
	public QPGameDate(QPDBContext context) {
		super(context);
	}

	public QPGameDate(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}

	public QPGameDate(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPGameDate(QPDBContext context, String _id) {
		super(context, _id);
	}

	public QPGameDate(QPDBContext context, long _id) {
		super(context, _id);
	}

	public QPGameDate(QPDBContext context,QPDatabaseDataMapper dataMapper) {
		super(context, dataMapper);
	}
	
	public String getGameDateId(){
		return this.getDataMapper().getString(GameDateId);
	}
	
	public void setGameDateId(String gameDateId){
		this.getDataMapper().setValue(GameDateId, gameDateId);
	}
	
	/**
	 * Returned as stored text, so a caller that needs to order or compare start and end must
	 * convert the values first.
	 */
	public String getGameStartTime(){
		return this.getDataMapper().getString(GameStartTime);
	}
	
	public void setGameStartTime(String gameStartTime){
		this.getDataMapper().setValue(GameStartTime, gameStartTime);
	}
	
	public String getGameEndTime(){
		return this.getDataMapper().getString(GameEndTime);
	}
	
	public void setGameEndTime(String gameEndTime){
		this.getDataMapper().setValue(GameEndTime, gameEndTime);
	}
	
	

}
