/*
 * Model for one row of ExhibitorGroupExhibitorLinks in ConferenceDB, the table that pairs an
 * exhibitor id with an exhibitor group id. Each constructor hands its source to QPObject, and the
 * getters and setters read and write named columns through the data mapper.
 */
package com.dralatix.conference.exhibitors.group.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPExhibitorGroupLink extends QPObject{

	public static final String TABLE_NAME = "ExhibitorGroupExhibitorLinks";

	/**
	 * Column names of the link table; exhibitorGroupId matches QPExhibitorGroup.GroupId, so the
	 * group queries can join on it.
	 */
	public static final String ExhibitorGroupExhibitorLinkId = "exhibitorGroupExhibitorLinkId";
	public static final String ExhibitorGroupId = "exhibitorGroupId";
	public static final String ExhibitorId = "exhibitorId";
	public static final String Publish = "publish";



	@Override
	public void insertJSONArray(JSONArray array) {}

	@Override
	public void insertJSONObject(JSONObject object) {}

	@Override
	public QPDatabaseQuery getAllQuery(String... projection) {
		return null;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public QPExhibitorGroupLink(QPDBContext context) {
		super(context);
	}

	public QPExhibitorGroupLink(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}

	public QPExhibitorGroupLink(QPDBContext context, Cursor cursor, int row) {
		super(context, cursor, row);
	}

	public QPExhibitorGroupLink(QPDBContext context, String objectId) {
		super(context, objectId);
	}

	public QPExhibitorGroupLink(QPDBContext context, long recordId) {
		super(context, recordId);
	}

	public QPExhibitorGroupLink(QPDBContext context,
								QPDatabaseDataMapper dataMapper) {
		super(context, dataMapper);
	}
	public String getExhibitorGroupExhibitorLinkId() {
		return getDataMapper().getString(ExhibitorGroupExhibitorLinkId);
	}

	public void setExhibitorGroupExhibitorLinkId(String value) {
		getDataMapper().setValue(ExhibitorGroupExhibitorLinkId, value);
	}

	/**
	 * The group id is stored under the exhibitorGroupId column, even though the accessor name is
	 * shorter.
	 */
	public String getGroupId() {
		return getDataMapper().getString(ExhibitorGroupId);
	}

	public void setGroupId(String value) {
		getDataMapper().setValue(ExhibitorGroupId, value);
	}
	public String getExhibitorId() {
		return getDataMapper().getString(ExhibitorId);
	}

	public void setExhibitorId(String value) {
		getDataMapper().setValue(ExhibitorId, value);
	}

	public boolean getPublish() {
		return getDataMapper().getBoolean(Publish);
	}

	/**
	 * Stores the flag as text, so true becomes "1" and false becomes "0", the same form that the
	 * publish = 1 filters compare against.
	 */
	public void setPublish(boolean value) {
		getDataMapper().setValue(Publish, value ? "1" : "0");
	}

	public boolean getQmActive() {
		return getDataMapper().getBoolean("qmActive");
	}

	/**
	 * Passes the boolean to the data mapper unchanged, so its stored form depends on
	 * QPDatabaseDataMapper.
	 */
	public void setQmActive(boolean value) {
		getDataMapper().setValue("qmActive", value);
	}


}
