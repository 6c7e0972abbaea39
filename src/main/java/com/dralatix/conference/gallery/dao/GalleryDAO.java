/*
 * Declares the gallery data-access contract: the base DAO's model building, plus one query that
 * returns galleries having photos, paged by offset and limit only when hasLimit is true.
 */
package com.dralatix.conference.gallery.dao;

import android.database.Cursor;

import com.dralatix.conference.gallery.model.QPGallery;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class GalleryDAO extends QPBaseDAO<QPGallery>{
	
	public GalleryDAO(QPContext qpContext,
			QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	// DAO implementation specific queries
		public abstract Cursor getGalleriesOrderbyTimeThatHavePhoto(final boolean hasLimit, final int offset, final int limit);
}
