/*
 * Reads contact-exchange records from the UserInfoDB database. The single-argument init overloads
 * only wrap the db context and a cursor, id or object id into a model, and getListingData gives
 * null. The two-id lookup, the contact listing and the existence check build queries. The last two
 * first ask the database manager for the UserInfoDB connection with an attached database, because
 * their queries join the ConferenceDB Attendees table.
 */
package com.dralatix.conference.contactexchange.dao;

import android.database.Cursor;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.contactexchange.model.QPMyContactExchange;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class MyContactExchangeDAOImpl extends MyContactExchangeDAO {

	public MyContactExchangeDAOImpl(QPContext dbContext,
			QPLocaleAccessor accessor) {
		super(dbContext, accessor);
	}

	@Override
	public QPMyContactExchange init() {
		return new QPMyContactExchange(getDbContext());
	}

	@Override
	public QPMyContactExchange init(Cursor cursor) {

		return new QPMyContactExchange(getDbContext(), cursor);

	}

	@Override
	public QPMyContactExchange init(Cursor cursor, int index) {
		return new QPMyContactExchange(getDbContext(), cursor, index);
	}

	@Override
	public QPMyContactExchange init(String objectId) {
		return new QPMyContactExchange(getDbContext(), objectId);
	}

	@Override
	public QPMyContactExchange init(long id) {
		return new QPMyContactExchange(getDbContext(), id);
	}

	@Override
	public Cursor getListingData() {
		return null;
	}
	
	@Override
	public QPMyContactExchange init(String objectId, String attendeeId) {
		// Built through createDatabaseQuery so a subclass can supply the query object. All three
		// where clauses must match, so an inactive record is not found.
		QPDatabaseQuery query = createDatabaseQuery("UserInfoDB")	
		.setSelect("*")
		.setFrom(QPMyContactExchange.TABLE_NAME)
		.setWhereClause(QPMyContactExchange.AttendeeId, attendeeId)
		.setWhereClause(QPMyContactExchange.ObjectId, objectId)
		.setWhereClause("qmActive", "1")
		;		
		Cursor cursor = query.execute();
		return init(cursor);
	}
	
	@Override
	public Cursor getMyContactExchangeContacts(String attendeeId) {
		// The result is not kept; the call is made before the query so that the UserInfoDB
		// connection with an attached database is prepared for the ConferenceDB.Attendees join.
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "UserInfoDB");
		// Only attendee columns come back, for exchange rows owned by attendeeId where both the
		// exchange row and the attendee row are active.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
				.setSelect("Attendees.*")
				.setFrom(QPMyContactExchange.TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN,
						"ConferenceDB.Attendees", QPMyContactExchange.AttendeeId, QPMyContactExchange.ObjectId)
				.setWhereClause(QPMyContactExchange.TABLE_NAME, QPMyContactExchange.AttendeeId, attendeeId)
				.setWhereClause(QPMyContactExchange.TABLE_NAME, "qmActive", "1")
				.setWhereClause("Attendees", "qmActive", "1")
				.setOrderBy("Attendees.sortOrder", 
						QPDatabaseQuery.lowerFunction("Attendees.lastName"), 
						QPDatabaseQuery.lowerFunction("Attendees.firstName"));
		// The open cursor goes to the caller, which has to close it.
		Cursor cursor = query.execute();
		return cursor;
	}
	
	@Override
	public boolean hasExchangedContacts(String attendeeId) {
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "UserInfoDB");
		// Uses the same join and active filters as the listing, but counts the rows instead of
		// returning them.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
				.setSelect("COUNT(*)")
				.setFrom(QPMyContactExchange.TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN,
						"ConferenceDB.Attendees", QPMyContactExchange.AttendeeId, QPMyContactExchange.ObjectId)
				.setWhereClause(QPMyContactExchange.TABLE_NAME, QPMyContactExchange.AttendeeId, attendeeId)
				.setWhereClause("Attendees", "qmActive", "1")
				.setWhereClause(QPMyContactExchange.TABLE_NAME, "qmActive", "1");
		Cursor cursor = query.execute();
		// Column 0 is read without moving the cursor, so execute has to return the cursor
		// positioned on its single count row.
		int count = cursor.getInt(0);
		cursor.close();
		// A count of one or more gives true; zero gives false.
		return count > 0;
	}
	
	/**
	 * Factory hook used by the two-id init; overriding it changes the query object that lookup
	 * runs.
	 */
	protected QPDatabaseQuery createDatabaseQuery(String dbName){
		return new QPDatabaseQuery(getDbContext(), dbName);
	}
 
}
