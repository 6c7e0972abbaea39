/*
 * Builds the session queries on the Events table of ConferenceDB through QPDatabaseQuery. The
 * session lists start from getListingQuery, which keeps active rows (qmActive 1) ordered by date,
 * start, end, sortOrder and lower-cased title. Other methods add track or speaker joins, LIKE
 * title filters or time windows. Time windows compare text: the date and time columns are joined
 * into one string and compared with the current time formatted the same way. Methods that return
 * lists close their cursors; those that return a Cursor leave closing to the caller.
 */
package com.dralatix.conference.events.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.conference.venues.model.QPVenue;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;
import java.util.Date;

public class EventDAOImpl extends EventDAO {

	/**
	 * Joining the date, a space and the time puts the date first, so one string comparison orders
	 * by date, then by time.
	 */
	private static final String EVENT_START = "(events.eventDate || ' ' || events.startTime)";
	private static final String EVENT_END = "(events.eventDate || ' ' || events.endTime)";

	public EventDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	@Override
	public QPEvent init() {
		return new QPEvent(getDbContext());
	}

	@Override
	public QPEvent init(Cursor cursor) {
		return new QPEvent(getDbContext(), cursor);
	}

	@Override
	public QPEvent init(Cursor cursor, int position) {
		return new QPEvent(getDbContext(), cursor, position);
	}

	@Override
	public QPEvent init(String eventId) {
		return new QPEvent(getDbContext(), eventId);
	}

	@Override
	public QPEvent init(long _id) {
		return new QPEvent(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {
		// The unfiltered, ordered list of all active sessions.
		return getListingQuery().execute();
	}

	@Override
	public ArrayList<String> getEventDates(String trackName) {
		// Gives the distinct dates of active sessions, sorted as text.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("eventDate")
			.addDistinct()
			.setFrom("Events")
			.setWhereClause("Events.qmActive", "1")
			.setOrderBy("eventDate");
		// The track join is added only for a non-empty track name, so null or "" gives every day.
		addTrackClause(query, trackName);
		Cursor cursor = query.execute();
		ArrayList<String> dates = new ArrayList<String>();
		// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped and
		// an empty list is returned.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String date = cursor.getString(0);
			if (!TextUtils.isEmpty(date)) {
				dates.add(date);
			}
		}
		cursor.close();
		return dates;
	}

	@Override
	public ArrayList<String> getEventTracks() {
		// Gives the distinct track ids of active links whose session is also active, sorted
		// without regard to case.
		Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("trackId")
			.addDistinct()
			.setFrom("EventTrackLinks")
			.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Events", "eventId")
			.setWhereClause("EventTrackLinks.qmActive", "1")
			.setWhereClause("Events.qmActive", "1")
			.setOrderBy(QPDatabaseQuery.lowerFunction("trackId"))
			.execute();
		ArrayList<String> tracks = new ArrayList<String>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String track = cursor.getString(0);
			if (!TextUtils.isEmpty(track)) {
				tracks.add(track);
			}
		}
		cursor.close();
		return tracks;
	}

	@Override
	public Cursor getEventsListByDate(String eventDate, String trackName) {
		// The pair ("eventDate", eventDate) becomes one equality clause on Events.eventDate.
		QPDatabaseQuery query = getListingQuery("eventDate", eventDate);
		addTrackClause(query, trackName);
		return query.execute();
	}

	@Override
	public Cursor getEventsListBySpeakerId(String speakerId) {
		// The inner join keeps only sessions with an active link to this speaker.
		return getListingQuery()
			.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventSpeakerLinks", "eventId")
			.setWhereClause("EventSpeakerLinks.qmActive", "1")
			.setWhereClause("EventSpeakerLinks.speakerId", speakerId)
			.execute();
	}

	@Override
	public Cursor getEventsListFilterByTitle(String filterString) {
		// The filter is matched anywhere in the title; a null filter becomes "" and matches every
		// title.
		return getListingQuery()
			.setWhere("events.title LIKE '%" + escapeQuotes(filterString) + "%'")
			.execute();
	}

	@Override
	public Cursor getEventsListWithSessionQAFilterByTitle(String filterString) {
		return getListingQuery()
			.setWhereClause("Events.allowSessionQA", "1")
			.setWhere("events.title LIKE '%" + escapeQuotes(filterString) + "%'")
			.execute();
	}

