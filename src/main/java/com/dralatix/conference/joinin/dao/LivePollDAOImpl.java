/*
 * Builds QPLivePoll objects from the LivePolls table of ConferenceDB. Each init overload forwards
 * to the matching QPLivePoll constructor with this DAO's database context. The event-id overload
 * first runs getLivePollForEvent and hands its cursor to the cursor constructor. Both queries keep
 * only rows whose qmActive column is 1, and the event query adds the event id condition on top of
 * that filter.
 */
package com.dralatix.conference.joinin.dao;

import android.database.Cursor;

import com.dralatix.conference.joinin.model.QPLivePoll;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class LivePollDAOImpl extends LivePollDAO {
	
	public LivePollDAOImpl(QPContext dbContext,
			QPLocaleAccessor localeAccessor) {
		super(dbContext, localeAccessor);
	}

	@Override
	public QPLivePoll init() {
		return new QPLivePoll(getDbContext());
	}

	@Override
	public QPLivePoll init(Cursor cursor) {
		return new QPLivePoll(this.getDbContext(),cursor);
	}

	@Override
	public QPLivePoll init(Cursor cursor, int index) {
		return new QPLivePoll(this.getDbContext(),cursor,index);
	}
	
	/**
	 * The string here is an event id, not an object id: the poll is built from the cursor of
	 * active polls for that event.
	 */
	@Override
	public QPLivePoll init(String eventId) {
		QPLivePoll livePollDetail;
		Cursor cur = getLivePollForEvent(eventId);
		livePollDetail = new QPLivePoll(this.getDbContext(), cur);
		return livePollDetail;
	}

	@Override
	public QPLivePoll init(long id) {
		return new QPLivePoll(this.getDbContext(),id);
	}

	@Override
	public Cursor getListingData() {
		return new QPDatabaseQuery(this.getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom("LivePolls")
		.setWhereClause( "qmActive", "1" )
		.execute();
	}

	@Override
	public Cursor getLivePollForEvent(String eventId) {
		Cursor cursor = new QPDatabaseQuery(this.getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom("LivePolls")
		.setWhereClause( "qmActive", "1" )
		.setWhereClause( QPLivePoll.EventId, eventId )
		.execute();
		return cursor;
	}
	
}
