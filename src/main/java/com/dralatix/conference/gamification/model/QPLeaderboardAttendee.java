/*
 * Describes one leaderboard entry in the UserInfoDB table LeaderboardAttendees, as a QPObject
 * whose accessors each read or write one column through getDataMapper. It holds an id, first and
 * last names, a total game score and a rank, with the score and rank kept as strings. getFullName
 * builds a display name from the two name columns.
 */
package com.dralatix.conference.gamification.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPLeaderboardAttendee extends QPObject {

	public static final String TABLE_NAME ="LeaderboardAttendees";
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	@Override
	public String getDbName() {
		// Unlike the other models in this package, which name ConferenceDB, this one is stored in
		// UserInfoDB.
		return "UserInfoDB";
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
	

	public static final String LeaderboardAttendeeId="leaderboardAttendeeId";
	public static final String FirstName="firstName";
	public static final String LastName="lastName";
	/**
	 * Score and rank are text columns here, so any numeric ordering needs parsing first; compared
	 * as strings, "10" sorts before "9".
	 */
	public static final String TotalGameScore="totalGameScore";
	public static final String Rank="rank";	

	/**
	 * Constructors pass straight through to QPObject, which decides how a cursor, id or mapper
	 * fills the row.
	 */
	public QPLeaderboardAttendee(QPDBContext context) {
		super(context);
	}

	public QPLeaderboardAttendee(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}

	public QPLeaderboardAttendee(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPLeaderboardAttendee(QPDBContext context, String _id) {
		super(context, _id);
	}

	public QPLeaderboardAttendee(QPDBContext context, long _id) {
		super(context, _id);
	}

	public QPLeaderboardAttendee(QPDBContext context,QPDatabaseDataMapper dataMapper) {
		super(context, dataMapper);
	}
	
	public String getLeaderboardAttendeeId(){
		return this.getDataMapper().getString(LeaderboardAttendeeId);
	}
	
	public void setLeaderboardAttendeeId(String leaderboardAttendeeId){
		this.getDataMapper().setValue(LeaderboardAttendeeId, leaderboardAttendeeId);
	}
	
	public String getFirstName(){
		return this.getDataMapper().getString(FirstName);
	}
	
	public void setFirstName(String firstName){
		this.getDataMapper().setValue(FirstName, firstName);
	}
	
	public String getLastName(){
		return this.getDataMapper().getString(LastName);
	}
	
	public void setLastName(String lastName){
		this.getDataMapper().setValue(LastName, lastName);
	}
	
	public String getTotalGameScore(){
		return this.getDataMapper().getString(TotalGameScore);
	}
	
	public void setTotalGameScore(String totalGameScore){
		this.getDataMapper().setValue(TotalGameScore, totalGameScore);
	}


	public String getRank(){
		return this.getDataMapper().getString(Rank);
	}
	
	public void setRank(String rank){
		this.getDataMapper().setValue(Rank, rank);
	}
	
	/**
	 * Joins first and last name with one space, so "Ana" and "Lee" give "Ana Lee"; under Java
	 * string concatenation a null part becomes the text "null".
	 */
	public String getFullName() {
		return this.getFirstName() + " " + this.getLastName();
	}
	
}
