/*
 * Base DAO for QPVenue rows. It fixes the object type name to "Venue" and declares the
 * event-to-venue lookup, which VenueDAOImpl implements with a query.
 */
package com.dralatix.conference.venues.dao;

import android.database.Cursor;

import com.dralatix.conference.venues.model.QPVenue;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class VenueDAO extends QPBaseDAO<QPVenue> implements QPObjectTypeNameProvider {

	public VenueDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	@Override
	public String getObjectTypeName() {
		// Reported through QPObjectTypeNameProvider.
		return "Venue";
	}

	/**
	 * The venues an event is linked to (EventVenueLinks)
	 */
	public abstract Cursor getVenuesByEventId(String eventId);
}