	@Override
	public Cursor getEventsWhatsOnNow(int plusMinutes) {
		long now = System.currentTimeMillis();
		String nowString = formatEventTime(now);
		// The L makes the multiplication long, so 30 minutes adds 1,800,000 ms.
		String laterString = formatEventTime(now + plusMinutes * 60000L);
		// A session overlaps the window when it starts by the later time and ends at or after now.
		// With now 09:45 and plusMinutes 30, a 10:00–11:00 session passes because 10:00 <= 10:15
		// and 11:00 >= 09:45.
		return getListingQuery()
			.setWhere(EVENT_START + " <= '" + laterString + "'", EVENT_END + " >= '" + nowString + "'")
			.execute();
	}

	@Override
	public Cursor getPopularEvents(int plusMinutes, boolean includeEventsInProgress, int startLocation, int limit) {
		long now = System.currentTimeMillis();
		String nowString = formatEventTime(now);
		String laterString = formatEventTime(now + plusMinutes * 60000L);
		// Starting soon means a start between now and the later time, both ends included.
		String startingSoon = "(" + EVENT_START + " >= '" + nowString + "' AND " + EVENT_START + " <= '" + laterString + "')";
		QPDatabaseQuery query = getListingQuery();
		if (includeEventsInProgress) {
			// In-progress sessions are those already started and not yet ended; either condition
			// admits a row.
			query.setWhereOr(startingSoon, "(" + EVENT_START + " <= '" + nowString + "' AND " + EVENT_END + " >= '" + nowString + "')");
		} else {
			query.setWhere(startingSoon);
		}
		// Pages through the results: startLocation 0 and limit 10 give the first ten, then 10 and
		// 10 the next.
		return query.setLimit(startLocation, limit).execute();
	}

	@Override
	public String getEventLocationWithVenue(QPEvent event, VenueDAO venueDAO) {
		String location = event.getLocation();
		String venueName = null;
		if (venueDAO != null) {
			// Only the first venue linked to the session is used.
			Cursor cursor = venueDAO.getVenuesByEventId(event.getEventId());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				QPVenue venue = venueDAO.init(cursor);
				venueName = venue.getName();
			}
			cursor.close();
		}
		// No venue, or a venue named like the location, gives the location alone. An empty
		// location gives the venue. Otherwise "Hall A" and "Centre" give "Hall A, Centre".
		if (TextUtils.isEmpty(venueName) || venueName.equals(location)) {
			return location;
		} else if (TextUtils.isEmpty(location)) {
			return venueName;
		}
		return location + ", " + venueName;
	}

	@Override
	public QPDatabaseQuery getListingQuery(String... args) {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.setFrom("Events")
			.setWhereClause("Events.qmActive", "1")
			.setOrderBy("eventDate", "startTime", "endTime", "sortOrder", QPDatabaseQuery.lowerFunction("title"));
		// Args are read as (column, value) pairs, and an odd last argument is ignored.
		for (int x = 0; x + 1 < args.length; x += 2) {
			query.setWhereClause("Events", args[x], args[x + 1]);
		}
		return query;
	}

	@Override
	public QPDatabaseQuery getSearchQuery(String... args) {
		// The inner join on Landmarks.tableId keeps only sessions that have a landmark, and
		// addDistinct drops repeats.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.addDistinct()
			.setFrom("Events")
			.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "tableId", "eventId")
			.setWhereClause("Events.qmActive", "1")
			.setOrderBy("eventDate", "startTime", "endTime", "sortOrder", QPDatabaseQuery.lowerFunction("title"));
		for (int x = 0; x + 1 < args.length; x += 2) {
			// In the format, %% yields a literal %, so ("title", "keynote") adds Events.title like
			// '%keynote%' as one OR alternative.
			query.setWhereOr(String.format("Events." + args[x] + " like '%%%s%%'", escapeQuotes(args[x + 1])));
		}
		return query;
	}

	@Override
	public String getTableName() {
		return QPEvent.TABLE_NAME;
	}

	@Override
	public String getPrimarySearchColumnName() {
		return QPEvent.Title;
	}

	@Override
	public String getObjectIdColumnName() {
		return QPEvent.EventId;
	}

	private void addTrackClause(QPDatabaseQuery query, String trackName) {
		if (!TextUtils.isEmpty(trackName)) {
			query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventTrackLinks", "eventId")
				.setWhereClause("EventTrackLinks.qmActive", "1")
				.setWhereClause("EventTrackLinks.trackId", trackName);
		}
	}

	// date and time of day in the event's time zone, as the Events rows hold them
	private static String formatEventTime(long millis) {
		return DateTimeExtensions.formatTime(new Date(millis), DateTimeExtensions.FULL_DB_DATE_TIME_STRING);
	}

	// doubles single quotes so the filter text stays inside its SQL string literal
	private static String escapeQuotes(String value) {
		return value == null ? "" : value.replace("'", "''");
	}
}
