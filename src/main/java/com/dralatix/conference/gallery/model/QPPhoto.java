/*
 * Represents one photo row in the "Photos" table of "ConferenceDB", stored through the data mapper
 * that QPObject provides. The photo belongs to a gallery through the galleryId column, and it
 * carries an attendee id, a status, a comment and three image URLs of different sizes. Each getter
 * or setter reads or writes one column by its string constant. The six constructors forward to
 * QPObject unchanged, so a row can start empty or load from a cursor, a cursor with a start index,
 * an object id, a numeric _id or a data mapper. getAllQuery returns null, and the JSON insert
 * methods have empty bodies.
 */
package com.dralatix.conference.gallery.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPPhoto extends QPObject {

    /**
     * Column constants are the exact keys passed to the data mapper. Renaming one changes which
     * stored column its accessors touch.
     */
    public static final String TABLE_NAME = "Photos";
    public static final String PhotoId = "photoId";
    /**
     * Holds the value "galleryId", the same as QPGallery.GalleryId, so the two columns can be
     * matched.
     */
    public static final String GalleryId = "galleryId";
    public static final String AttendeeId = "attendeeId";
    /**
     * Stored and returned as text, not as a number.
     */
    public static final String Status = "status";
    /**
     * Unlike the other constants, this name and its value keep this exact case and underscore, and
     * both accessors use it as written.
     */
    public static final String Resources_id = "Resources_id";
    /**
     * The three URL columns are independent strings. Nothing here derives one size from another.
     */
    public static final String MediumImageUrl = "mediumImageUrl";
    public static final String LargeImageUrl = "largeImageUrl";
    public static final String SmallImageUrl = "smallImageUrl";
    public static final String Comment = "comment";
    /**
     * Created and Modified are kept as plain strings, so no date parsing happens in this class.
     */
    public static final String Created = "created";
    public static final String Modified = "modified";
    /**
     * sortOrder and qmActive are the only int columns, read with getInt.
     */
    public static final String SortOrder = "sortOrder";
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
        // For now no implementation
    }

    @Override
    public void insertJSONObject(JSONObject data) {
        // For now no implementation
    }

    public QPPhoto(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPPhoto(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    /**
     * The start index is handed to QPObject unchanged.
     */
    public QPPhoto(QPDBContext dbContext, Cursor cursor, int startIndex) {
        super(dbContext, cursor, startIndex);
    }

    public QPPhoto(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);
    }

    public QPPhoto(QPDBContext dbContext, long _id) {
        super(dbContext, _id);
    }

    public QPPhoto(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
        super(dbContext, dataMapper);
    }

    public String getPhotoId() {
        return getDataMapper().getString(PhotoId);
    }

    public void setPhotoId(String value) {
        getDataMapper().setValue(PhotoId, value);
    }

    public String getGalleryId() {
        return getDataMapper().getString(GalleryId);
    }

    public void setGalleryId(String value) {
        getDataMapper().setValue(GalleryId, value);
    }

    public String getAttendeeId() {
        return getDataMapper().getString(AttendeeId);
    }

    public void setAttendeeId(String value) {
        getDataMapper().setValue(AttendeeId, value);
    }

    public String getStatus() {
        return getDataMapper().getString(Status);
    }

    public void setStatus(String value) {
        getDataMapper().setValue(Status, value);
    }

    /**
     * Accessor names follow the constant Resources_id exactly.
     */
    public String getResources_id() {
        return getDataMapper().getString(Resources_id);
    }

    public void setResources_id(String value) {
        getDataMapper().setValue(Resources_id, value);
    }

    public String getMediumImageUrl() {
        return getDataMapper().getString(MediumImageUrl);
    }

    public void setMediumImageUrl(String value) {
        getDataMapper().setValue(MediumImageUrl, value);
    }

    public String getLargeImageUrl() {
        return getDataMapper().getString(LargeImageUrl);
    }

    public void setLargeImageUrl(String value) {
        getDataMapper().setValue(LargeImageUrl, value);
    }

    public String getSmallImageUrl() {
        return getDataMapper().getString(SmallImageUrl);
    }

    public void setSmallImageUrl(String value) {
        getDataMapper().setValue(SmallImageUrl, value);
    }

    public String getComment() {
        return getDataMapper().getString(Comment);
    }

    public void setComment(String value) {
        getDataMapper().setValue(Comment, value);
    }

    public String getCreated() {
        return getDataMapper().getString(Created);
    }

    public void setCreated(String value) {
        getDataMapper().setValue(Created, value);
    }

    public String getModified() {
        return getDataMapper().getString(Modified);
    }

    public void setModified(String value) {
        getDataMapper().setValue(Modified, value);
    }

    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int value) {
        getDataMapper().setValue(SortOrder, value);
    }

    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int value) {
        getDataMapper().setValue(QmActive, value);
    }
}
