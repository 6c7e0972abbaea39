/*
 * Builds QPVenue objects and venue cursors against the "ConferenceDB" database of the DAO's db
 * context. Each init overload passes getDbContext() to the matching QPVenue constructor, and the
 * two cursor methods build QPDatabaseQuery queries on the Venues table.
 */
package com.dralatix.conference.venues.dao;

import android.database.Cursor;

import com.dralatix.conference.venues.model.QPVenue;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class VenueDAOImpl extends VenueDAO {

	public VenueDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	@Override
	public QPVenue init() {
		return new QPVenue(getDbContext());
	}

	@Override
	public QPVenue init(Cursor cursor) {
		return new QPVenue(getDbContext(), cursor);
	}

	@Override
	public QPVenue init(Cursor cursor, int position) {
		return new QPVenue(getDbContext(), cursor, position);
	}

	@Override
	public QPVenue init(String venueId) {
		return new QPVenue(getDbContext(), venueId);
	}

	@Override
	public QPVenue init(long _id) {
		return new QPVenue(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB");
		// Keeps only rows whose qmActive is "1". Rows are ordered by sortOrder and then by name
		// through QPDatabaseQuery.lowerFunction.
		query.setSelect("*")
			 .setFrom("Venues")
			 .setWhereClause("qmActive", "1")
			 .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("name"));
		return query.execute();
	}

	@Override
	public Cursor getVenuesByEventId(String eventId) {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB");
		// Inner-joins EventVenueLinks on venueId. Both the venue and its link must have qmActive
		// "1", so deactivating either one drops the venue from the result. Because of the inner
		// join, a venue linked to the same event by two active link rows comes back twice.
		query.setSelect("*")
			 .setFrom("Venues")
			 .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventVenueLinks", "venueId")
			 .setWhereClause("Venues.qmActive", "1")
			 .setWhereClause("EventVenueLinks.qmActive", "1")
			 .setWhereClause("EventVenueLinks.eventId", eventId)
			 .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("name"));
		return query.execute();
	}
}
