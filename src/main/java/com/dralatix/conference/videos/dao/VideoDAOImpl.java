/*
 * Concrete VideoDAO: each init overload wraps the matching QPVideo constructor with this DAO's db
 * context, and getListingData queries the rows for the video list.
 */
package com.dralatix.conference.videos.dao;

import android.database.Cursor;

import com.dralatix.conference.videos.model.QPVideo;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class VideoDAOImpl extends VideoDAO {

	public VideoDAOImpl(QPContext qpcontext, QPLocaleAccessor localer) {
		super(qpcontext, localer);
	}

	@Override
	public QPVideo init() {
		return new QPVideo(getDbContext());
	}

	@Override
	public QPVideo init(Cursor cursor) {
		return new QPVideo(getDbContext(), cursor);
	}

	@Override
	public QPVideo init(Cursor cursor, int i) {
		// i is the cursor position to read, as passed by the list click handler.
		return new QPVideo(getDbContext(), cursor,i);
	}

	@Override
	public QPVideo init(String objectId) {
		return new QPVideo(getDbContext(), objectId);
	}

	@Override
	public QPVideo init(long _id) {
		return new QPVideo(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {
        // Selects only rows whose qmActive is 1, ordered by sortOrder and then by lowercased
        // title; for two rows with sortOrder 1 titled "beta" and "Alpha", "Alpha" comes first.
        Cursor cursor = new QPDatabaseQuery(getDbContext(),"ConferenceDB")
                .setSelect("*")
                .setFrom(QPVideo.TABLE_NAME)
                .setWhere(QPVideo.QmActive+" = 1")
                .setOrderBy(QPVideo.SortOrder, QPDatabaseQuery.lowerFunction(QPVideo.Title))
                .execute();
        
        return cursor;
	}

}
