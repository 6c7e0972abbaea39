package com.dralatix.conference.activityfeed.dao;

import android.database.Cursor;

import com.dralatix.conference.activityfeed.view.FeedItem;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

/**
 * A source of activity feed cards: reads a component's records a page at a time and makes a feed item of each.
 */
public abstract class DataSource implements DataSourceFeedItemLink {

	protected QPQuickEvent mQPSnapEvent;
	protected boolean mIsTranparencyOn;

	/**
	 * @param qpSnapEvent the event whose records are read
	 * @param isTransparencyOn whether the cards are shown over a background image (their text is then white)
	 */
	public DataSource(QPQuickEvent qpSnapEvent, Boolean isTransparencyOn) {
		mQPSnapEvent = qpSnapEvent;
		mIsTranparencyOn = isTransparencyOn;
	}

	/**
	 * I return the page of feed items that starts at the given record (0 for the first page).
	 */
	public ArrayList<FeedItem> getFeedItems(int startLocation) {
		return getCurrentFeedItems(startLocation);
	}

	protected abstract ArrayList<FeedItem> getCurrentFeedItems(int startLocation);

	/**
	 * I make a feed item of each record of the cursor (and close an empty cursor).
	 */
	protected abstract ArrayList<FeedItem> convertActiveRecordToFeedItem(Cursor cursor);
}
