/*
 * Row model for the AttendeeMeetingLinks table in UserInfoDB, linking one attendee to one meeting.
 * Every accessor reads or writes one named column through the data mapper inherited from QPObject,
 * and every constructor hands its arguments straight to the superclass. getAllQuery returns null,
 * and both JSON insert hooks have empty bodies, so this class fills no rows from JSON.
 */
package com.dralatix.conference.quickmeetings.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPAttendeeMeetingsLink extends QPObject {
	
	/**
	 * Returned by getTableName; other code can use this constant to name the table without
	 * building an instance.
	 */
	public static final String TABLE_NAME = "AttendeeMeetingLinks";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName() {
		// QPMeeting returns the same database name, so link rows and meeting rows live in one
		// database.
		return "UserInfoDB";
	}
	
	public QPAttendeeMeetingsLink(QPDBContext dbContext) {
		super(dbContext);
	}	

	public QPAttendeeMeetingsLink(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	/**
	 * The starting index goes unchanged to the QPObject constructor, which decides how it is
	 * applied to the cursor.
	 */
	public QPAttendeeMeetingsLink(QPDBContext dbContext, Cursor cursor, int startingIndex) {
		super(dbContext, cursor, startingIndex);
	}

	public QPAttendeeMeetingsLink(QPDBContext dbContext, String uuid) {
		super(dbContext, uuid);
	}

	public QPAttendeeMeetingsLink(QPDBContext dbContext, long rowId) {
		super(dbContext, rowId);
	}

	public QPAttendeeMeetingsLink(QPDBContext dbContext, QPDatabaseDataMapper databaseDataMapper) {
		super(dbContext, databaseDataMapper);
	}

	@Override
	public QPDatabaseQuery getAllQuery(String... parameters) {
		return null;
	}

	/**
	 * These strings are the column keys shared by each getter and setter pair below; renaming one
	 * changes which stored column is read and written.
	 */
	public static final String AttendeeMeetingLinkId = "attendeeMeetingLinkId";
	public static final String AttendeeId = "attendeeId";
	/**
	 * Holds the same "meetingId" key that QPMeeting uses, which ties a link row to its meeting
	 * row.
	 */
	public static final String MeetingId = "meetingId";
    public static final String Status = "status";
    public static final String Response = "response";
    /**
     * Read and written as a String rather than a boolean, so callers compare its text value.
     */
    public static final String OwnerHasViewedResponse = "ownerHasViewedResponse";
    public static final String QmActive = "qmActive";
	
	public String getAttendeeMeetingLinkId() {
		return getDataMapper().getString(AttendeeMeetingLinkId);
	}
	
	public void setAttendeeMeetingLinkId(String attendeeMeetingLinkId) {
		getDataMapper().setValue(AttendeeMeetingLinkId, attendeeMeetingLinkId);
	}
	
	public String getAttendeeId() {
		return getDataMapper().getString(AttendeeId);
	}
	
	public void setAttendeeId(String attendeeId) {
		getDataMapper().setValue(AttendeeId, attendeeId);
	}
	
	public String getMeetingId() {
		return getDataMapper().getString(MeetingId);
	}
	
	public void setMeetingId(String meetingId) {
		getDataMapper().setValue(MeetingId, meetingId);
	}	
	
	public String getStatus() {
		return getDataMapper().getString(Status);
	}
	
	public void setStatus(String status) {
		getDataMapper().setValue(Status, status);
	}	
	
	public String getResponse() {
		return getDataMapper().getString(Response);
	}
	
	public void setResponse(String response) {
		getDataMapper().setValue(Response, response);
	}	
	
	public String getOwnerHasViewedResponse() {
		return getDataMapper().getString(OwnerHasViewedResponse);
	}
	
	public void setOwnerHasViewedResponse(String ownerHasViewedResponse) {
		getDataMapper().setValue(OwnerHasViewedResponse, ownerHasViewedResponse);
	}	
	
	/**
	 * Unlike the other columns, qmActive goes through getInt and an int setter, so it is stored
	 * and read as an integer.
	 */
	public int getQmActive() {
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive(int qmActive) {
		getDataMapper().setValue(QmActive, qmActive);
	}
	
	/* Inserting JSON */
	
	@Override
	public void insertJSONArray(JSONArray jsonArray) {
		//Not Used
	}
	
	/**
	 * Like insertJSONArray, this override has an empty body, so a JSON object passed here sets no
	 * columns.
	 */
	@Override
	public void insertJSONObject(JSONObject jsonObj) {
		//not used
	}
}
