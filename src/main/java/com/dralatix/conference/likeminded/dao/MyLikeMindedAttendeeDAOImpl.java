/*
 * Stores and queries like-minded scores in the MyLikeMindedAttendees table of UserInfoDB, where
 * each row holds an owner's attendee id and the scored attendee's id. init(JSONObject) saves a
 * record received as JSON. initWithAttendeeId and getListingData filter by the signed-in user's
 * attendee id taken from the user manager, and deleteMyLikeMindedScores clears one owner's rows.
 * getListingData joins these rows onto the Attendees table of ConferenceDB after attaching the
 * user database.
 */
package com.dralatix.conference.likeminded.dao;

import android.database.Cursor;
import android.util.Log;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.likeminded.model.QPMyLikeMindedAttendee;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabase;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONObject;

public class MyLikeMindedAttendeeDAOImpl extends MyLikeMindedAttendeeDAO {

	public MyLikeMindedAttendeeDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext,qpLocaleAccessor);
	}
	
	@Override
	public QPMyLikeMindedAttendee init() {
		return new QPMyLikeMindedAttendee(getDbContext());
	}

	@Override
	public QPMyLikeMindedAttendee init(Cursor cursor) {
		return new QPMyLikeMindedAttendee(getDbContext(), cursor);
	}
	
	@Override
	public QPMyLikeMindedAttendee init(Cursor cursor, int cursorPosition) {
		return new QPMyLikeMindedAttendee(getDbContext(), cursor, cursorPosition);
	}
	
	@Override
	public QPMyLikeMindedAttendee init(String objectId) {
		return new QPMyLikeMindedAttendee(getDbContext(), objectId);
	}

	@Override
	public QPMyLikeMindedAttendee init(long _id) {
		return new QPMyLikeMindedAttendee(getDbContext(), _id);
	}
	/**
	 * Fills attendeeId, integer score and rank, then saves, as for
	 * {"attendeeId":"a7","score":42,"rank":"high"}; if a key is missing or the save fails, the
	 * error is logged and the model is still returned with whatever fields were set before the
	 * failure.
	 */
	@Override
	public QPMyLikeMindedAttendee init(JSONObject jsonObject) {
		QPMyLikeMindedAttendee model = init();
		try {
			model.setAttendeeId(jsonObject.getString("attendeeId"));
			model.setScore(jsonObject.getInt("score"));
			model.setRank(jsonObject.getString("rank"));
			model.save();
		} catch (Exception e) {
			Log.e("MyLikeMindedAttendees",e.getMessage());
		}
		return model;
	}
	
	@Override
	public QPMyLikeMindedAttendee initWithAttendeeId(String attendeeId) {
		// Both where clauses apply, restricting the rows to the signed-in owner and the given
		// attendee.
		QPDatabaseQuery paramQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
			.setSelect("*")
			.setFrom("MyLikeMindedAttendees")
			.setWhereClause("ownerId", QPUserManagerCore.sharedUserManager().getUserAttendeeId())
			.setWhereClause("attendeeId",attendeeId);
		
		Cursor cursor = paramQuery.execute();
		return new QPMyLikeMindedAttendee(getDbContext(), cursor);
	}

	@Override
	public void deleteMyLikeMindedScores(String ownerId) {
		QPDatabase userInfoDB = QPDatabaseManagerImpl.getInstance(QMApplication.context)
				.getQPDatabase(getDbContext(), "UserInfoDB");
		// Failures are printed and swallowed, so callers cannot tell whether any rows were
		// removed.
		try {
			userInfoDB.delete("MyLikeMindedAttendees", "ownerId", ownerId);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public Cursor getListingData() {
		// Attaches the user info database so the join below can reach it
		QPDatabaseManagerImpl.getInstance(QMApplication.context)
				.getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		// Only active, published attendees are listed, highest score first, with ties broken by
		// case-insensitive last name, first name and then company; grouping by attendeeId keeps
		// one row per attendee.
		Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
				.setFrom("Attendees")
				.setJoinClause(
						QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN,
						"UserInfoDB.MyLikeMindedAttendees",
						"attendeeId")
						.setWhereClause("Attendees.qmActive","1")
						.setWhereClause("Attendees.publish","1")
						.setWhereClause("MyLikeMindedAttendees.ownerId",QPUserManagerCore.sharedUserManager().getUserAttendeeId())
						.setOrderBy("MyLikeMindedAttendees.score DESC", QPDatabaseQuery.lowerFunction("Attendees.lastName"), QPDatabaseQuery.lowerFunction("Attendees.firstName"), QPDatabaseQuery.lowerFunction("Attendees.company"))
						.setGroupBy("Attendees.attendeeId").execute();
		return cursor;
	}
}
