/*
 * Reads and builds user favourite records kept in the MyFavourites table of UserInfoDB. The init
 * overloads construct QPMyFavourite objects around the DAO's own database context, so each record
 * shares the context the queries run on. The lookup by object id, type and optional attendee feeds
 * isMyFavouriteInDB. The two listing queries join favourites to conference tables and keep only
 * active rows. getFavouritesWithTable attaches the conference database before building its query,
 * so that step must precede execution.
 */
package com.dralatix.conference.myfavourites.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.myfavourites.model.QPMyFavourite;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public abstract class MyFavouriteBaseDAO extends QPBaseDAO<QPMyFavourite> implements MyFavouriteDAO {

	public MyFavouriteBaseDAO(QPContext qpContext,
			QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

    @Override
    public QPMyFavourite init() {
        return new QPMyFavourite(getDbContext());
    }

    @Override
    public QPMyFavourite init(Cursor cursor) {
        return new QPMyFavourite( getDbContext(),  cursor);
    }

    @Override
    public QPMyFavourite init(Cursor cursor, int index) {
        return new QPMyFavourite( getDbContext(),  cursor, index);
    }

    @Override
    public QPMyFavourite init(String objectId) {
        return new QPMyFavourite( getDbContext(),  objectId);
    }

    @Override
    public QPMyFavourite init(long _id) {
        return new QPMyFavourite( getDbContext(),  _id);
    }
	
	@Override
	public ArrayList<QPMyFavourite> convertToList(Cursor cursor) {
		return null;
	}
	
	@Override
	public Cursor getListingData() {
		// Only active favourites are listed; the QPObject-based init below stores qmActive as 1
		// for a new favourite.
		Cursor mCursor = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
		  										.setSelect("*")
		  										.setFrom("MyFavourites")
		  										.setWhereClause("qmActive", "1")
		  										.execute();
		return mCursor;
	}
	
	@Override
	public QPMyFavourite init(String objectId, String attendeeId, String objectTypeName) {
		// Filtering on the type as well as the id keeps a favourite of one object type from
		// matching another type that uses the same id.
		QPDatabaseQuery dbQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
				.setSelect("*")
				.setFrom("MyFavourites")
				.setWhereClause("objectId", objectId)
				.setWhereClause("objectType", objectTypeName);		
		
		// A null or empty attendee id drops the attendee filter, so the lookup then matches a
		// favourite held by any attendee.
		if(!TextUtility.isEmpty(attendeeId)) {
			dbQuery.setWhereClause("attendeeId", attendeeId);
		}
		Cursor mCursor = dbQuery.execute();
		// The cursor goes to the cursor-based init; isMyFavouriteInDB treats an empty object id on
		// the result as no match found.
		return init(mCursor);
	}
	
	@Override
	public QPMyFavourite init(QPObject mObj, String attendeeId, String objectTypeName) {
		// Only fills fields on a fresh record; no query or save call is made here.
		QPMyFavourite qpMyFav = init();
		qpMyFav.setAttendeeId(attendeeId);
		qpMyFav.setMyFavouriteObjectId(mObj.getObjectId());
		qpMyFav.setObjectType(objectTypeName);
		// Both the favourite id and the added time are whole seconds since the epoch, e.g.
		// 1700000123456 ms becomes "1700000123".
		qpMyFav.setMyFavouriteId(new Long(System.currentTimeMillis()/1000).toString());
		qpMyFav.setAddedTime(new Long(System.currentTimeMillis() / 1000).toString());
		qpMyFav.setQmActive(1);
		return qpMyFav;
	}
	
	@Override
	public Cursor getFavourites(String objectType, String attendeeId, String... order) {
		
		// The joined table name is the type plus "s", e.g. type Exhibitor joins
		// ConferenceDB.Exhibitors, pairing its ExhibitorId column with objectId.
		QPDatabaseQuery dbQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
        										.setSelect("*")
        										.setFrom("MyFavourites")
        										.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, 
        												"ConferenceDB." + objectType + "s", objectType + "Id", "objectId")
        										.setWhereClause("MyFavourites.qmActive", "1")
        										.setWhereClause("objectType", objectType);

		// Without an attendee id the filter is still applied and matches only rows whose
		// attendeeId is the empty string, unlike the single-record init above, which drops it.
		if(!TextUtility.isEmpty(attendeeId)) {
			dbQuery.setWhereClause("MyFavourites.attendeeId", attendeeId);
		}
		else {
			dbQuery.setWhereClause("MyFavourites.attendeeId", "");
		}
		
		if(!TextUtility.isEmpty(objectType)){
			dbQuery.setWhereClause("objectType", objectType);
		}
		// Each order column is qualified with the joined table, e.g. order "name","company" for
		// type Exhibitor gives ConferenceDB.Exhibitors.name,ConferenceDB.Exhibitors.company.
		if(order != null && order.length > 0) {
			String orderBy = "";
			for(int i = 0; i < order.length; i++) {
				if(i == 0) {
					orderBy = "ConferenceDB." + objectType + "s." + order[i];
				}
				else {
					orderBy = orderBy + ",ConferenceDB." + objectType + "s." + order[i];
				}
			}
			dbQuery.setOrderBy(orderBy);
		}
		else {
			// With no order columns, favourites come back in the order they were added.
			dbQuery.setOrderBy("MyFavourites.addedTime");
		}
		
	   	Cursor cursor = dbQuery.execute();
    	return cursor;
	}
	
	@Override
	public Cursor getFavouritesWithTable(String objType, String objTableName, String objId, String attendeeId, String... order) {
		
		String myFavouritesTableName = "UserInfoDB.MyFavourites";
		// Attach the user info database to the conference database so the join below can see it
		QPDatabaseManagerImpl.getInstance(QMApplication.context)
				.getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		// This query runs against ConferenceDB and reaches the favourites through the attached
		// UserInfoDB, so the caller supplies the object table and its id column instead of having
		// them derived from the type.
		QPDatabaseQuery dbQuery = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom(objTableName)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, 
						myFavouritesTableName, "objectId", objId)
				.setWhereClause(myFavouritesTableName, "qmActive", "1")
				.setWhereClause(objTableName, "qmActive", "1");
		
		// Same empty-attendee rule as getFavourites: the filter then matches only rows with an
		// empty attendeeId.
		if(!TextUtility.isEmpty(attendeeId)) {
			dbQuery.setWhereClause(myFavouritesTableName + ".attendeeId", attendeeId);
		}
		else {
			dbQuery.setWhereClause(myFavouritesTableName + ".attendeeId", "");
		}
		
		// Here the type filter is optional, so an empty type lists favourites of every type that
		// join to the given table.
		if(!TextUtils.isEmpty(objType)){
			dbQuery.setWhereClause("objectType", objType);
		}
		// Order columns are qualified with the caller's table name, e.g. table Sessions with order
		// "startTime" gives Sessions.startTime.
		if(order != null && order.length > 0) {
			String orderBy = "";
			for(int i = 0; i < order.length; i++) {
				if(i == 0) {
					orderBy = objTableName + "." + order[i];
				}
				else {
					orderBy = orderBy + "," + objTableName + "." + order[i];
				}
			}
			dbQuery.setOrderBy(orderBy);
		}
		else {
			dbQuery.setOrderBy("MyFavourites.addedTime");
		}
		
		Cursor cursor = dbQuery.execute();
		return cursor;
	}
	
	@Override
	public boolean isMyFavouriteInDB(String attendeeId, String objType, String objId) {
		QPMyFavourite myFav = init(objId, attendeeId, objType);
		// A favourite counts as present when the loaded record has a non-empty object id; the
		// temporary record is then invalidated, because only the boolean is returned.
		boolean isInDB = !TextUtility.isEmpty(myFav.getObjectId());
		myFav.invalidate();
		return isInDB;
	}
}
