/*
 * Represents one row of the EventVenueLinks table in ConferenceDB, which pairs an event id with a
 * venue id. The row also has its own link id and a qmActive flag. Each accessor goes through the
 * QPObject data mapper, using the string constants as column keys. The constructors only forward
 * to QPObject.
 */
package com.dralatix.conference.events.model;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("serial")
@SuppressLint("ParcelCreator")
public class QPEventVenueLink extends QPObject {

	/**
	 * Returned by getTableName and paired with the ConferenceDB name.
	 */
	public static final String TABLE_NAME = "EventVenueLinks"; 

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName(){
		return "ConferenceDB";
	}							

	/**
	 * Column keys for the data mapper. The ids are strings and qmActive is an int.
	 */
	public static final String EventVenueLinkId = "eventVenueLinkId";
	public static final String EventId = "eventId";
	public static final String VenueId = "venueId";
	public static final String QmActive = "qmActive";

	
	public QPEventVenueLink(QPDBContext dbContext) {
		super(dbContext);
	}
	
	public QPEventVenueLink(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}
	
	public QPEventVenueLink(QPDBContext dbContext, Cursor mCursor, int rowIndex){
		super(dbContext, mCursor, rowIndex);	
	}
	
	public QPEventVenueLink(QPDBContext dbContext, String mObjectId){
		super(dbContext, mObjectId);
	}
	
	public QPEventVenueLink(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}	
	
	public QPEventVenueLink(QPDBContext dbContext, QPDatabaseDataMapper mDataMapper){
		super(dbContext, mDataMapper);		
	}	

	@Override
	public QPDatabaseQuery getAllQuery(String... constraints) {
		return null;
	}

	@Override
	public void insertJSONArray(JSONArray jsonData) {
	}

	@Override
	public void insertJSONObject(JSONObject jsonObject) {
	}

	public String getEventVenueLinkId(){
		return getDataMapper().getString(EventVenueLinkId);
	}
	
	public void setEventVenueLinkId(String eventVenueLinkId){
		getDataMapper().setValue(EventVenueLinkId, eventVenueLinkId);
	}
	
	public String getEventId(){
		return getDataMapper().getString(EventId);
	}
	
	public void setEventId(String eventId){
		getDataMapper().setValue(EventId, eventId);
	}
	  
    /**
     * The venue's string id, stored as text, as are the event and link ids.
     */
    public String getVenueId(){
		return getDataMapper().getString(VenueId);
	}
	
	public void setVenueId(String venueId){
		getDataMapper().setValue(VenueId, venueId);
	}
	
    public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive(int qmActive){
		getDataMapper().setValue(QmActive, qmActive);
	}
	
}
