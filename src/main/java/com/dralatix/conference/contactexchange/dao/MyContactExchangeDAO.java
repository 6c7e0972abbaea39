/*
 * Declares the contact-exchange data access contract on top of the base DAO: lookup of one
 * exchange by object and attendee id, a cursor of an attendee's exchanged contacts, and a check
 * for whether any exist.
 */
package com.dralatix.conference.contactexchange.dao;

import android.database.Cursor;

import com.dralatix.conference.contactexchange.model.QPMyContactExchange;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class MyContactExchangeDAO extends
		QPBaseDAO<QPMyContactExchange> {

	public MyContactExchangeDAO(QPContext dbContext, QPLocaleAccessor accessor) {
		super(dbContext, accessor);
	}

	public abstract QPMyContactExchange init(String objectId, String attendeeId);
	
	public abstract Cursor getMyContactExchangeContacts(String attendeeId);
	
	public abstract boolean hasExchangedContacts(String attendeeId);

}
