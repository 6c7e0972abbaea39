/*
 * Holds one contact-exchange record from the MyContactExchanges table in UserInfoDB. Every field
 * lives in the inherited data mapper under the column-name constants, and each getter or setter
 * reads or writes a single key. Records arrive as JSON objects: insertJSONObject copies the log
 * id, requestee and requester identifiers, note and active flag into the mapper. Array import does
 * nothing, and the all-records query gives null.
 */
package com.dralatix.conference.contactexchange.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QPMyContactExchange extends QPObject {

	public static final String TableName = "tableName";
	public static final String MyContactExchangeId = "myContactExchangeId";
	public static final String AttendeeId = "attendeeId";
	public static final String ObjectId = "objectId";
	public static final String Note = "note";
	public final static String TABLE_NAME = "MyContactExchanges";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getDbName() {
		return "UserInfoDB";
	}

	public QPMyContactExchange(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPMyContactExchange(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPMyContactExchange(QPDBContext dbContext, Cursor cursor, int index) {
		super(dbContext, cursor, index);
	}

	public QPMyContactExchange(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

	public QPMyContactExchange(QPDBContext dbContext, long id) {
		super(dbContext, id);
	}

	public QPMyContactExchange(QPDBContext dbContext, QPDatabaseDataMapper dm) {
		super(dbContext, dm);
	}

	@Override
	public QPDatabaseQuery getAllQuery(String... databases) {
		return null;
	}
	
	@Override
	public void insertJSONArray(JSONArray jsonArray) {
		// no implementation needed
	}
	

	@Override
	public void insertJSONObject(JSONObject jsonObject) {
		try {
			// getString throws when a key is missing, so the copy stops at that key with earlier
			// setters already applied. The exception is only logged, not rethrown.
			setMyContactExchangeId(jsonObject
					.getString("contactExchangeLogId"));
			// The requestee is stored as objectId and the requester as attendeeId, the column the
			// DAO filters on for the owning attendee.
			setAttendeeObjectId(jsonObject
					.getString("requesteeIdentifier"));
			setAttendeeId(jsonObject.getString("requesterIdentifier"));
			setNote(jsonObject.getString("note"));
			// Only "1", compared ignoring case, marks the record active; "0" or any other value
			// makes it inactive.
			setIsActive(jsonObject.getString("qmActive")
					.equalsIgnoreCase("1"));
			
		} catch (JSONException e) {
			QL.with(this).e(e.getMessage());
		}
	}

	public void setMyContactExchangeId(String myContactExchangeId) {
		getDataMapper().setValue(MyContactExchangeId, myContactExchangeId);
	}

	public String getMyContactExchangeId() {
		return getDataMapper().getString(MyContactExchangeId);
	}

	/**
	 * Writes the objectId column, which the DAO's two-id lookup matches against.
	 */
	public void setAttendeeObjectId(String objectId) {
		getDataMapper().setValue(ObjectId, objectId);
	}

	public String getAttendeeObjectId() {
		return getDataMapper().getString(ObjectId);
	}

	public void setAttendeeId(String attendeeId) {
		getDataMapper().setValue(AttendeeId, attendeeId);
	}

	public String getAttendeeId() {
		return getDataMapper().getString(AttendeeId);
	}

	public void setNote(String note) {
		getDataMapper().setValue(Note, note);
	}

	public String getNote() {
		return getDataMapper().getString(Note);
	}

}
