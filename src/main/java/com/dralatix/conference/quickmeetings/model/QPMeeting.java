/*
 * Row model for the Meetings table in UserInfoDB, with a column-key constant and a getter and
 * setter pair for each column, all backed by the data mapper inherited from QPObject. Above the
 * plain accessors it holds a little logic: IsInvite compares a given attendee id with the stored
 * attendeeId, three enums name the accepted status, type and response strings, and two methods
 * turn a response string into a display label or an Android string resource id. Only
 * insertJSONObject does any work, handing the object to the inherited setWithJSONObject.
 */
package com.dralatix.conference.quickmeetings.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPMeeting extends QPObject {
	
	public static final String TABLE_NAME = "Meetings";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName() {
		return "UserInfoDB";
	}
	
	public QPMeeting(QPDBContext dbContext) {
		super(dbContext);
	}	

	public QPMeeting(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPMeeting(QPDBContext dbContext, Cursor cursor, int startingIndex) {
		super(dbContext, cursor, startingIndex);
	}

	public QPMeeting(QPDBContext dbContext, String uuid) {
		super(dbContext, uuid);
	}

	public QPMeeting(QPDBContext dbContext, long rowId) {
		super(dbContext, rowId);
	}

	public QPMeeting(QPDBContext dbContext, QPDatabaseDataMapper databaseDataMapper) {
		super(dbContext, databaseDataMapper);
	}

	@Override
	public QPDatabaseQuery getAllQuery(String... parameters) {
		return null;
	}

	/**
	 * Same "meetingId" key as QPAttendeeMeetingsLink.MeetingId, which joins a meeting to its
	 * attendee link rows.
	 */
	public static final String MeetingId = "meetingId";
	public static final String OwnerId = "ownerId";
    public static final String OwnerType = "ownerType";
	public static final String AttendeeId = "attendeeId";
    public static final String Title = "title";
	/**
	 * Date and both times are kept as plain strings; this class never parses or checks their
	 * format.
	 */
	public static final String MeetingDate = "meetingDate";
    public static final String StartTime = "startTime";
    public static final String EndTime = "endTime";
    public static final String Status = "status";
	public static final String Description = "description";
	public static final String Location = "location";
    public static final String Additional1 = "additional1";
    /**
     * SortOrder and QmActive are the only integer columns, read with getInt, while every other
     * column is read as a String.
     */
    public static final String SortOrder = "sortOrder";
    public static final String QmActive = "qmActive";
	
	public String getMeetingId() {
		return getDataMapper().getString(MeetingId);
	}
	
	public void setMeetingId(String meetingId) {
		getDataMapper().setValue(MeetingId, meetingId);
	}
	
	public String getOwnerId() {
		return getDataMapper().getString(OwnerId);
	}
	
	public void setOwnerId(String ownerId) {
		getDataMapper().setValue(OwnerId, ownerId);
	}

	public String getOwnerType() {
		return getDataMapper().getString(OwnerType);
	}

	public void setOwnerType(String ownerType) {
		getDataMapper().setValue(OwnerType, ownerType);
	}
	
	public String getAttendeeId() {
		return getDataMapper().getString(AttendeeId);
	}
	
	public void setAttendeeId(String attendeeId) {
		getDataMapper().setValue(AttendeeId, attendeeId);
	}
	
	public String getTitle() {
		return getDataMapper().getString(Title);
	}
	
	public void setTitle(String title) {
		getDataMapper().setValue(Title, title);
	}
	
	public String getMeetingDate() {
		return getDataMapper().getString(MeetingDate);
	}
	
	public void setMeetingDate(String meetingDate) {
		getDataMapper().setValue(MeetingDate, meetingDate);
	}
	
	public String getStartTime() {
		return getDataMapper().getString(StartTime);
	}
	
	public void setStartTime(String startTime) {
		getDataMapper().setValue(StartTime, startTime);
	}
	
	public String getEndTime() {
		return getDataMapper().getString(EndTime);
	}
	
	public void setEndTime(String endTime) {
		getDataMapper().setValue(EndTime, endTime);
	}	
	
	public String getStatus() {
		return getDataMapper().getString(Status);
	}
	
	public void setStatus(String status) {
		getDataMapper().setValue(Status, status);
	}
	
	public String getDescription() {
		return getDataMapper().getString(Description);
	}
	
	public void setDescription(String description) {
		getDataMapper().setValue(Description, description);
	}	
	
	public String getLocation() {
		return getDataMapper().getString(Location);
	}
	
	public void setLocation(String location) {
		getDataMapper().setValue(Location, location);
	}

	public String getAdditional1() {
		return getDataMapper().getString(Additional1);
	}
	
	public void setAdditional1(String additional1) {
		getDataMapper().setValue(Additional1, additional1);
	}
    
    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int sortOrder) {
        getDataMapper().setValue(SortOrder, sortOrder);
    }
	
	public int getQmActive() {
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive(int qmActive) {
		getDataMapper().setValue(QmActive, qmActive);
	}
	
	/*
	 * Business logic
	 */
	
	public boolean IsInvite(String loggedInAttendeeId) {
		// True only when the given id is non-empty and differs from the stored attendeeId. For
		// example, "A1" against stored "A2" gives true, "A2" against "A2" gives false, and an
		// empty id gives false. If attendeeId is unset, equals(null) is false, so any non-empty id
		// counts as an invite.
		return (!TextUtility.isEmpty(loggedInAttendeeId) && !loggedInAttendeeId.equals(getAttendeeId()));
	}
	
	/**
	 * An enum constant's toString is its declared name, so these enums stand for the exact strings
	 * "Activated", "Cancelled" and so on, matched case-insensitively by the methods below.
	 */
	public static enum MEETING_STATUS {
		Activated,
		Cancelled
	}

	public static enum MEETING_TYPE {
		Attendee,
		Exhibitor
	}
	
	public static enum MEETING_RESPONSE {
		Pending,
		Accepted,
		Declined,
		CancelAcknowledged
	}
	
	/**
	 * Matches the response case-insensitively against each MEETING_RESPONSE name in turn, so
	 * "accepted" or "ACCEPTED" both give LABEL_ACCEPTED. CancelAcknowledged also gives the
	 * Accepted label, and any other text gives an empty string. The response must not be null,
	 * since equalsIgnoreCase is called on it.
	 */
	public String MeetingResponseKey(String response) {
		if (response.equalsIgnoreCase(MEETING_RESPONSE.Accepted.toString())) {
			return L.LABEL_ACCEPTED.toString();
		} else if (response.equalsIgnoreCase(MEETING_RESPONSE.Pending.toString())) {
			return L.LABEL_PENDING.toString();
		} else if (response.equalsIgnoreCase(MEETING_RESPONSE.Declined.toString())) {
			return L.LABEL_DECLINED.toString();
		} else if (response.equalsIgnoreCase(MEETING_RESPONSE.CancelAcknowledged.toString())) {
			return L.LABEL_ACCEPTED.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * Uses the same case-insensitive matching as MeetingResponseKey but yields an R.string id.
	 * Accepted, Pending and Declined get their label resources, while CancelAcknowledged and any
	 * unmatched text both give 0, so callers read 0 as having no resource.
	 */
	public int MeetingResponseStringId(String response) {
		int id;
		if (response.equalsIgnoreCase(MEETING_RESPONSE.Accepted.toString())) {
			id = R.string.LABEL_ACCEPTED;
		} else if (response.equalsIgnoreCase(MEETING_RESPONSE.Pending.toString())) {
			id = R.string.LABEL_PENDING;
		} else if (response.equalsIgnoreCase(MEETING_RESPONSE.Declined.toString())) {
			id = R.string.LABEL_DECLINED;
		} else if (response.equalsIgnoreCase(MEETING_RESPONSE.CancelAcknowledged.toString())) {
			id = 0;
		} else {
			id = 0;
		}
		return id;
	}
	
	/* Inserting JSON */
	
	@Override
	public void insertJSONArray(JSONArray jsonArray) {
		//Not Used
	}
	
	@Override
	public void insertJSONObject(JSONObject jsonObj) {
		// The inherited setWithJSONObject takes the whole object, so the JSON keys must match the
		// column constants above for values to map.
		setWithJSONObject(jsonObj);
	}
}
