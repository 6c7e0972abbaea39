/*
 * Represents one row of the LandmarkExhibitorLinks table in ConferenceDB, pairing a landmark id
 * with an exhibitor id. Getters and setters read and write string columns through the data mapper
 * inherited from QPObject, keyed by the column-name constants declared in this class. Every
 * constructor passes its arguments unchanged to the matching QPObject constructor, whether it
 * builds an empty record, reads one from a cursor, primary key or database id, or wraps an
 * existing mapper.
 */
package com.dralatix.conference.sessionmapping.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPLandmarkExhibitorLink extends QPObject {

    /**
     * Table name
     */
    public static final String TABLE_NAME = "LandmarkExhibitorLinks";

    public static final String LandmarkExhibitorLinkId = "landmarkExhibitorLinkId";
    public static final String LandmarkId = "landmarkId";
    /**
     * Column holding the linked exhibitor's id; LandmarkExhibitorDAO returns the same name as its
     * link column, so both refer to one column.
     */
    public static final String ExhibitorId = "exhibitorId";


    public QPLandmarkExhibitorLink(QPDBContext qpDBContext) {
        super(qpDBContext);
    }

    public QPLandmarkExhibitorLink(QPDBContext qpDatabaseLink, Cursor cursor) {
        super(qpDatabaseLink, cursor);
    }

    public QPLandmarkExhibitorLink(QPDBContext qpDatabaseLink, Cursor cursor,
                                   int columnNumber) {
        // The int argument goes to QPObject unchanged alongside the cursor.
        super(qpDatabaseLink, cursor, columnNumber);
    }

    public QPLandmarkExhibitorLink(QPDBContext qpDBContext, String primaryKey) {
        super(qpDBContext, primaryKey);
    }

    public QPLandmarkExhibitorLink(QPDBContext qpDBContext, long databaseID) {
        super(qpDBContext, databaseID);
    }

    public QPLandmarkExhibitorLink(QPDBContext qpDBContext,
                                   QPDatabaseDataMapper databaseDataMapper) {
        super(qpDBContext, databaseDataMapper);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // Fixed database name reported to QPObject together with TABLE_NAME.
        return "ConferenceDB";
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... params) {
        return null;
    }

    @Override
    public void insertJSONArray(JSONArray jsonArray) {
        //no-op
    }

    @Override
    public void insertJSONObject(JSONObject jsonFeedObject) {
        //no-op
    }


    /**
     * Reads the link id stored under the landmarkExhibitorLinkId column from the data mapper.
     */
    public String getLandmarkExhibitorLinkId() {
        return getDataMapper().getString(LandmarkExhibitorLinkId);
    }

    public void setLandmarkExhibitorLinkId(String landmarkExhibitorLinkId) {
        getDataMapper().setValue(LandmarkExhibitorLinkId, landmarkExhibitorLinkId);
    }

    public String getLandmarkId() {
        return getDataMapper().getString(LandmarkId);
    }

    public void setLandmarkId(String landmarkId) {
        getDataMapper().setValue(LandmarkId, landmarkId);
    }

    public String getExhibitorId() {
        return getDataMapper().getString(ExhibitorId);
    }

    /**
     * Writes the exhibitor id into the mapper under the exhibitorId column, the one getExhibitorId
     * reads.
     */
    public void setExhibitorId(String exhibitorId) {
        getDataMapper().setValue(ExhibitorId, exhibitorId);
    }
}
