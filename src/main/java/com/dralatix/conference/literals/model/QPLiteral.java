/*
 * Maps one row of the Literals table in ConferenceDB onto a QPObject, whose data mapper holds the
 * column values. Each getter and setter reads or writes one column by the name in the constants
 * block. The constants, getTableName and getDbName must therefore match the schema and the queries
 * in LiteralDAOImpl. Text columns for several platforms sit beside a default column, and
 * LiteralDAOImpl reads only DefaultStr and AndroidStr.
 */
package com.dralatix.conference.literals.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPLiteral extends QPObject {

    /**
     * Column names serve both as data mapper keys and as query field names. TABLE_NAME is also
     * used directly in the FROM clauses of LiteralDAOImpl.
     */
    public static final String 	TABLE_NAME = "Literals",
            LiteralId="literalId",
            LiteralKey="literalKey",
            WP7Str="WP7Str",
            IPhoneStr="iPhoneStr",
            BlackBerryStr="BlackBerryStr",
            AndroidStr="AndroidStr",
            WebSiteStr="WebSiteStr",
            DefaultStr="DefaultStr",
            QmActive="qmActive";

    /**
     * Unlike the constants above, this holds a literal key value, not a column name.
     */
    public static final String LITERAL_KEY_INTERACTIVE_MAP = "interactiveMapId";

    /* (non-Javadoc)
     * @see com.dralatix.core.database.QPObject#getTableName()
     */
    @Override
    public String getTableName(){
        return TABLE_NAME;
    }

    /* (non-Javadoc)
     * @see com.dralatix.core.database.QPObject#getDbName()
     */
    @Override
    public String getDbName(){
        // Must match the database name that LiteralDAOImpl passes to QPDatabaseQuery.
        return "ConferenceDB";
    }

    /**
     * Each constructor forwards its arguments unchanged to QPObject. LiteralDAOImpl's init
     * overloads use the first five; LiteralDAOImpl never calls the data mapper form.
     */
    public QPLiteral(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPLiteral(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public QPLiteral(QPDBContext dbContext, Cursor cursor, int row) {
        super(dbContext, cursor, row);
    }

    public QPLiteral(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);
    }

    public QPLiteral(QPDBContext dbContext, long _id) {
        super(dbContext, _id);
    }

    public QPLiteral(QPDBContext dbContext, QPDatabaseDataMapper databaseDataMapper) {
        super(dbContext, databaseDataMapper);
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... params) {
        return null;
    }

    @Override
    public void insertJSONArray(JSONArray jsona) {

    }

    @Override
    public void insertJSONObject(JSONObject jsono) {

    }

    //getters and setters

    public String getLiteralId(){
        // Every accessor goes through QPObject's data mapper, so column values are stored there
        // and not in fields of this class.
        return super.getDataMapper().getString(LiteralId);
    }

    public void setLiteralId(String value){
        super.getDataMapper().setValue(LiteralId, value);
    }

    public String getLiteralKey(){
        return super.getDataMapper().getString(LiteralKey);
    }

    public void setLiteralKey(String value){
        super.getDataMapper().setValue(LiteralKey, value);
    }

    public String getWP7Str(){
        return super.getDataMapper().getString(WP7Str);
    }

    public void setWP7Str(String value){
        super.getDataMapper().setValue(WP7Str, value);
    }

    public String getIPhoneStr(){
        return super.getDataMapper().getString(IPhoneStr);
    }

    public void setIPhoneStr(String value){
        super.getDataMapper().setValue(IPhoneStr, value);
    }

    public String getBlackBerryStr(){
        return super.getDataMapper().getString(BlackBerryStr);
    }

    public void setBlackBerryStr(String value){
        super.getDataMapper().setValue(BlackBerryStr, value);
    }

    public String getAndroidStr(){
        return super.getDataMapper().getString(AndroidStr);
    }

    public void setAndroidStr(String value){
        super.getDataMapper().setValue(AndroidStr, value);
    }

    public String getWebSiteStr(){
        return super.getDataMapper().getString(WebSiteStr);
    }

    public void setWebSiteStr(String value){
        super.getDataMapper().setValue(WebSiteStr, value);
    }

    /**
     * DefaultStr is the first value getLiteralStringByKey tries, and AndroidStr is its fallback
     * when DefaultStr is null or empty.
     */
    public String getDefaultStr(){
        return super.getDataMapper().getString(DefaultStr);
    }

    public void setDefaultStr(String value){
        super.getDataMapper().setValue(DefaultStr, value);
    }

    /**
     * qmActive is read and written as an int, while the DAO listing filters it with the string
     * "1".
     */
    public int getQmActive(){
        return super.getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int value){
        super.getDataMapper().setValue(QmActive, value);
    }

}
