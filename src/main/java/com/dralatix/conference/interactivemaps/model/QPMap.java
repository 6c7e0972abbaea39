/*
 * Models one row of the Maps table in ConferenceDB as a QPObject. Its getters and setters read and
 * write single columns through the inherited data mapper, keyed by the constants below. A map has
 * an id, type, name, description, image URL with mime type, a resource id, a sort order and an
 * active flag. MapDAOImpl builds these objects from a map id or from a cursor row.
 */
package com.dralatix.conference.interactivemaps.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPMap extends QPObject {

    public final static String TABLE_NAME = "Maps";

    /**
     * Each constant is the exact data-mapper key for its column; landmarks refer to a map through
     * this same mapId value.
     */
    public final static String MapId = "mapId";
    public final static String Type = "type";
    public final static String Name = "name";
    public final static String Description = "description";
    public final static String MimeType = "mimeType";
    public final static String ImageURL = "imageURL";
    /**
     * This key keeps its mixed-case form with an underscore, and the matching accessors use that
     * form too.
     */
    public final static String Resources_id = "Resources_id";
    public final static String SortOrder = "sortOrder";
    public final static String QmActive = "qmActive";


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        return "ConferenceDB";
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... params) {
        return null;
    }

    @Override
    public void insertJSONObject(JSONObject jo) {
    }

    @Override
    public void insertJSONArray(JSONArray jsonArray) {

    }

    /**
     * Each constructor passes its arguments straight to QPObject, which sets up the data mapper
     * behind every accessor.
     */
    public QPMap(QPDBContext context) {
        super(context);
    }


    public QPMap(QPDBContext context, Cursor cursor) {
        super(context, cursor);

    }

    /**
     * Builds the map from the row at the given position in the cursor; getDefaultMap uses position
     * 0 for its fallback.
     */
    public QPMap(QPDBContext context, Cursor cursor, int position) {
        super(context, cursor, position);
    }

    /**
     * getDefaultMap uses this constructor with the cleaned, non-empty map id.
     */
    public QPMap(QPDBContext context, String id) {
        super(context, id);
    }

    public QPMap(QPDBContext context, long rowId) {
        super(context, rowId);
    }

    public QPMap(QPDBContext context, QPDatabaseDataMapper dataMapper) {
        super(context, dataMapper);
    }

    public String getMapId() {
        return this.getDataMapper().getString(MapId);
    }

    public void setMapId(String mapId) {
        this.getDataMapper().setValue(MapId, mapId);
    }

    public String getType() {
        return this.getDataMapper().getString(Type);
    }

    public void setType(String type) {
        this.getDataMapper().setValue(Type, type);
    }

    public String getName() {
        return this.getDataMapper().getString(Name);
    }

    public void setName(String name) {
        this.getDataMapper().setValue(Name, name);
    }

    public String getDescription() {
        return this.getDataMapper().getString(Description);
    }

    public void setDescription(String description) {
        this.getDataMapper().setValue(Description, description);
    }

    public String getMimeType() {
        return this.getDataMapper().getString(MimeType);
    }

    public void setMimeType(String mimeType) {
        this.getDataMapper().setValue(MimeType, mimeType);
    }

    /**
     * The image URL is a string; mimeType, read and written separately, holds the matching type.
     */
    public String getImageURL() {
        return this.getDataMapper().getString(ImageURL);
    }

    public void setImageURL(String imageURL) {
        this.getDataMapper().setValue(ImageURL, imageURL);
    }

    public String getResources_id() {
        return this.getDataMapper().getString(Resources_id);
    }

    public void setResources_id(String resourcesId) {
        this.getDataMapper().setValue(Resources_id, resourcesId);
    }

    /**
     * The sort order is read and written as an int.
     */
    public int getSortOrder() {
        return this.getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int sortOrder) {
        this.getDataMapper().setValue(SortOrder, sortOrder);
    }

    /**
     * Read as an int; getAllMaps returns only rows whose qmActive is "1".
     */
    public int getQmActive() {
        return this.getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int qmActive) {
        this.getDataMapper().setValue(QmActive, qmActive);
    }
}
