package com.dralatix.conference.speakouts.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the SpeakOuts table in UserInfoDB. Every property is read and written through the
 * data mapper under the column-name constants below, so renaming a constant changes the column
 * used.
 */
public class QPSpeakOut extends QPObject {

	/**
	 * This is also the key under which a server response carries its array of speak outs.
	 */
	public static final String TABLE_NAME = "SpeakOuts";

    public static final String SpeakoutId = "speakoutId";

    public static final String TableIdentifier = "tableIdentifier";

    /**
     * SpeakOutDAOImpl treats an empty tableReference as a general speak out.
     */
    public static final String TableReference = "tableReference";

    /**
     * Links the speak out to the attendee whose name the row adapter shows.
     */
    public static final String AttendeeId = "attendeeId";

    public static final String Content = "content";

    /**
     * Read back as a long. The DAO sorts on this column descending to list the newest first.
     */
    public static final String SentTime = "sentTime";

    /**
     * getListingData orders rows by this column.
     */
    public static final String SortOrder = "sortOrder";

    /**
     * The DAO queries return only rows where this column is "1".
     */
    public static final String QmActive = "qmActive";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // This name must match the database name used in SpeakOutDAOImpl's queries.
        return "UserInfoDB";
    }

    public QPSpeakOut(QPDBContext dbContext) {
        super(dbContext);
    }

    /**
     * All constructors pass straight to QPObject, which decides how the data is loaded.
     */
    public QPSpeakOut(QPDBContext dbContext, Cursor c) {
        super(dbContext, c);
    }

    public QPSpeakOut(QPDBContext dbContext, Cursor c, int position) {
        super(dbContext, c, position);
    }

    public QPSpeakOut(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);
    }

    public QPSpeakOut(QPDBContext dbContext, long id) {
        super(dbContext, id);
    }

    public QPSpeakOut(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
        super(dbContext, dataMapper);
    }

    /**
     * Returns the SpeakoutId property value.
     *
     * @return String speakoutId
     */
    public String getSpeakoutId() {
        return getDataMapper().getString(SpeakoutId);
    }

    /**
     * Sets the value of the SpeakoutId property.
     *
     * @param speakoutId the SpeakoutId property value to set.
     */
    public void setSpeakoutId(String speakoutId) {
        getDataMapper().setValue(SpeakoutId, speakoutId);
    }

    /**
     * Returns the TableIdentifier property value.
     *
     * @return String tableIdentifier
     */
    public String getTableIdentifier() {
        return getDataMapper().getString(TableIdentifier);
    }

    /**
     * Sets the value of the TableIdentifier property.
     *
     * @param tableIdentifier the TableIdentifier property value to set.
     */
    public void setTableIdentifier(String tableIdentifier) {
        getDataMapper().setValue(TableIdentifier, tableIdentifier);
    }

    /**
     * Returns the TableReference property value.
     *
     * @return String tableReference
     */
    public String getTableReference() {
        return getDataMapper().getString(TableReference);
    }

    /**
     * Sets the value of the TableReference property.
     *
     * @param tableReference the TableReference property value to set.
     */
    public void setTableReference(String tableReference) {
        getDataMapper().setValue(TableReference, tableReference);
    }

    /**
     * Returns the AttendeeId property value.
     *
     * @return String attendeeId
     */
    public String getAttendeeId() {
        return getDataMapper().getString(AttendeeId);
    }

    /**
     * Sets the value of the AttendeeId property.
     *
     * @param attendeeId the AttendeeId property value to set.
     */
    public void setAttendeeId(String attendeeId) {
        getDataMapper().setValue(AttendeeId, attendeeId);
    }

    /**
     * Returns the Content property value.
     *
     * @return String content
     */
    public String getContent() {
        return getDataMapper().getString(Content);
    }

    /**
     * Sets the value of the Content property.
     *
     * @param content the Content property value to set.
     */
    public void setContent(String content) {
        getDataMapper().setValue(Content, content);
    }

    /**
     * Returns the SentTime property value.
     *
     * @return long sentTime
     */
    public long getSentTime() {
        return getDataMapper().getLong(SentTime);
    }

    /**
     * Sets the value of the SentTime property.
     *
     * @param sentTime the SentTime property value to set.
     */
    public void setSentTime(String sentTime) {
        getDataMapper().setValue(SentTime, sentTime);
    }

    /**
     * Returns the SortOrder property value.
     *
     * @return int sortOrder
     */
    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    /**
     * Sets the value of the SortOrder property.
     *
     * @param sortOrder the SortOrder property value to set.
     */
    public void setSortOrder(int sortOrder) {
        getDataMapper().setValue(SortOrder, sortOrder);
    }

    /**
     * Returns the QmActive property value.
     *
     * @return int qmActive
     */
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    /**
     * Sets the value of the QmActive property.
     *
     * @param qmActive the QmActive property value to set.
     */
    public void setQmActive(int qmActive) {
        getDataMapper().setValue(QmActive, qmActive);
    }

	@Override
	public QPDatabaseQuery getAllQuery(String... allQueryIds) {
		return null;
	}

	@Override
	public void insertJSONObject(JSONObject jsonObject) {

	}

	@Override
	public void insertJSONArray(JSONArray values) {

	}
}
