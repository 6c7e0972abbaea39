/*
 * Represents one row of the EventSpeakerLinks table in ConferenceDB, which pairs an event with a
 * speaker. Besides the event and speaker ids, each row holds a speaker category id, a sort order
 * and a qmActive flag. Every accessor goes through the QPObject data mapper using the string
 * constants as column keys. The constructors mirror those of QPEvent and only forward to QPObject.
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
public class QPEventSpeakerLink extends QPObject {

	/**
	 * The table name returned by getTableName. It is paired with the ConferenceDB name from
	 * getDbName.
	 */
	public static final String TABLE_NAME = "EventSpeakerLinks"; 

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName(){
		return "ConferenceDB";
	}							

	/**
	 * Column keys. EventId and SpeakerId hold string identifiers, as returned by
	 * QPEvent.getEventId, rather than the long row id.
	 */
	public static final String EventId = "eventId";
	public static final String EventSpeakerLinkId = "eventSpeakerLinkId";
	public static final String SpeakerCategoryId = "speakerCategoryId";
	/**
	 * Sort order and qmActive are read as ints.
	 */
	public static final String SortOrder = "sortOrder";
	public static final String QmActive = "qmActive";
	public static final String SpeakerId = "speakerId";

	
	public QPEventSpeakerLink(QPDBContext dbContext) {
		super(dbContext);
	}
	
	public QPEventSpeakerLink(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}
	
	public QPEventSpeakerLink(QPDBContext dbContext, Cursor mCursor, int rowIndex){
		super(dbContext, mCursor, rowIndex);	
	}
	
	public QPEventSpeakerLink(QPDBContext dbContext, String mObjectId){
		super(dbContext, mObjectId);
	}
	
	public QPEventSpeakerLink(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}	
	
	public QPEventSpeakerLink(QPDBContext dbContext, QPDatabaseDataMapper mDataMapper){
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

	public String getEventSpeakerLinkId(){
		return getDataMapper().getString(EventSpeakerLinkId);
	}
	
	public void setEventSpeakerLinkId(String eventSpeakerLinkId){
		getDataMapper().setValue(EventSpeakerLinkId, eventSpeakerLinkId);
	}
	

	public String getEventId(){
		return getDataMapper().getString(EventId);
	}
	
	public void setEventId(String eventId){
		getDataMapper().setValue(EventId, eventId);
	}
	

	public String getSpeakerCategoryId(){
		return getDataMapper().getString(SpeakerCategoryId);
	}
	
	public void setSpeakerCategoryId(String speakerCategoryId){
		getDataMapper().setValue(SpeakerCategoryId, speakerCategoryId);
	}
	
	
	  
    public int getSortOrder(){
		return getDataMapper().getInt(SortOrder);
	}
	
	public void setSortOrder(int sortOrder){
		getDataMapper().setValue(SortOrder, sortOrder);
	}
	
    public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive(int qmActive){
		getDataMapper().setValue(QmActive, qmActive);
	}
	

	/**
	 * The linked speaker's string id. It is read and written like every other column, through the
	 * data mapper.
	 */
	public String getSpeakerId(){
		return getDataMapper().getString(SpeakerId);
	}
	
	public void setSpeakerId(String speakerId){
		getDataMapper().setValue(SpeakerId, speakerId);
	}
	
}
