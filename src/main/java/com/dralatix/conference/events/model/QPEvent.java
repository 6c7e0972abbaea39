/*
 * Represents one row of the Events table in ConferenceDB on top of QPObject. Every getter and
 * setter reads or writes a column through getDataMapper, using the public string constants as
 * column keys. The constructors only forward to QPObject, building the object from: a context
 * alone; a cursor, optionally at a row index; a string object id; a numeric _id; or an existing
 * mapper. Dates and times are stored as strings. PopularEventsFeedItem reads start and end times
 * in the "H:mm:ss" pattern and formats the event date with date patterns.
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
public class QPEvent extends QPObject {

	/**
	 * A column key like those below. getCheckInCode and setCheckInCode read and write it.
	 */
	public static final String CheckInCode = "checkInCode";
	public static final String TABLE_NAME = "Events"; 

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName(){
		return "ConferenceDB";
	}							

	/**
	 * Column keys passed to the data mapper. Changing a value changes which column the matching
	 * accessor reads or writes.
	 */
	public static final String EventId = "eventId";
	public static final String Title = "title";
	public static final String EventDate = "eventDate";
	public static final String Description = "description";
	public static final String Location = "location";
	public static final String SortOrder = "sortOrder";
	public static final String QmActive = "qmActive";
	public static final String AllowSessionQA = "allowSessionQA";
	public static final String StartTime = "startTime";	
	public static final String EndTime = "endTime";	
	

	public QPEvent(QPDBContext dbContext) {
		super(dbContext);
	}
	
	public QPEvent(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}
	
	public QPEvent(QPDBContext dbContext, Cursor mCursor, int rowIndex){
		super(dbContext, mCursor, rowIndex);	
	}
	
	/**
	 * Overloaded with the long _id constructor. An int literal such as 5 widens to long and
	 * selects that constructor, not this string one.
	 */
	public QPEvent(QPDBContext dbContext, String mObjectId){
		super(dbContext, mObjectId);
	}
	
	public QPEvent(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}	
	
	public QPEvent(QPDBContext dbContext, QPDatabaseDataMapper mDataMapper){
		super(dbContext, mDataMapper);		
	}	

	@Override
	public QPDatabaseQuery getAllQuery(String... constraints) {
		return null;
	}

	@Override
	public void insertJSONArray(JSONArray eventsJSONArray) {
	}

	@Override
	public void insertJSONObject(JSONObject jsonObject) {
	}
	
	public String getEventId(){
		return getDataMapper().getString(EventId);
	}
	
	public void setEventId(String eventId){
		getDataMapper().setValue(EventId, eventId);
	}
	
	public String getTitle(){
		return getDataMapper().getString(Title);
	}
	
	public void setTitle(String title){
		getDataMapper().setValue(Title, title);
	}
	
	
	public String getEventDate(){
		return getDataMapper().getString(EventDate);
	}
	
	public void setEventDate(String eventDate){
		getDataMapper().setValue(EventDate, eventDate);
	}	
	
	public String getDescription(){
		return getDataMapper().getString(Description);
	}
	
	public void setDescription(String description){
		getDataMapper().setValue(Description, description);
	}	
    
	public String getLocation(){
		return getDataMapper().getString(Location);
	}
	
	public void setLocation(String location){
		getDataMapper().setValue(Location, location);
	}	
	  
    /**
     * Numeric columns are read with getInt. AllowSessionQA is read as a boolean through
     * getBoolean.
     */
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
	
    public boolean getAllowSessionQA(){
		return getDataMapper().getBoolean(AllowSessionQA);
	}
	
	public void setAllowSessionQA(boolean allowSessionQA){
		getDataMapper().setValue(AllowSessionQA, allowSessionQA);
	}	  
	  
    /**
     * The start and end times are plain strings. The feed card parses them with the "H:mm:ss"
     * pattern together with the event date.
     */
    public String getStartTime(){
		return getDataMapper().getString(StartTime);
	}
	
	public void setStartTime(String startTime){
		getDataMapper().setValue(StartTime, startTime);
	}

	public String getEndTime(){
		return getDataMapper().getString(EndTime);
	}
	
	public void setEndTime(String endTime){
		getDataMapper().setValue(EndTime, endTime);
	}	
	
	public void setCheckInCode(String checkInCode){
		getDataMapper().setValue(CheckInCode, checkInCode);
	}
	public String getCheckInCode(){
		return getDataMapper().getString(CheckInCode);
	}

}
