/*
 * Maps one key/value string row of the "LikeMindedLiterals" table in the "ConferenceDB" database
 * onto the QPObject base class. Every accessor reads or writes a column through the base class's
 * data mapper, using the column-name constants as keys.
 */
package com.dralatix.conference.likeminded.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPLikeMindedLiteral extends QPObject {

    /**
     * Table name that getTableName reports to the base class; the string constants below are the
     * column keys used with the data mapper.
     */
    public static final String TABLE_NAME = "LikeMindedLiterals";

    /**
     * Column keys; each getter and setter pair below reads or writes one of them by passing the
     * constant to the data mapper.
     */
    public static final String LikeMindedLiteralId = "likeMindedLiteralId";
    public static final String LikeMindedLiteralKey = "likeMindedLiteralKey";
    public static final String LikeMindedSurveySession = "likeMindedSurveySession";
    public static final String Value = "value";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // Selects "ConferenceDB", while the attendee and survey-response models in this package
        // use "UserInfoDB".
        return "ConferenceDB";
    }

    /**
     * Each constructor only forwards its arguments to the matching QPObject constructor, which
     * decides how fields are loaded from a cursor row, unique id, local id or existing mapper.
     */
    public QPLikeMindedLiteral(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPLikeMindedLiteral(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public QPLikeMindedLiteral(QPDBContext dbContext, Cursor cursor, int position) {
        super(dbContext, cursor, position);
    }

    public QPLikeMindedLiteral(QPDBContext dbContext, String uniqueIdentifier) {
        super(dbContext, uniqueIdentifier);
    }

    public QPLikeMindedLiteral(QPDBContext dbContext, long localId) {
        super(dbContext, localId);
    }

    public QPLikeMindedLiteral(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
        super(dbContext, dataMapper);
    }

    @Override
    public void insertJSONArray(JSONArray jsonArray) {
    }

    @Override
    public void insertJSONObject(JSONObject jsonObject) {
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... args) {
        return null;
    }

    /**
     * Values are read as strings under the column-name constant, so the column must hold text for
     * these getters to be meaningful.
     */
    public String getLikeMindedLiteralId() {
        return getDataMapper().getString(LikeMindedLiteralId);
    }

    public void setLikeMindedLiteralId(String likeMindedLiteralId) {
        getDataMapper().setValue(LikeMindedLiteralId, likeMindedLiteralId);
    }

    public String getLikeMindedLiteralKey() {
        return getDataMapper().getString(LikeMindedLiteralKey);
    }

    public void setLikeMindedLiteralKey(String likeMindedLiteralKey) {
        getDataMapper().setValue(LikeMindedLiteralKey, likeMindedLiteralKey);
    }

    public String getValue() {
        return getDataMapper().getString(Value);
    }

    public void setValue(String value) {
        getDataMapper().setValue(Value, value);
    }
}
