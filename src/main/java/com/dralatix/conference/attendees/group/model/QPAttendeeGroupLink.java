package com.dralatix.conference.attendees.group.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Join row tying one attendee to one group in AttendeeGroupAttendeeLinks, held in ConferenceDB
 * alongside the Attendees table.
 */
public class QPAttendeeGroupLink extends QPObject {
	
	public static final String TABLE_NAME = "AttendeeGroupAttendeeLinks";

	public static final String AttendeeGroupAttendeeLinkId = "attendeeGroupAttendeeLinkId";
	public static final String AttendeeGroupId = "attendeeGroupId";
	public static final String AttendeeId = "attendeeId";
	public static final String Publish = "publish";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}
	
    public QPAttendeeGroupLink(QPDBContext context) {
    	super(context);
    }
    
    public QPAttendeeGroupLink(QPDBContext context, Cursor cursor) {
    	super(context, cursor);
    }

    public QPAttendeeGroupLink(QPDBContext context, Cursor cursor, int position) {
        super(context, cursor, position);
    }

    public QPAttendeeGroupLink(QPDBContext context, String ID) {
    	super(context, ID);
    }

    public QPAttendeeGroupLink(QPDBContext context, long id) {
    	super(context, id);
    }

    public QPAttendeeGroupLink(QPDBContext context, QPDatabaseDataMapper mapper) {
        super(context, mapper);
    }

    /* (non-Javadoc)
     * @see com.dralatix.core.database.QPObject#getAllQuery(java.lang.String[])
     */
    @Override
    public QPDatabaseQuery getAllQuery(String... args) {
        // Returns null, so this type provides no all-rows query of its own.
        return null;
    }

	/**
	 * JSON input is ignored here; link rows are not filled by either of these two methods.
	 */
	@Override
	public void insertJSONArray(JSONArray jsonArray) {}

	@Override
	public void insertJSONObject(JSONObject jsonData) {}

	
	/**
	 * @return  String value for the attendeeGroupAttendeeLinkId column
	 */
    public String getAttendeeGroupAttendeeLinkId(){
        return getDataMapper().getString(AttendeeGroupAttendeeLinkId);
    }
    
    /**
     * @param String value
     * Sets the attendeeGroupAttendeeLinkId column
     */
    public void setAttendeeGroupAttendeeLinkId(String attendeeGroupAttendeeLinkId){
        getDataMapper().setValue(AttendeeGroupAttendeeLinkId, attendeeGroupAttendeeLinkId);
    }
	
	/**
	 * @return  String value for the attendeeGroupId column
	 */
    public String getGroupId(){
        return getDataMapper().getString(AttendeeGroupId);
    }
    
    /**
     * @param String value
     * Sets the attendeeGroupId column
     */
    public void setGroupId(String attendeeGroupId){
        // Writes the attendeeGroupId column even though the method is named setGroupId.
        getDataMapper().setValue(AttendeeGroupId, attendeeGroupId);
    }
    
    /**
	 * @return String value for the attendeeId column
	 */
    public String getAttendeeId(){
        return getDataMapper().getString(AttendeeId);
    }
    
    /**
     * @param String value
     * Sets the attendeeId column
     */
    public void setAttendeeId(String attendeeId){
        getDataMapper().setValue(AttendeeId, attendeeId);
    }

    /**
	 * @return boolean value for the publish column
	 */
    public boolean getPublish(){
        return getDataMapper().getBoolean(Publish);
    }
    
    /**
     * @param boolean value
     * Sets the publish column
     */
    public void setPublish(boolean publish){
        // Publish is written as the string "1" or "0", not as a boolean; getPublish reads it back
        // through getBoolean.
        getDataMapper().setValue(Publish, (publish ? "1" : "0"));
    }
    
    /**
	 * @return boolean value for the qmActive column
	 */
    public boolean getQmActive(){
        // qmActive has no constant, so this literal must stay identical to the one in setQmActive.
        return getDataMapper().getBoolean("qmActive");
    }
    
    /**
     * @param boolean value
     * Sets the qmActive column
     */
    public void setQmActive(boolean qmActive){
        // Passes the boolean itself, whereas publish is written as "1" or "0".
        getDataMapper().setValue("qmActive", qmActive);
    }
}
