/*
 * Concrete announcement-targeting DAO. The init overloads build QPAnnouncementTargeting objects
 * bound to this DAO's database context. getItemsForAnnouncement queries the AnnouncementTargetings
 * table in ConferenceDB.
 */
package com.dralatix.conference.announcementtargetings.dao;

import android.database.Cursor;

import com.dralatix.conference.announcementtargetings.model.QPAnnouncementTargeting;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class AnnouncementTargetingsDAOImpl extends AnnouncementTargetingsDAO {

	public AnnouncementTargetingsDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

	@Override
	public QPAnnouncementTargeting init() {
		return new QPAnnouncementTargeting(getDbContext());
	}
	@Override
	public QPAnnouncementTargeting init(Cursor cursor) {
		return new QPAnnouncementTargeting(getDbContext(), cursor);
	}
	@Override
	public QPAnnouncementTargeting init(Cursor cursor, int currentRowIndexInCursor) {
		return new QPAnnouncementTargeting(getDbContext(), cursor, currentRowIndexInCursor);
	}
	/**
	 * A String argument resolves here and a long to the next overload; both pass the value to the
	 * matching QPAnnouncementTargeting constructor.
	 */
	@Override
	public QPAnnouncementTargeting init(String _id) {
		return new QPAnnouncementTargeting(getDbContext(), _id);
	}
	@Override
	public QPAnnouncementTargeting init(long _id) {
		return new QPAnnouncementTargeting(getDbContext(), _id);
	}
	@Override
	public Cursor getListingData() {
		return null;
	}

	@Override
	public Cursor getItemsForAnnouncement(String announcementId) {
		// Selects every column of AnnouncementTargetings rows whose qmActive is "1" and whose
		// announcementId matches the argument, ordered by announcementTargetingId, and returns the
		// cursor from execute.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom("AnnouncementTargetings")
		.setWhereClause("qmActive", "1")
		.setWhereClause("announcementId", announcementId)
		.setOrderBy("announcementTargetingId")
		.execute();
	}
}
