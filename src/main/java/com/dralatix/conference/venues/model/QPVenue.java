/*
 * Maps one row of the Venues table in ConferenceDB. Each constructor hands its arguments to
 * QPObject, which builds the object empty, from a cursor, from a cursor row index, from a venueId,
 * from a row _id or from a data mapper. The getters and setters read and write values in the data
 * mapper, keyed by the column-name constants. The setters change only the mapper; nothing here
 * writes to the database. The column names match the strings VenueDAOImpl uses in its queries.
 */
package com.dralatix.conference.venues.model;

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
public class QPVenue extends QPObject {

	/**
	 * Must stay equal to the "Venues" table that VenueDAOImpl selects from.
	 */
	public static final String TABLE_NAME = "Venues"; 

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName(){
		return "ConferenceDB";
	}							

	/**
	 * These column names double as data-mapper keys, so renaming one breaks reads of existing
	 * rows.
	 */
	public static final String VenueId = "venueId";
	public static final String Name = "name";
	public static final String SortOrder = "sortOrder";
	public static final String QmActive = "qmActive";

	
	public QPVenue(QPDBContext dbContext) {
		super(dbContext);
	}
	
	public QPVenue(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}
	
	public QPVenue(QPDBContext dbContext, Cursor mCursor, int rowIndex){
		super(dbContext, mCursor, rowIndex);	
	}
	
	/**
	 * VenueDAOImpl.init(String) passes a venueId here.
	 */
	public QPVenue(QPDBContext dbContext, String mObjectId){
		super(dbContext, mObjectId);
	}
	
	/**
	 * The row's _id, as passed by VenueDAOImpl.init(long).
	 */
	public QPVenue(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}	
	
	public QPVenue(QPDBContext dbContext, QPDatabaseDataMapper mDataMapper){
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

	public String getVenueId(){
		return getDataMapper().getString(VenueId);
	}
	
	public void setVenueId(String venueId){
		getDataMapper().setValue(VenueId, venueId);
	}
	
	public String getName(){
		return getDataMapper().getString(Name);
	}
	
	public void setName(String name){
		getDataMapper().setValue(Name, name);
	}
	  
    public int getSortOrder(){
		return getDataMapper().getInt(SortOrder);
	}
	
	public void setSortOrder(int sortOrder){
		getDataMapper().setValue(SortOrder, sortOrder);
	}
	
    /**
     * The DAO queries treat a value of 1 as active.
     */
    public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive(int qmActive){
		getDataMapper().setValue(QmActive, qmActive);
	}
	
}
