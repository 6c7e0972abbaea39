/*
 * Represents one row of the EventTrackLinks table in ConferenceDB, which pairs an event id with a
 * track id. The row also has its own link id and a qmActive flag. Each getter and setter reads or
 * writes its column through the QPObject data mapper. The constructors only forward to QPObject.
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
public class QPEventTrackLink extends QPObject {

	/**
	 * Returned by getTableName and paired with the ConferenceDB name.
	 */
	public static final String TABLE_NAME = "EventTrackLinks"; 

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
	public static final String EventTrackLinkId = "eventTrackLinkId";
	public static final String EventId = "eventId";
	public static final String TrackId = "trackId";
	public static final String QmActive = "qmActive";

	
	public QPEventTrackLink(QPDBContext dbContext) {
		super(dbContext);
	}
	
	public QPEventTrackLink(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}
	
	public QPEventTrackLink(QPDBContext dbContext, Cursor mCursor, int rowIndex){
		super(dbContext, mCursor, rowIndex);	
	}
	
	public QPEventTrackLink(QPDBContext dbContext, String mObjectId){
		super(dbContext, mObjectId);
	}
	
	public QPEventTrackLink(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}	
	
	public QPEventTrackLink(QPDBContext dbContext, QPDatabaseDataMapper mDataMapper){
		super(dbContext, mDataMapper);		
	}	

	@Override
	public QPDatabaseQuery getAllQuery(String... constraints) {
		return null;
	}

	@Override
	public void insertJSONArray(JSONArray jsonArray) {
	}

	@Override
	public void insertJSONObject(JSONObject jsonObject) {
	}

	public String getEventTrackLinkId(){
		return getDataMapper().getString(EventTrackLinkId);
	}
	
	public void setEventTrackLinkId(String eventTrackLinkId){
		getDataMapper().setValue(EventTrackLinkId, eventTrackLinkId);
	}
	
	public String getEventId(){
		return getDataMapper().getString(EventId);
	}
	
	public void setEventId(String eventId){
		getDataMapper().setValue(EventId, eventId);
	}
	  
    /**
     * The track's string id, stored as text rather than a numeric key.
     */
    public String getTrackId(){
		return getDataMapper().getString(TrackId);
	}
	
	public void setTrackId(String trackId){
		getDataMapper().setValue(TrackId, trackId);
	}
	
    public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive(int qmActive){
		getDataMapper().setValue(QmActive, qmActive);
	}
	
}
