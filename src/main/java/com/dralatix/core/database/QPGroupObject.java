/*
 * Abstract base for group records kept in the ConferenceDB database, built on QPObject and its
 * data mapper. Each constructor forwards to a QPObject constructor, which runs init and asks for
 * the table and database names before this class's fields are set. Subclasses supply the table
 * name and the group id. Each accessor reads or writes one column through the shared data mapper,
 * keyed by the constants below. Loading from JSON and the all-rows query do nothing here.
 */
package com.dralatix.core.database;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class QPGroupObject extends QPObject {
	
	public static final String Title = "title";
	public static final String Description = "description";
	public static final String Publish = "publish";
	public static final String SortOrder = "sortOrder";
	public static final String ParentId = "parentId";
	
	/**
	 * Returns a constant because QPObject's constructors call getDbName through init before any
	 * subclass field is initialized.
	 */
	@Override
	public String getDbName() {
		return "ConferenceDB"; 
	}
	
	/**
	 * Through QPObject, building from a context alone also marks the new object active.
	 */
	public QPGroupObject(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPGroupObject(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}
	
	public QPGroupObject(QPDBContext dbContext, Cursor cursor, int position) {
		super(dbContext, cursor, position);
	}

	public QPGroupObject(QPDBContext dbContext, String id) {
		super(dbContext, id);
	}
	
	public QPGroupObject(QPDBContext dbContext, long id) {
		super(dbContext, id);
	}
	
	public QPGroupObject(QPDBContext dbContext, QPDatabaseDataMapper databaseDataMapper) {
		super(dbContext, databaseDataMapper);
	}

	@Override
	public QPDatabaseQuery getAllQuery(String... from) {
		return null;
	}

	@Override
	public void insertJSONArray(JSONArray jsonArray) {
		
	}
	
	@Override
	public void insertJSONObject(JSONObject jsonObject) {
		
	}

	public abstract String getGroupId();
	
	public String getTitle() {
		return getDataMapper().getString(Title);
	}

	public void setTitle(String title) {
		getDataMapper().setValue(Title, title);
	}
	
	public String getDescription() {
		return getDataMapper().getString(Description);
	}

	public void setDescription(String desc) {
		getDataMapper().setValue(Description, desc);
	}
	
	public boolean getPublish() {
		return getDataMapper().getBoolean(Publish);
	}

	/**
	 * Stored as the string "1" or "0", the same encoding QPObject.setIsActive writes to qmActive.
	 */
	public void setPublish(boolean publish) {
		getDataMapper().setValue(Publish, publish ? "1" : "0");
	}
	
	public int getSortOrder() {
		return getDataMapper().getInt(SortOrder);
	}

	public void setSortOrder(int sortOrder) {
		getDataMapper().setValue(SortOrder, Integer.valueOf(sortOrder));
	}

	public boolean getQmActive() {
		return getDataMapper().getBoolean(QMActive);
	}

	/**
	 * Passes the boolean itself rather than the "1"/"0" string that setIsActive writes to the same
	 * column.
	 */
	public void setQmActive(boolean qmActive) {
		getDataMapper().setValue(QMActive, qmActive);
	}

	public String getParentId() {
		return getDataMapper().getString(ParentId);
	}

	public void setParentId(String parentId) {
		getDataMapper().setValue(ParentId, parentId);
	}
}
