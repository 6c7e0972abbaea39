/*
 * Declares the exhibitor favourites data contract, adding nothing to the general favourites
 * interface.
 */
package com.dralatix.conference.myexhibitors.dao;

import com.dralatix.conference.myfavourites.dao.MyFavouriteDAO;

public interface MyExhibitorsDAO extends MyFavouriteDAO {

}
