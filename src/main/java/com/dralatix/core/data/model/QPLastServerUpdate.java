/*
 * Stores, per attendee and update type, the timestamp of the last update received from the server,
 * as one row of the LastServerUpdates table in the UserInfoDB database. The lookup constructor
 * builds the type key from a base type plus optional suffixes and queries for a matching row. When
 * no row matches, it fills in defaults so the caller still gets a usable record whose timestamp
 * starts at 0. Getters and setters go through the inherited data mapper.
 */
package com.dralatix.core.data.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPLastServerUpdate extends QPObject {

	public static final String TABLE_NAME = "LastServerUpdates";

	public static final String LastServerupdateId = "lastServerUpdateId";
	public static final String AttendeeId = "attendeeId";
	public static final String Type = "type";
	public static final String LastServerUpdateTimestamp = "lastServerUpdateTimestamp";
	@Deprecated
	public static final String SnapEventId = "snapEventId";

	public QPLastServerUpdate(QPDBContext dbContext, String mTableName, String mDbName) {
		super(dbContext,mTableName,mDbName);
	}

	public QPLastServerUpdate(QPDBContext dbContext, long _id) {
		super(dbContext,_id);
	}
	

	public QPLastServerUpdate(QPDBContext dbContext, Cursor mCursor) {
		super(dbContext,mCursor);
	}
	
	public QPLastServerUpdate(QPDBContext dbContext, Cursor mCursor, int position) {
		super(dbContext,mCursor,position);
	}


	public QPLastServerUpdate(QPDBContext dbContext, String objectId) {
		super(dbContext,objectId);
	}


	
	public QPLastServerUpdate(QPDBContext dbContext) {
		super(dbContext);
	}

	

	/**
	 * Each extra argument is appended as "_" + arg, so type "agenda" with args "7" and "en"
	 * becomes "agenda_7_en". The attendee filter is added only when attendeeId is non-empty, so an
	 * empty id matches rows of that type for any attendee.
	 */
	public QPLastServerUpdate(QPDBContext dbContext, String attendeeId, String type, String... args) {
		super(dbContext);
		if(args != null){
			for(String arg : args){
				type += "_" + arg;
			}
		}
		QPDatabaseQuery query = new QPDatabaseQuery(dbContext,getDbName())
			.setSelect("*")
			.setFrom(getTableName())
			.setWhereClause(QPLastServerUpdate.Type, type);
		if(!TextUtils.isEmpty(attendeeId)){
			query.setWhereClause(QPLastServerUpdate.AttendeeId, attendeeId);
		}
		Cursor mCursor = query.execute();

		setDataMapper(new QPDatabaseDataMapper(dbContext, mTableName, mDbName, mCursor));
		
		// Defaults are applied only when exists() reports false after the cursor-backed mapper is
		// set.
		if(!exists()) {
			// If not found, populate initial data
			setLastServerupdateId(type + "-" + attendeeId);
			if(!TextUtils.isEmpty(attendeeId)){
				setAttendeeId(attendeeId);
			}
			// The type here already carries its suffixes, so setType is called with no extra
			// arguments and nothing is appended twice.
			setType(type);
			setLastServerUpdateTimestamp(0);
			setIsActive(true);
		}
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getDbName() {
		return "UserInfoDB";
	}

	@Override
	public void insertJSONObject(JSONObject jsonObject) {
	}

	@Override
	public void insertJSONArray(JSONArray jsonArray) {
	}

	public String getLastServerupdateId() {
		return getDataMapper().getString(LastServerupdateId);
	}

	@Override
	public QPDatabaseQuery getAllQuery(String... params) {
		return null;
	}
	public void setLastServerupdateId(String lastServerupdateId) {
		getDataMapper().setValue(LastServerupdateId, lastServerupdateId);
	}

	public String getAttendeeId() {
		return getDataMapper().getString(AttendeeId);
	}

	public void setAttendeeId(String attendeeId) {
		getDataMapper().setValue(AttendeeId, attendeeId);
	}

	public String getType() {
		return getDataMapper().getString(Type);
	}

	/**
	 * Uses the same suffixing rule as the lookup constructor, so a type stored here matches a
	 * lookup made with the same base type and arguments.
	 */
	public void setType(String type, String... args) {
		if(args != null){
			for(String arg : args){
				type += "_" + arg;
			}
		}
		getDataMapper().setValue(Type, type);
	}

	public long getLastServerUpdateTimestamp() {
		return getDataMapper().getLong(LastServerUpdateTimestamp);
	}

	public void setLastServerUpdateTimestamp(long lastServerUpdateTimestamp) {
		getDataMapper().setValue(LastServerUpdateTimestamp, lastServerUpdateTimestamp);
	}
}
