/*
 * Declares the photo data-access contract on top of the base DAO: a photo listing for one gallery,
 * the latest modified time among that gallery's photos, and a capped list of the most recent
 * photos.
 */
package com.dralatix.conference.gallery.dao;

import android.database.Cursor;

import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class PhotoDAO extends QPBaseDAO<QPPhoto>{

	public PhotoDAO(QPContext qpContext,
			QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	// DAO implementation specific queries
	public abstract Cursor getListingData(String galleryId);
	public abstract String modifiedTimeOfGalleryBasedOnMostRecentPhoto(String galleryId);
	public abstract Cursor getRecentPhotos(String galleryId, int limit);
}
