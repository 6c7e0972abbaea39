/*
 * A record linking one exhibitor to one document, stored in the ExhibitorDocumentLinks table of
 * ConferenceDB. Its constructors forward to QPObject, and its accessors read and write the link's
 * columns by key through the base class's data mapper.
 */
package com.dralatix.conference.exhibitors.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPExhibitorDocumentLink extends QPObject {

	public QPExhibitorDocumentLink(QPDBContext context) {
		super(context);
	}

	public QPExhibitorDocumentLink(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}

	public QPExhibitorDocumentLink(QPDBContext context, Cursor cursor, int row) {
		super(context, cursor, row);
	}

	public QPExhibitorDocumentLink(QPDBContext context, String id) {
		super(context, id);
	}

	public QPExhibitorDocumentLink(QPDBContext context, long id) {
		super(context, id);
	}

	public QPExhibitorDocumentLink(QPDBContext context, QPDatabaseDataMapper dataMapper) {
		super(context, dataMapper);
	}
	
	/**
	 * Column keys for the mapper; exhibitorId and documentId hold the ids of the two linked
	 * records.
	 */
	public static final String ExhibitorDocumentLinkId = "exhibitorDocumentLinkId";
	/**
	 * Same key string as QPExhibitor.ExhibitorId, so both tables name the exhibitor column alike.
	 */
	public static final String ExhibitorId = "exhibitorId";
	public static final String DocumentId = "documentId";
    public static final String QmActive = "qmActive";

	/**
	 * Table reported by getTableName.
	 */
	public static final String TABLE_NAME = "ExhibitorDocumentLinks";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	@Override
	public QPDatabaseQuery getAllQuery(String... filters) {
		return null;
	}
	
	@Override
	public void  insertJSONObject(JSONObject collectionJSONObject){

	}
	
	@Override
	public void  insertJSONArray(JSONArray collectionJSONArray){
		
	}

	
	/**
	 * The link's own id, stored as a string column apart from QPObject's id.
	 */
	public String getExhibitorDocumentLinkId() {
		return getDataMapper().getString(ExhibitorDocumentLinkId);
	}

	public void setExhibitorDocumentLinkId(String value) {
		getDataMapper().setValue(ExhibitorDocumentLinkId, value);
	}

	public String getExhibitorId() {
		return getDataMapper().getString(ExhibitorId);
	}

	public void setExhibitorId(String value) {
		getDataMapper().setValue(ExhibitorId, value);
	}

	/**
	 * Holds the linked document's id as a string.
	 */
	public String getDocumentId() {
		return getDataMapper().getString(DocumentId);
	}

	public void setDocumentId(String value) {
		getDataMapper().setValue(DocumentId, value);
	}

    /**
     * Active flag kept as an int, as in QPExhibitor.
     */
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int value) {
        getDataMapper().setValue(QmActive, value);
    }
}
