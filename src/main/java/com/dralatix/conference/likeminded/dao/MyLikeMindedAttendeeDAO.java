/*
 * Abstract data access for the current user's like-minded scores on other attendees, stored as
 * MyLikeMindedAttendee objects; it adds building a model from JSON, lookup by attendee id and bulk
 * deletion.
 */
package com.dralatix.conference.likeminded.dao;

import com.dralatix.conference.likeminded.model.QPMyLikeMindedAttendee;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONObject;

public abstract class MyLikeMindedAttendeeDAO extends QPBaseDAO<QPMyLikeMindedAttendee> implements QPObjectTypeNameProvider {

	public MyLikeMindedAttendeeDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext,qpLocaleAccessor);
	}
	
	@Override
	public String getObjectTypeName() {
		return "MyLikeMindedAttendee";
	}
	/**
	 * The implementation removes every row whose ownerId equals the argument.
	 */
	public abstract void deleteMyLikeMindedScores(String attendeeId);
	public abstract QPMyLikeMindedAttendee init(JSONObject jsonObject);
	public abstract QPMyLikeMindedAttendee initWithAttendeeId(String attendeeId);
}
