package com.dralatix.conference.events.dao;

import android.database.Cursor;

import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.interactivemaps.dao.LandmarkFilterableDAO;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public abstract class EventDAO extends QPBaseDAO<QPEvent> implements QPObjectTypeNameProvider, LandmarkFilterableDAO {

	public EventDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	@Override
	public String getObjectTypeName() {
		return "Event";
	}

	/**
	 * The days (yyyy-MM-dd) that have sessions, of one track or of all when trackName is empty
	 */
	public abstract ArrayList<String> getEventDates(String trackName);

	/**
	 * The tracks the sessions are linked to (EventTrackLinks.trackId)
	 */
	public abstract ArrayList<String> getEventTracks();

	/**
	 * The sessions of a day, of one track or of all when trackName is empty
	 */
	public abstract Cursor getEventsListByDate(String eventDate, String trackName);

	public abstract Cursor getEventsListBySpeakerId(String speakerId);

	public abstract Cursor getEventsListFilterByTitle(String filterString);

	public abstract Cursor getEventsListWithSessionQAFilterByTitle(String filterString);

	/**
	 * The sessions going on now or starting within the next plusMinutes
	 */
	public abstract Cursor getEventsWhatsOnNow(int plusMinutes);

	/**
	 * The sessions starting within the next plusMinutes (and those going on now if includeEventsInProgress),
	 * limit rows from startLocation
	 */
	public abstract Cursor getPopularEvents(int plusMinutes, boolean includeEventsInProgress, int startLocation, int limit);

	/**
	 * The event's location followed by the name of its venue, when there is one
	 */
	public abstract String getEventLocationWithVenue(QPEvent event, VenueDAO venueDAO);
}
