/*
 * Builds photo models and runs photo queries against ConferenceDB. Every query keeps only active,
 * approved photos that have a large or medium image URL, so a photo lacking both never reaches a
 * list or a timestamp. The listings order by sortOrder and then newest modified first; the
 * timestamp and recent-photo queries go by modified alone.
 */
package com.dralatix.conference.gallery.dao;

import android.database.Cursor;

import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.TextUtility;

public class PhotoDAOImpl extends PhotoDAO {

	public PhotoDAOImpl(QPContext qpContext,
			QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	@Override
	public QPPhoto init() {
		return new QPPhoto(getDbContext());
	}

	@Override
	public QPPhoto init(Cursor cursor) {
		return new QPPhoto(getDbContext(), cursor);
	}
	
	@Override
	public QPPhoto init(Cursor cursor, int lastCursorIndex) {
		return new QPPhoto(getDbContext(), cursor, lastCursorIndex);
	}
	
	@Override
	public QPPhoto init(String objectId) {
		return new QPPhoto(getDbContext(), objectId);
	}
		
	@Override
	public QPPhoto init(long _id) {
		return new QPPhoto(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {

		Cursor cursor = new QPDatabaseQuery(getDbContext(),
				"ConferenceDB")
		.setSelect("*")
		.setFrom("Photos")		
		.setWhereClause("qmActive", "1")		
		.setWhereClause("status", "Approved")
		.setWhere("(LENGTH(largeImageUrl) > 0 OR LENGTH(mediumImageUrl) > 0)")
		.setOrderBy("sortOrder", "modified DESC")
		.execute();

		return cursor;
	}

	@Override
	public Cursor getListingData(String galleryId) {

		Cursor cursor = new QPDatabaseQuery(getDbContext(),
				"ConferenceDB")
		.setSelect("*")
		.setFrom("Photos")
		.setWhereClause("qmActive", "1")		
		.setWhereClause("status", "Approved")
		.setWhereClause("galleryId", galleryId)
		.setWhere("(LENGTH(largeImageUrl) > 0 OR LENGTH(mediumImageUrl) > 0)")
		.setOrderBy("sortOrder", "modified DESC")
		.execute();

		return cursor;
	}

	@Override
	public String modifiedTimeOfGalleryBasedOnMostRecentPhoto(String galleryId) {

		String toReturn = "";

		Cursor c = new QPDatabaseQuery(getDbContext(),
				"ConferenceDB")
		.setSelect("max(modified)")
		.setFrom("Photos")
		.setWhereClause("status", "Approved")
		.setWhereClause("qmActive", "1")		
		.setWhereClause("galleryId", galleryId)		
		.setWhere("(LENGTH(largeImageUrl) > 0 OR LENGTH(mediumImageUrl) > 0)")
		.execute();

		// The aggregate yields one row, and with no matching photos max(modified) is NULL, so the
		// result can be null. Column 0 is read without moving the cursor, which relies on execute
		// returning it on its first row.
		toReturn = c.getString(0);
		// Closed here because only the string leaves this method.
		c.close();
		return toReturn;				
	}

	@Override
	public Cursor getRecentPhotos(String galleryId, int limit) {

		QPDatabaseQuery qb = new QPDatabaseQuery(getDbContext(),
				"ConferenceDB");

		qb.setSelect("*")
		.setFrom("Photos")
		.setWhereClause("status", "Approved")
		.setWhereClause("qmActive", "1")
		.setWhere("(LENGTH(largeImageUrl) > 0 OR LENGTH(mediumImageUrl) > 0)");

		// Sorting newest first means the limit keeps the latest photos, e.g. a limit of 3 gives
		// the three most recent.
		qb.setOrderBy("modified DESC");

		// When TextUtility.isEmpty reports the id as empty, no gallery filter is added and recent
		// photos from every gallery are returned.
		if(!TextUtility.isEmpty(galleryId)) {
			qb.setWhereClause("galleryId", galleryId);
		}

		qb.setLimit(0, limit);

		return qb.execute();			
	}
}
