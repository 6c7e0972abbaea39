package com.dralatix.conference.activityfeed.dao;

/**
 * What links a feed item to the data source it comes from: the component both are about.
 */
public interface DataSourceFeedItemLink {

	/**
	 * The components whose records the activity feed shows.
	 */
	public enum ComponentType {
		Announcements, Events, Gallery
	}

	ComponentType getComponentType();
}
