/*
 * Turns popular events into activity-feed cards. The constructor looks up the events component's
 * DAO once from the quick event's component map. Each page request calls getPopularEvents on that
 * DAO and passes the resulting cursor to convertActiveRecordToFeedItem. That method wraps every
 * returned event in a PopularEventsFeedItem and tags the source as the Events component type.
 */
package com.dralatix.conference.events.dataSource;

import android.database.Cursor;

import com.dralatix.conference.activityfeed.dao.DataSource;
import com.dralatix.conference.activityfeed.dao.DataSourceFeedItemLink;
import com.dralatix.conference.activityfeed.view.FeedItem;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

public class PopularEventsDataSource extends DataSource {
	/**
	 * Cached in the constructor and reused for every page load and row conversion.
	 */
	private EventDAO eventDAO;

	public PopularEventsDataSource(QPQuickEvent qpSnapEvent,
			Boolean isTransparencyOn) {
		super(qpSnapEvent, isTransparencyOn);
		
		// The events component must be registered under its component name; otherwise the cast
		// yields null and the next line throws.
		QPEventsComponent eventsComp = (QPEventsComponent)qpSnapEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());
		
	    this.eventDAO = eventsComp.getEventDAO();	    	
		
	}

	@Override
	protected ArrayList<FeedItem> getCurrentFeedItems(
			int startLocation) {
	    int plusMins = 15;
	    // startLocation is passed straight through, along with 15, true and 20; their meaning is
	    // defined by EventDAO.getPopularEvents.
	    Cursor cursor = this.eventDAO.getPopularEvents(plusMins, true, startLocation, 20);
		return convertActiveRecordToFeedItem(cursor);
	}

	@Override
	protected ArrayList<FeedItem> convertActiveRecordToFeedItem(
			Cursor cursor) {
		  ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
		  
		  // A non-empty cursor goes to convertToList. An empty one is closed here and an empty
		  // list is returned.
		  if (cursor.getCount() > 0) {
		    
		    ArrayList<QPEvent> events = this.eventDAO.convertToList(cursor);
		      
		    for (int i=0; i< events.size(); i++) {
		      
		      PopularEventsFeedItem feedItem = new PopularEventsFeedItem(this.mQPSnapEvent, events.get(i), this.mIsTranparencyOn);
		      
		      feedItems.add(feedItem);
		    }
		
		  } else {		    
		    cursor.close();		    
		  }
		
		  return feedItems;
	}

	@Override
	public DataSourceFeedItemLink.ComponentType getComponentType() {
		return DataSourceFeedItemLink.ComponentType.Events;
	}

}
