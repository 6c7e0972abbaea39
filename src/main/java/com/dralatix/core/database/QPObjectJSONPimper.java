/*
 * Wraps one JSON object as a QPObject whose table and database are named at run time. The
 * constructor sets the names directly instead of calling init, so it never sets qmActive. It
 * builds a fresh data mapper and then copies the JSON values into it.
 */
package com.dralatix.core.database;

import com.dralatix.core.data.QPDBContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * For use with applications of {@link QPObject} that do not have the
 * QMActive field.
 *
 */
public class QPObjectJSONPimper extends QPObject {
	public QPObjectJSONPimper(QPDBContext dbContext, JSONObject jsonObject, String tableName, String dbName) {
		mDBContext = dbContext;
		mTableName = tableName;
		mDbName = dbName;
		setDataMapper(new QPDatabaseDataMapper(dbContext, mTableName, mDbName));
		setWithJSONObject(jsonObject);
	}
	
	public String getTableName() {
		return mTableName;
	}

	public String getDbName() {
		return mDbName;
	}

	public QPDatabaseQuery getAllQuery(String... from) {
		return null;
	}

	public void insertJSONArray(JSONArray jsonArray) {
		
	}

	/**
	 * A new mapper replaces the old one, so values from earlier JSON are not carried over.
	 */
	public void insertJSONObject(JSONObject jsonObject) {
		setDataMapper(new QPDatabaseDataMapper(mDBContext, mTableName, mDbName));
		setWithJSONObject(jsonObject);
	}

}
