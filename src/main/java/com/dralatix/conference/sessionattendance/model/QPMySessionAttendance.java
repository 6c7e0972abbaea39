/*
 * Models one session attendance record stored in the MySessionAttendances table of UserInfoDB.
 * Every field is kept in the inherited data mapper under the column-name constants declared here.
 * Constructors hand the database context and a cursor, id or mapper to QPObject. insertJSONObject
 * fills a record from one entry of the server's checked-in list before it is saved.
 */
package com.dralatix.conference.sessionattendance.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QPMySessionAttendance extends QPObject{

    public static final String TABLE_NAME = "MySessionAttendances";

    /**
     * These column names serve both as data-mapper keys and as query columns in the DAO. ObjectId
     * holds the event id, not the record's own mySessionAttendanceId.
     */
    public static final String MySessionAttendanceId = "mySessionAttendanceId";
    public static final String ObjectId = "objectId";
    public static final String AttendeeId = "attendeeId";
    public static final String Note = "note";
    public static final String TableName = "tableName";

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getDbName() {
        return "UserInfoDB";
    }

    public  QPMySessionAttendance(QPDBContext context) {
        super(context);
    }

    public QPMySessionAttendance(QPDBContext context, Cursor queryCursor) {
        super(context, queryCursor);
    }

    public QPMySessionAttendance(QPDBContext context, Cursor queryCursor, int position) {
        super(context, queryCursor, position);
    }

    public QPMySessionAttendance(QPDBContext context, String objectId) {
        super(context, objectId);
    }

    public QPMySessionAttendance(QPDBContext context, long id) {
        super(context, id);
    }

    public QPMySessionAttendance(QPDBContext context, QPDatabaseDataMapper dataMapper) {
        super(context, dataMapper);
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... parameters) {
        return null;
    }

    @Override
    public void insertJSONArray(JSONArray items) {

    }

    /**
     * Maps server keys onto columns: sessionAttendanceLogId to mySessionAttendanceId, eventId to
     * objectId, attendeeId as is, and qmActive to the active flag, which is true only for "1". A
     * missing key throws on its getString, so the setters before it have already run and those
     * after it are skipped; the error is only logged.
     */
    public void insertJSONObject(JSONObject itemData){
        try {
            setMySessionAttendanceId(itemData.getString("sessionAttendanceLogId"));
            setEventObjectId(itemData.getString("eventId"));
            setAttendeeId(itemData.getString("attendeeId"));
            setIsActive(itemData.getString("qmActive").equalsIgnoreCase("1"));
        } catch(JSONException jsonException){
            QL.with(this).e(jsonException.getMessage());
        }
    }

    public String getMySessionAttendanceId(){
        return getDataMapper().getString(MySessionAttendanceId);
    }

    public void setMySessionAttendanceId(String mySessionAttendanceId){
        getDataMapper().setValue(MySessionAttendanceId, mySessionAttendanceId);
    }

    public String getEventObjectId(){
        return getDataMapper().getString(ObjectId);
    }

    public void setEventObjectId(String objectId){
        getDataMapper().setValue(ObjectId, objectId);
    }

    public String getAttendeeId() {
        return getDataMapper().getString(AttendeeId);
    }

    public void setAttendeeId(String attendeeId){
        getDataMapper().setValue(AttendeeId, attendeeId);
    }

    /**
     * insertJSONObject does not read a note, so a note has to be set through setNote.
     */
    public String getNote(){
        return getDataMapper().getString(Note);
    }

    public void setNote(String note){
        getDataMapper().setValue(Note, note);
    }

}
