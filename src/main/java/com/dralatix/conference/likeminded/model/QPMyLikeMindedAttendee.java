/*
 * Maps one row of the "MyLikeMindedAttendees" table in "UserInfoDB": a like-minded match between
 * an owner and another attendee, with a score and a rank. LikeMindedNetworkHelperImpl creates
 * these rows from the server response, setting the composite id, owner and active flag before
 * calling save(). Every accessor goes through the base class's data mapper under one column-name
 * constant.
 */
package com.dralatix.conference.likeminded.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPMyLikeMindedAttendee extends QPObject {

    public static final String TABLE_NAME = "MyLikeMindedAttendees";

    /**
     * The network helper fills this key as "<ownerId>-<attendeeId>". For example, owner "12"
     * matched with attendee "34" gives "12-34", so a given pair always gets the same id.
     */
    public static final String MyLikeMindedAttendeeId = "myLikeMindedAttendeeId";
    /**
     * The signed-in user's attendee id; the helper sets it so rows for different users can share
     * the table.
     */
    public static final String OwnerId = "ownerId";
    public static final String AttendeeId = "attendeeId";
    public static final String Score = "score";
    public static final String Rank = "rank";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // Same database as QPSurveyResponse, unlike QPLikeMindedLiteral, which uses
        // "ConferenceDB".
        return "UserInfoDB";
    }

    /**
     * The constructors only forward to the matching QPObject constructor, so loading from a
     * cursor, id or mapper is decided there.
     */
    public QPMyLikeMindedAttendee(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPMyLikeMindedAttendee(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public QPMyLikeMindedAttendee(QPDBContext dbContext, Cursor cursor, int position) {
        super(dbContext, cursor, position);
    }

    public QPMyLikeMindedAttendee(QPDBContext dbContext, String uniqueIdentifier) {
        super(dbContext, uniqueIdentifier);
    }

    public QPMyLikeMindedAttendee(QPDBContext dbContext, long localId) {
        super(dbContext, localId);
    }

    public QPMyLikeMindedAttendee(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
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
     * The "result id" accessors read and write the MyLikeMindedAttendeeId column, despite the
     * different name.
     */
    public String getMyLikeMindedResultId() {
        return getDataMapper().getString(MyLikeMindedAttendeeId);
    }

    public void setMyLikeMindedResultId(String myLikeMindedResultId) {
        getDataMapper().setValue(MyLikeMindedAttendeeId, myLikeMindedResultId);
    }

    public String getOwnerId() {
        return getDataMapper().getString(OwnerId);
    }

    public void setOwnerId(String ownerId) {
        getDataMapper().setValue(OwnerId, ownerId);
    }

    public String getAttendeeId() {
        return getDataMapper().getString(AttendeeId);
    }

    public void setAttendeeId(String attendeeId) {
        getDataMapper().setValue(AttendeeId, attendeeId);
    }

    /**
     * Score is read with getInt, while rank below is kept as a string, so rank values are not
     * numeric to the mapper.
     */
    public int getScore() {
        return getDataMapper().getInt(Score);
    }

    public void setScore(int score) {
        getDataMapper().setValue(Score, score);
    }

    public String getRank() {
        return getDataMapper().getString(Rank);
    }

    public void setRank(String rank) {
        getDataMapper().setValue(Rank, rank);
    }
}
