/*
 * Represents one row of the AnnouncementTargetings table in the ConferenceDB database as a
 * QPObject. Each property is read and written through the inherited data mapper, keyed by one of
 * the column-name constants. The constructors pass their arguments straight to the matching
 * QPObject constructors: a bare context, a cursor, a cursor and position, an object id, a row _id
 * or an existing mapper. Getters and setters work on whatever data those constructors load, so a
 * record built from a cursor exposes that row's values.
 */
package com.dralatix.conference.announcementtargetings.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPAnnouncementTargeting extends QPObject {
    /**
     * Returned by getTableName and kept public so other code can name the table without a string
     * literal.
     */
    public static final String TABLE_NAME = "AnnouncementTargetings";

    /**
     * These constants do double duty as column names and as the keys that the getters and setters
     * pass to the data mapper, so renaming one changes which stored value is read.
     */
    public static final String AnnouncementTargetingId = "announcementTargetingId";
    public static final String Condition = "condition";
    public static final String Field = "field";
    public static final String AnnouncementId = "announcementId";
    public static final String Operation = "operation";
    public static final String Value = "value";

    public static final String QmActive = "qmActive";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    @Override
    public String getDbName() {
        // The database name is a hard-coded literal and has to stay identical to the
        // "ConferenceDB" string that ArticleDAOCore uses in its query.
        return "ConferenceDB";
    }
    @Override
    public QPDatabaseQuery getAllQuery(String... args) {
        return null;
    }
    @Override
    public void insertJSONObject(JSONObject multiData) {}
    @Override
    public void insertJSONArray(JSONArray array) {}
    public QPAnnouncementTargeting(QPDBContext dbContext) {
        super(dbContext);
    }
    public QPAnnouncementTargeting(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }
    /**
     * The position argument is passed through unchanged to QPObject along with the cursor.
     */
    public QPAnnouncementTargeting(QPDBContext dbContext, Cursor cursor, int position) {
        super(dbContext, cursor, position);
    }
    public QPAnnouncementTargeting(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);
    }
    public QPAnnouncementTargeting(QPDBContext dbContext, long _id) {
        super(dbContext, _id);
    }
    public QPAnnouncementTargeting(QPDBContext dbContext, QPDatabaseDataMapper databaseDataMapper) {
        super(dbContext, databaseDataMapper);
    }
    /**
     * Each getter returns the mapper's string under its key, and each setter stores into the
     * mapper under that same key.
     */
    public String getAnnouncementTargetingId() {
        return getDataMapper().getString(AnnouncementTargetingId);
    }
    public void setAnnouncementTargetingId(String value) {
        getDataMapper().setValue(AnnouncementTargetingId, value);
    }
    public String getAnnouncementId(){
        return getDataMapper().getString(AnnouncementId);
    }
    public void setAnnouncementId(String value){
        getDataMapper().setValue(AnnouncementId, value);
    }
    public String getOperation() {
        return getDataMapper().getString(Operation);
    }
    public void setOperation(String value) {
        getDataMapper().setValue(Operation, value);
    }
    public String getField() {
        return getDataMapper().getString(Field);
    }
    public void setField(String value) {
        getDataMapper().setValue(Field, value);
    }
    public String getValue() {
        return getDataMapper().getString(Value);
    }
    public void setValue(String value) {
        getDataMapper().setValue(Value, value);
    }
    public String getCondition() {
        return getDataMapper().getString(Condition);
    }
    public void setCondition(String value) {
        getDataMapper().setValue(Condition, value);
    }
}
