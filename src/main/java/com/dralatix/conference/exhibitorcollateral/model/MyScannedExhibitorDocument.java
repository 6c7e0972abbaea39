/*
 * Row model linking a scanned document to an attendee, stored in the MyScannedExhibitorDocuments
 * table of the UserInfoDB database. Each getter and setter reads or writes one string column
 * through the superclass data mapper, keyed by the column-name constants, so values live in that
 * mapper and not in fields of this class. The constructors only forward to QPObject, which builds
 * the mapper from a context alone, a row id, an identifier, an existing mapper, or a cursor row.
 */
package com.dralatix.conference.exhibitorcollateral.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class MyScannedExhibitorDocument extends QPObject {

    /**
     * Column names used as data-mapper keys; changing one changes which stored column the matching
     * accessor reads and writes.
     */
    public static final String MyScannedDocumentId = "myScannedDocumentId";
    public static final String DocumentId = "documentId";
    public static final String AttendeeId = "attendeeId";

    public static final String TABLE_NAME = "MyScannedExhibitorDocuments";

    public MyScannedExhibitorDocument(QPDBContext ctx, String tblName, String dbName) {
        super(ctx, tblName, dbName);
    }

    public MyScannedExhibitorDocument(QPDBContext ctx) {
        super(ctx);
    }

    public MyScannedExhibitorDocument(QPDBContext ctx, long _id) {
        super(ctx, _id);
    }

    public MyScannedExhibitorDocument(QPDBContext ctx, QPDatabaseDataMapper dataMap) {
        super(ctx, dataMap);
    }

    public MyScannedExhibitorDocument(QPDBContext ctx, Cursor cursor) {
        super(ctx, cursor);
    }

    public MyScannedExhibitorDocument(QPDBContext ctx, String identifier) {
        super(ctx, identifier);
    }

    public MyScannedExhibitorDocument(QPDBContext ctx, Cursor cursor, int position) {
        super(ctx, cursor, position);
    }


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // Returns a fixed name whatever dbName was given to the three-argument constructor.
        return "UserInfoDB";
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... whereArgs) {
        return null;
    }

    @Override
    public void insertJSONArray(JSONArray jsonArr) {

    }

    @Override
    public void insertJSONObject(JSONObject jsonObj) {

    }

    public  String getMyScannedDocumentId() {
        return getDataMapper().getString(MyScannedDocumentId);
    }

    public  void setMyScannedDocumentId(String value) {
        getDataMapper().setValue(MyScannedDocumentId, value);
    }

    public  String getDocumentId() {
        return getDataMapper().getString(DocumentId);
    }

    public  void setDocumentId(String value) {
        getDataMapper().setValue(DocumentId, value);
    }

    public  String getAttendeeId() {
        return getDataMapper().getString(AttendeeId);
    }

    public  void setAttendeeId(String value) {
        getDataMapper().setValue(AttendeeId, value);
    }
}
