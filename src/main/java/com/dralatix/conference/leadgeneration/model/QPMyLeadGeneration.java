/*
 * Models one saved lead in the MyLeadGenerations table of UserInfoDB. Every value lives in the
 * data mapper inherited from QPObject, keyed by the column-name constants, and the getters and
 * setters only read and write those keys. The constructors pass straight to QPObject to start
 * empty or to load from a cursor, object id, row id or mapper. insertJSONObject fills a lead from
 * a server record before save() is called.
 */
package com.dralatix.conference.leadgeneration.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QPMyLeadGeneration extends QPObject {
    
    /**
     * These column names serve as data-mapper keys and in MyLeadGenerationDAOImpl queries.
     * ObjectId holds the requestee's identifier and AttendeeId the requester's, as
     * insertJSONObject maps them.
     */
    public static final String MyLeadGenerationId = "myLeadGenerationId";
    public static final String AttendeeId = "attendeeId";
    public static final String ObjectId = "objectId";
    public static final String Note = "note";
    public static final String TableName = "tableName";
    public static final String TABLE_NAME = "MyLeadGenerations";
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        return "UserInfoDB";
    }

    public QPMyLeadGeneration(QPDBContext context) {
        super(context);
    }

    public QPMyLeadGeneration(QPDBContext context, Cursor cursor) {
        super(context, cursor);
    }

    public QPMyLeadGeneration(QPDBContext context, Cursor cursor, int position) {
        super(context, cursor, position);
    }

    public QPMyLeadGeneration(QPDBContext context, String objId) {
        super(context, objId);
    }

    public QPMyLeadGeneration(QPDBContext context, long id) {
        super(context, id);
    }

    public QPMyLeadGeneration(QPDBContext context, QPDatabaseDataMapper mapper) {
        super(context, mapper);
    }

    @Override
    public void insertJSONArray(JSONArray jsonArray) {
        
    }
    
    @Override
    public void insertJSONObject(JSONObject json) {
        try {
            // Fields are set in order and any missing key jumps to the catch. For example, with no
            // "note" key the id and attendee fields are set, but the note and active flag keep
            // their previous values and the error is only logged.
            setMyLeadGenerationId(json.getString("leadGenerationLogId"));
            setAttendeeObjectId(json.getString("requesteeIdentifier"));
            setAttendeeId(json.getString("requesterIdentifier"));
            setNote(json.getString("note"));
            // The lead is active only when qmActive is "1" (case-insensitive); any other string
            // makes it inactive.
            setIsActive(json.getString("qmActive").equalsIgnoreCase("1"));
        } catch (JSONException e) {
            QL.with(this).e(e.getMessage());
        }
        
    }

    public String getMyLeadGenerationId() {
        return getDataMapper().getString(MyLeadGenerationId);
    }

    public void setMyLeadGenerationId(String myLeadGenerationId) {
        getDataMapper().setValue(MyLeadGenerationId, myLeadGenerationId);
    }
    
    /**
     * Reads the objectId column, which holds the requestee's identifier rather than a key of this
     * lead row.
     */
    public String getAttendeeObjectId() {
        return getDataMapper().getString(ObjectId);
    }

    public void setAttendeeObjectId(String attendeeObjectId) {
        getDataMapper().setValue(ObjectId, attendeeObjectId);
    }
    
    public String getAttendeeId() {
        return getDataMapper().getString(AttendeeId);
    }

    public void setAttendeeId(String attendeeId) {
        getDataMapper().setValue(AttendeeId, attendeeId);
    }

    public String getNote() {
        return getDataMapper().getString(Note);
    }

    public void setNote(String note) {
        getDataMapper().setValue(Note, note);
    }
    
    @Override
    public QPDatabaseQuery getAllQuery(String... args) {
        return null;
    }
}
