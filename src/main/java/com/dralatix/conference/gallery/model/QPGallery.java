/*
 * Represents one gallery row in the "Gallerys" table of "ConferenceDB", stored through the data
 * mapper that QPObject provides. Each getter or setter reads or writes one column, keyed by the
 * matching string constant. The six constructors forward to QPObject unchanged, so the row can
 * start empty or come from a cursor, a cursor with a start index, an object id, a numeric _id or
 * an existing data mapper. getAllQuery returns null, and both JSON insert methods have empty
 * bodies.
 */
package com.dralatix.conference.gallery.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPGallery extends QPObject {

    /**
     * getTableName returns this spelling as written. The column constants below are the keys every
     * accessor passes to the data mapper.
     */
    public static final String TABLE_NAME = "Gallerys";
    /**
     * Same column name as QPPhoto.GalleryId, the column that ties photos to a gallery.
     */
    public static final String GalleryId = "galleryId";
    public static final String Title = "title";
    public static final String Description = "description";
    public static final String SmallImageUrl = "smallImageUrl";
    public static final String Modified = "modified";
    public static final String SortOrder = "sortOrder";
    public static final String Publish = "publish";
    public static final String QmActive = "qmActive";

    @Override
    public QPDatabaseQuery getAllQuery(String... sortArgs) {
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

    @Override
    public void insertJSONArray(JSONArray data) {
        // No implementation
    }

    @Override
    public void insertJSONObject(JSONObject data) {
        // No implementation
    }

    public QPGallery(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPGallery(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public QPGallery(QPDBContext dbContext, Cursor cursor, int startIndex) {
        super(dbContext, cursor, startIndex);
    }

    public QPGallery(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);
    }

    public QPGallery(QPDBContext dbContext, long _id) {
        super(dbContext, _id);
    }

    public QPGallery(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
        super(dbContext, dataMapper);
    }

    /**
     * Reads through the shared data mapper, so a value set with setGalleryId on this object shows
     * up here at once.
     */
    public String getGalleryId() {
        return getDataMapper().getString(GalleryId);
    }

    public void setGalleryId(String value) {
        getDataMapper().setValue(GalleryId, value);
    }

    public String getTitle() {
        return getDataMapper().getString(Title);
    }

    public void setTitle(String value) {
        getDataMapper().setValue(Title, value);
    }

    public String getDescription() {
        return getDataMapper().getString(Description);
    }

    public void setDescription(String value) {
        getDataMapper().setValue(Description, value);
    }

    public String getSmallImageUrl() {
        return getDataMapper().getString(SmallImageUrl);
    }

    public void setSmallImageUrl(String value) {
        getDataMapper().setValue(SmallImageUrl, value);
    }

    public String getModified() {
        return getDataMapper().getString(Modified);
    }

    public void setModified(String value) {
        getDataMapper().setValue(Modified, value);
    }

    /**
     * Read as an int through getInt, unlike the text columns above.
     */
    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int value) {
        getDataMapper().setValue(SortOrder, value);
    }

    /**
     * Kept as an int rather than a boolean, so callers compare it with numbers.
     */
    public int getPublish() {
        return getDataMapper().getInt(Publish);
    }

    public void setPublish(int value) {
        getDataMapper().setValue(Publish, value);
    }

    /**
     * Read as an int, like publish.
     */
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int value) {
        getDataMapper().setValue(QmActive, value);
    }



}
