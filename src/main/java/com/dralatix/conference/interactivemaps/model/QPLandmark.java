/*
 * Models one row of the Landmarks table in ConferenceDB as a QPObject. Each getter and setter
 * reads or writes one column through the inherited data mapper, keyed by the column-name constants
 * below. A landmark ties a named point to a map through mapId. It links to a record in another
 * table through tableReference and tableId. Its position and size are stored as x, y and radius.
 */
package com.dralatix.conference.interactivemaps.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPLandmark extends QPObject {

    public final static String TABLE_NAME = "Landmarks";

    /**
     * Each constant is the exact key passed to the data mapper, so changing one changes which
     * column is read and written.
     */
    public final static String LandmarkId = "landmarkId";
    public final static String TableId = "tableId";
    public final static String Type = "type";
    public final static String Name = "name";
    public final static String TableReference = "tableReference";
    public final static String MapId = "mapId";
    public final static String Description = "description";
    /**
     * X, Y and Radius are read and written as long; SortOrder and QmActive are read and written as
     * int.
     */
    public final static String X = "x";
    public final static String Y = "y";
    public final static String Radius = "radius";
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
     * that backs every accessor.
     */
    public QPLandmark(QPDBContext context) {
        super(context);
    }


    public QPLandmark(QPDBContext context, Cursor cursor) {
        super(context, cursor);

    }

    /**
     * Builds the landmark from the row at the given position in the cursor.
     */
    public QPLandmark(QPDBContext context, Cursor cursor, int position) {
        super(context, cursor, position);
    }

    public QPLandmark(QPDBContext context, String id) {
        super(context, id);
    }

    public QPLandmark(QPDBContext context, long rowId) {
        super(context, rowId);
    }

    /**
     * Wraps an existing data mapper, so values set here go through that same mapper.
     */
    public QPLandmark(QPDBContext context, QPDatabaseDataMapper dataMapper) {
        super(context, dataMapper);
    }

    /**
     * Reads the landmarkId column as a string.
     */
    public String getLandmarkId(){ return this.getDataMapper().getString(LandmarkId); }

    public void setLandmarkId(String landmarkId){ this.getDataMapper().setValue(LandmarkId, landmarkId); }

    public String getType(){
        return this.getDataMapper().getString(Type);
    }

    public void setType(String type){
        this.getDataMapper().setValue(Type, type);
    }

    public String getName(){
        return this.getDataMapper().getString(Name);
    }

    public void setName(String name){
        this.getDataMapper().setValue(Name, name);
    }

    public String getMapId(){
        return this.getDataMapper().getString(MapId);
    }

    public void setMapId(String mapId){
        this.getDataMapper().setValue(MapId, mapId);
    }

    public String getTableReference(){
        return this.getDataMapper().getString(TableReference);
    }

    public void setTableReference(String tableReference){
        this.getDataMapper().setValue(TableReference, tableReference);
    }

    /**
     * Together with the table reference, this id points to the record this landmark stands for.
     */
    public String getTableId(){
        return this.getDataMapper().getString(TableId);
    }

    public void setTableId(String tableId){
        this.getDataMapper().setValue(TableId, tableId);
    }


    public String getDescription(){
        return this.getDataMapper().getString(Description);
    }

    public void setDescription(String description){
        this.getDataMapper().setValue(Description, description);
    }

    public long getX(){
        return this.getDataMapper().getLong(X);
    }

    public void setX(long x){
        this.getDataMapper().setValue(X, x);
    }

    public long getY(){
        return this.getDataMapper().getLong(Y);
    }

    public void setY(long y){
        this.getDataMapper().setValue(Y, y);
    }

    /**
     * The radius is a whole number, stored as a long like x and y.
     */
    public long getRadius(){
        return this.getDataMapper().getLong(Radius);
    }

    public void setRadius(long radius){
        this.getDataMapper().setValue(Radius , radius);
    }

    public int getSortOrder(){
        return this.getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int sortOrder){
        this.getDataMapper().setValue(SortOrder, sortOrder);
    }

    /**
     * This column holds the active flag; the map query filters the Maps table on its qmActive
     * column equal to "1".
     */
    public int getQmActive(){
        return this.getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int qmActive){
        this.getDataMapper().setValue(QmActive, qmActive);
    }

}
