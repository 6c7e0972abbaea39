/*
 * Record for one row of the Twitter table in ConferenceDB: an id, a type, a tag, the date it was
 * added and an active flag. Every constructor forwards to QPObject. Each getter and setter reads
 * or writes the inherited data mapper under one of the column-name constants. The USERNAME and
 * HASHTAG constants name the type values that are recognised, and the two identifier constants are
 * the prefixes put in front of the tag when a search string is built.
 */
package com.dralatix.conference.twitter.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPTwitter extends QPObject {

    /**
     * These column names are the mapper keys used by the accessors below, and TwitterDAOImpl also
     * uses them to build its query and join.
     */
    public static final String TABLE_NAME = "Twitter";
    public static final String TwitterId = "twitterId";
    public static final String Type = "type";
    public static final String Tag = "tag";
    public static final String DateAdded = "dateAdded";
    public static final String QmActive = "qmActive";

    /**
     * TwitterDAOImpl.createTag compares a type against these values ignoring case, then prefixes
     * the tag with "from:" for username or "#" for hashtag.
     */
    public static final String USERNAME = "username";
    public static final String HASHTAG = "hashtag";
    public static final String USERNAME_IDENTIFIER = "from:";
    public static final String HASHTAG_IDENTIFIER = "#";

    public QPTwitter(QPDBContext dbContext, String tableName, String dbName) {
        super(dbContext, tableName, dbName);
    }

    public QPTwitter(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPTwitter(QPDBContext dbContext, String _ID) {
        super(dbContext, _ID);
    }

    public QPTwitter(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public QPTwitter(QPDBContext dbContext, Cursor cursor, int position) {
        super(dbContext, cursor, position);
    }

    public QPTwitter(QPDBContext dbContext, long _ID) {
        super(dbContext, _ID);
    }

    public QPTwitter(QPDBContext dbContext, QPDatabaseDataMapper mapper) {
        super(dbContext, mapper);
    }

    @Override
    public String getTableName() {
        return QPTwitter.TABLE_NAME;
    }

    /**
     * Must match the database name that TwitterDAOImpl passes to its query.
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
    public void insertJSONArray(JSONArray array) {

    }

    @Override
    public void insertJSONObject(JSONObject jsonObject) {

    }

    public String getTwitterId() {
        return getDataMapper().getString(TwitterId);
    }

    public void setTwitterId(String id) {
        getDataMapper().setValue(TwitterId, id);
    }

    public String getType() {
        return getDataMapper().getString(Type);
    }

    public void setType(String type) {
        getDataMapper().setValue(Type, type);
    }

    public String getTag() {
        return getDataMapper().getString(Tag);
    }

    public void setTag(String tag) {
        getDataMapper().setValue(Tag, tag);
    }

    public String getDateAdded() {
        return getDataMapper().getString(DateAdded);
    }

    public void setDateAdded(String dateAdded) {
        getDataMapper().setValue(DateAdded, dateAdded);
    }

    /**
     * Read as an int; the listing query keeps only rows whose value is "1".
     */
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int qmActive) {
        getDataMapper().setValue(QmActive, qmActive);
    }

}
