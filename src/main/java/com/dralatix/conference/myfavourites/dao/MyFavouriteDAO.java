package com.dralatix.conference.myfavourites.dao;

import android.database.Cursor;

import com.dralatix.conference.myfavourites.model.QPMyFavourite;
import com.dralatix.core.data.QPDAO;
import com.dralatix.core.database.QPObject;

/**
 * Contract for reading and creating favourites. Each favourite is identified by object id, object
 * type and attendee id.
 */
public interface MyFavouriteDAO extends QPDAO<QPMyFavourite> {

	/**
	 * Initializes a MyFavourite object using the objectId, attendee Id and object type that are passed in.
	 * The attendee id is only used as a filter when it is not empty.
	 * 
	 * @param objectId
	 * @param attendeeId
	 * @param objectTypeName
	 * @return
	 */
	public abstract QPMyFavourite init(String objectId, String attendeeId, String objectTypeName);

	/**
	 * Initializes a MyFavourite object 
	 * 
	 * @param mObj
	 * @param attendeeId
	 * @param objectTypeName
	 * @return
	 */
	public abstract QPMyFavourite init(QPObject mObj, String attendeeId, String objectTypeName);
	
	/**
	 * Gets all favourites for the object type and attendee.  If order by is not specified it will sort by the addedTime, otherwise 
	 * it will order by the columns specified in the order.
	 * 
	 * The order by's will take the form of "ConferenceDB.{objectType}s.{column}"
	 * 
	 * @param objectType
	 * @param attendeeId
	 * @param order
	 * @return cursor
	 */
	public abstract Cursor getFavourites(String objectType, String attendeeId, String... order);
	/**
	 * Like getFavourites, but the caller names the object table and the id column joined to
	 * MyFavourites.objectId. Order columns are prefixed with objTableName.
	 */
	public abstract Cursor getFavouritesWithTable(String objType, String objTableName, String objId, String attendeeId, String... order);
	
	/**
	 * Determines whether the object of the objectTypeName and objectId is favourited by the given attendeeId
	 * 
	 * @param attendeeId
	 * @param objType
	 * @param objId
	 * @return isFavourited
	 */
	public abstract boolean isMyFavouriteInDB(String attendeeId, String objType, String objId);
}
