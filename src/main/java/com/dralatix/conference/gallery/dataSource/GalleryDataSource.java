/*
 * Supplies gallery cards to the activity feed. Pages of up to 20 galleries are fetched from the
 * gallery DAO, starting at the feed's current position. Each gallery row becomes a
 * GalleryFeedItem, which also receives the photo DAO so it can load its own photos. Both DAOs come
 * from the gallery component registered on the event under its component name, so that component
 * must be present when this source is built.
 */
package com.dralatix.conference.gallery.dataSource;

import android.database.Cursor;

import com.dralatix.conference.activityfeed.dao.DataSource;
import com.dralatix.conference.activityfeed.dao.DataSourceFeedItemLink;
import com.dralatix.conference.activityfeed.view.FeedItem;
import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.conference.gallery.dao.GalleryDAO;
import com.dralatix.conference.gallery.dao.PhotoDAO;
import com.dralatix.conference.gallery.model.QPGallery;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

public class GalleryDataSource extends DataSource {

		private GalleryDAO mGalleryDAO;
		private PhotoDAO mPhotoDAO;
		
		private QPGalleryComponent mQPGalleryComponent;

		public GalleryDataSource(QPQuickEvent qpSnapEvent, Boolean isTransparencyOn) {
			super(qpSnapEvent, isTransparencyOn);

			mQPGalleryComponent = (QPGalleryComponent) qpSnapEvent.getQPComponentsByName().get(QPGalleryComponent.getComponentName());

			mGalleryDAO = mQPGalleryComponent.getGalleryDAO();
			mPhotoDAO = mQPGalleryComponent.getPhotoDAO();
			
		}

		@Override
		protected ArrayList<FeedItem> getCurrentFeedItems(int startLocation) {
			Cursor cursor;
			// startLocation is the offset and 20 is the page size, so a start of 40 asks for the
			// third page.
			cursor = mGalleryDAO.getGalleriesOrderbyTimeThatHavePhoto(true, startLocation, 20);					
			return convertActiveRecordToFeedItem(cursor);
		}

		@Override
		protected ArrayList<FeedItem> convertActiveRecordToFeedItem(Cursor cursor) {
			ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
			// Only an empty cursor is closed in this method; a non-empty one is handed to
			// convertToList and is not closed here.
			if (cursor.getCount() > 0) {
				ArrayList<QPGallery> gallerys  = mGalleryDAO.convertToList(cursor);
				for (QPGallery gallery : gallerys) {
					feedItems.add(new GalleryFeedItem(mQPSnapEvent, mPhotoDAO, gallery, mIsTranparencyOn));
				}
			} else {
				cursor.close();
			}
			return feedItems;
		}

		@Override
		public DataSourceFeedItemLink.ComponentType getComponentType() {
			return DataSourceFeedItemLink.ComponentType.Gallery;
		}

	}
