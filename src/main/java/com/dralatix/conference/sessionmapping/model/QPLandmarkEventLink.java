/*
 * Represents one row of the LandmarkEventLinks table in ConferenceDB, pairing a landmark id with
 * an event id. Each getter and setter reads or writes a string column through the data mapper
 * inherited from QPObject, keyed by the column-name constants declared in this class. Every
 * constructor hands its arguments straight to the matching QPObject constructor, whether it builds
 * an empty record, loads one from a cursor, primary key or database id, or wraps an existing
 * mapper.
 */
package com.dralatix.conference.sessionmapping.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPLandmarkEventLink extends QPObject {
    /**
     * Table name
     */
    public static final String TABLE_NAME = "LandmarkEventLinks";
    public static final String LandmarkEventLinkId = "landmarkExhibitorLinkId";
    public static final String LandmarkId = "landmarkId";
    /**
     * Column holding the linked event's id; LandmarkEventDAO returns the same name as its link
     * column, so both address one column.
     */
    public static final String EventId = "eventId";

    public QPLandmarkEventLink(QPDBContext qpDBContext) {
        super(qpDBContext);
    }

    public QPLandmarkEventLink(QPDBContext qpDBContext, Cursor cursor) {
        super(qpDBContext, cursor);

    }

    public QPLandmarkEventLink(QPDBContext qpDBContext, Cursor cursor, int positon) {
        super(qpDBContext, cursor, positon);
    }

    public QPLandmarkEventLink(QPDBContext qpDBContext, String primaryKey) {
        super(qpDBContext, primaryKey);

    }

    public QPLandmarkEventLink(QPDBContext qpDBContext, long databaseID) {
        super(qpDBContext, databaseID);
    }

    public QPLandmarkEventLink(QPDBContext qpDBContext, QPDatabaseDataMapper databaseDataMapper) {
        super(qpDBContext, databaseDataMapper);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // Fixed database name that QPObject is given alongside TABLE_NAME through these two
        // overrides.
        return "ConferenceDB";
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... params) {
        return null;
    }

    @Override
    public void insertJSONArray(JSONArray jsonArray) {

    }

    @Override
    public void insertJSONObject(JSONObject jsonFeedObject) {

    }

    /**
     * Reads the value stored under the column named by LandmarkEventLinkId from the shared data
     * mapper.
     */
    public String getLandmarkEventLinkId() {
        return getDataMapper().getString(LandmarkEventLinkId);
    }

    public void setLandmarkEventLinkId(String landmarkEventLinkId) {
        getDataMapper().setValue(LandmarkEventLinkId, landmarkEventLinkId);
    }

    public String getLandmarkId() {
        return getDataMapper().getString(LandmarkId);
    }

    public void setLandmarkId(String landmarkId) {
        getDataMapper().setValue(LandmarkId, landmarkId);
    }

    public String getEventId() {
        return getDataMapper().getString(EventId);
    }

    /**
     * Stores the id in the data mapper under the eventId column, the one getEventId reads back.
     */
    public void setEventId(String eventId) {
        getDataMapper().setValue(EventId, eventId);
    }
}
