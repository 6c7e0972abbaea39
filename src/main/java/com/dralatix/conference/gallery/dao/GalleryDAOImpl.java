/*
 * Builds gallery models and runs the gallery queries against the ConferenceDB database. Each init
 * overload wraps the DAO's database context in a new QPGallery, built from nothing, a cursor row,
 * an object id or a row id. The listing query returns published galleries. The feed query returns
 * published, active galleries that are linked from an active activity-feed entry and own at least
 * one approved, active photo.
 */
package com.dralatix.conference.gallery.dao;

import android.database.Cursor;

import com.dralatix.conference.gallery.model.QPGallery;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class GalleryDAOImpl extends GalleryDAO {

	public GalleryDAOImpl(QPContext qpContext,
			QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	@Override
	public QPGallery init() {
		return new QPGallery(getDbContext());
	}

	@Override
	public QPGallery init(Cursor cursor) {
		return new QPGallery(getDbContext(), cursor);
	}
	
	@Override
	public QPGallery init(Cursor cursor, int lastCursorIndex) {
		return new QPGallery(getDbContext(), cursor, lastCursorIndex);
	}
	
	@Override
	public QPGallery init(String objectId) {
		return new QPGallery(getDbContext(), objectId);
	}
	
	@Override
	public QPGallery init(long _id) {
		return new QPGallery(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {

		// Rows are sorted by sortOrder, then by title compared in lower case, so capitalisation
		// does not split the alphabetical order.
		Cursor cursor = new QPDatabaseQuery(getDbContext(),
				"ConferenceDB")
		.setSelect("*")
		.setFrom("Gallerys")		
		.setWhereClause("publish", "1")															
		.setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("title"))
		.execute();

		return cursor;
	}
	
	@Override
	public Cursor getGalleriesOrderbyTimeThatHavePhoto(boolean hasLimit, int offset, int limit) {
		
		// DISTINCT is needed because the inner joins yield one row per matching photo and feed
		// entry; without it, a gallery with three photos would appear three times.
		QPDatabaseQuery dq = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("DISTINCT Gallerys.*")
				.setFrom("Gallerys")
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ActivityFeed",
						QPDatabaseQuery.createParameter("ActivityFeed", "entityTableName", "Gallerys") + " and " +
						QPDatabaseQuery.createParameter("ActivityFeed", "entityId", "Gallerys", "galleryId"), true)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Photos", "galleryId")
				.setWhereClause("Gallerys.publish", "1")								
				.setWhereClause("Photos", "status", "Approved")
				.setWhereClause("Photos", "qmActive", "1")		
				.setWhereClause("ActivityFeed", "qmActive", "1")	
				.setWhereClause("Gallerys", "qmActive", "1")	;
		
		// Without a limit, every matching gallery is returned. With one, offset rows are skipped
		// and at most limit rows follow, e.g. offset 20 with limit 20 gives the second page.
		if(hasLimit) {
			dq.setLimit(offset, limit);
		}
		
		return dq.execute();
	}	
}
