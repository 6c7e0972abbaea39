/*
 * Row wrapper for the UiStrings table in the ConferenceDB database, holding a translated value
 * under its key. Reads and writes go through the data mapper supplied by QPObject, and
 * UIStringDAOImpl builds instances of it.
 */
package com.dralatix.quickstart.localization;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPUiString extends QPObject {
	/**
	 * UIStringDAOImpl declares the same table and column names for its query, so both sets must
	 * change together.
	 */
	public final static String TABLE_NAME = "UiStrings";
	public final static String Key = "key";
	public final static String Value = "value";
	public final static String UiStringId = "uiStringId";

    /**
	 * Required override
	 */
	@Override
	public String getTableName() { return TABLE_NAME; }

	/**
	 * Required constructor
	 * @param qpDBContext
	 */
    public QPUiString(QPDBContext qpDBContext) {
		super(qpDBContext);
	}

    public QPUiString(QPDBContext qpDBContext, Cursor cursor) {
		super(qpDBContext, cursor);
	}

    public QPUiString(QPDBContext qpDBContext, Cursor cursor, int cursorPos) {
		super(qpDBContext, cursor, cursorPos);
	}

    public QPUiString(QPDBContext qpDBContext, String _oid) {
		super(qpDBContext, _oid);
	}
	
	public QPUiString(QPDBContext qpDBContext, long id){
		super(qpDBContext, id);
	}

    public QPUiString(QPDBContext qpDBContext,
			 QPDatabaseDataMapper databaseDataMapper) {
		super(qpDBContext, databaseDataMapper);
	}

	/**
	 * Names the database the row maps to, the same one UIStringDAOImpl queries.
	 */
	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

    @Override
	public QPDatabaseQuery getAllQuery(String... args) {
		return null;
	}

    @Override
	public void insertJSONArray(JSONArray jsonData) { }

    @Override
	public void insertJSONObject(JSONObject jsonData) { }


	/**
	 * Writes the key into the "key" column of the mapped row; getKey reads it back.
	 */
	public void setKey(String key) {
		getDataMapper().setValue(Key, key);
	}

	public String getKey() {
		return getDataMapper().getString(Key);
	}
	
	/**
	 * Writes the translated text into the "value" column, the column UIStringDAOImpl.getValue
	 * returns.
	 */
	public void setValue(String value) {
		getDataMapper().setValue(Value, value);
	}

	public String getValue() {
		return getDataMapper().getString(Value);
	}

	
}
