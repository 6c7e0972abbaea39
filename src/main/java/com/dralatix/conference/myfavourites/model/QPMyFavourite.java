/*
 * Wraps one row of the MyFavourites table in UserInfoDB and reads and writes its columns through
 * the inherited data mapper. The string constants are the column names used by the getters and
 * setters, and the favourites DAO's queries use the same literal names. The JSON import hooks are
 * empty and getAllQuery returns null. These records are therefore filled from a cursor, an id, a
 * mapper or the setters.
 */
package com.dralatix.conference.myfavourites.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPMyFavourite extends QPObject {

    /**
     * Column names; the DAO's where clauses repeat these literals, so a rename here must be
     * matched there.
     */
    public static final String ObjectId	             	   = "objectId";		
    public static final String MyFavouriteId	   	   = "myFavouriteId";		
    public static final String AttendeeId              = "attendeeId";		
    public static final String ObjectType 	           = "objectType";	
    public static final String AddedTime               = "addedTime";	
    public static final String QmActive				   = "qmActive";	
    public static final String TABLE_NAME              = "MyFavourites";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The DAO builds its favourites queries against the same UserInfoDB name, so the two must
     * agree.
     */
    @Override
    public String getDbName() {
        return "UserInfoDB";
    }

    @Override
    public void insertJSONArray(JSONArray array) {
    }

    @Override
    public void insertJSONObject(JSONObject jsonObject) {
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... args) {
        return null;
    }

    /**
     * The context-only constructor gives an empty record, which the DAO's QPObject-based init
     * fills through the setters.
     */
    public QPMyFavourite(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPMyFavourite( QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPMyFavourite( QPDBContext dbContext, Cursor cursor, int index) {
		super(dbContext, cursor, index);
	}

	public QPMyFavourite( QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}
	
	public QPMyFavourite( QPDBContext dbContext,
            QPDatabaseDataMapper databaseDataMapper) {
        super(dbContext,databaseDataMapper);
    }

    public QPMyFavourite(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}
	
	public String getMyFavouriteId() {
		return getDataMapper().getString(MyFavouriteId);
	}
	
	public void setMyFavouriteId(String myFavouriteId) {
        getDataMapper().setValue(MyFavouriteId, myFavouriteId);
	}
	
	public String getMyFavouriteObjectId() {
		return getDataMapper().getString(ObjectId);
	}
	
	public void setMyFavouriteObjectId(String objectId) {
        getDataMapper().setValue(ObjectId, objectId);
	}
	
	public String getAttendeeId() {
		return getDataMapper().getString(AttendeeId);
	}
	
	public void setAttendeeId(String attendeeId) {
		getDataMapper().setValue(AttendeeId, attendeeId);
	}
	
	public String getObjectType() {
		return getDataMapper().getString(ObjectType);
	}
	
	public void setObjectType(String objType) {
        getDataMapper().setValue(ObjectType, objType);
	}
	
	public String getAddedTime() {
		return getDataMapper().getString(AddedTime);
	}
	
	public void setAddedTime(String addedTime) {
		getDataMapper().setValue(AddedTime, addedTime);
	}
	
	/**
	 * qmActive is an int flag; the DAO writes 1 for an active favourite, and its listing queries
	 * filter on that value.
	 */
	public int getQmActive() {
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive(int qmActive) {
		getDataMapper().setValue(QmActive, qmActive);
	}
}
