/*
 * Row model for the AttendeeEventLinks table in the UserInfoDB database, pairing an attendee id
 * with an event id. It extends QPObject and forwards each of its constructors unchanged to the
 * matching QPObject constructor. Every field lives in the inherited data mapper under the
 * column-name constants, so each getter reads the same key its setter writes. The table and
 * database names reach QPObject through the overridden getTableName and getDbName.
 */
package com.dralatix.conference.myschedule.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPAttendeeEventLink extends QPObject{
	
	/**
	 * These constants serve both as column names and as data mapper keys, so renaming one changes
	 * which stored value the matching getter and setter use.
	 */
	public static final String TABLE_NAME = "AttendeeEventLinks";
	public static final String AttendeeEventLinkId  = "attendeeEventLinkId";
	public static final String EventId  = "eventId";
	public static final String AttendeeId  = "attendeeId";
	public static final String QmActive = "qmActive";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getDbName() {
		return "UserInfoDB";
	}

	@Override
	public QPDatabaseQuery getAllQuery(String... params) {
		return null;
	}

	@Override
	public void insertJSONArray(JSONArray jsonArray) {}

	@Override
	public void insertJSONObject(JSONObject jsonObject) {}
	
	public QPAttendeeEventLink(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}
	
	/**
	 * The permissionSet value is handed to the QPObject constructor as is; this class never reads
	 * or stores it.
	 */
	public QPAttendeeEventLink(QPDBContext context, Cursor cursor,
			int permissionSet) {
		super(context, cursor, permissionSet);
	}

	public QPAttendeeEventLink(QPDBContext context, QPDatabaseDataMapper data) {
		super(context, data);
	}
	
	public QPAttendeeEventLink(QPDBContext context, String objectId) {
		super(context, objectId);
	}
	
	public QPAttendeeEventLink(QPDBContext context, long rowId) {
		super(context, rowId);
	}
	
	public QPAttendeeEventLink(QPDBContext context) {
		super(context);
	}	
	
	public String getAttendeeEventLinkId() {
		return getDataMapper().getString(AttendeeEventLinkId);
	}

	public void setAttendeeEventLinkId(String attendeeEventId) {
		getDataMapper().setValue(AttendeeEventLinkId, attendeeEventId);
	}

	public String getAttendeeId() {
		return getDataMapper().getString(AttendeeId);
	}

	public void setAttendeeId(String attendeeId) {
		getDataMapper().setValue(AttendeeId, attendeeId);
	}

	public String getEventId() {
		return getDataMapper().getString(EventId);
	}

	public void setEventId(String eventId) {
		getDataMapper().setValue(EventId, eventId);
	}

	/**
	 * Unlike the id fields, which are Strings, this value is written as an int and read back with
	 * getInt.
	 */
	public int getQmActive() {
		return getDataMapper().getInt(QmActive);
	}

	public void setQmActive(int qmActive) {
		getDataMapper().setValue(QmActive, qmActive);
	}
}
