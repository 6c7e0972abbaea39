/*
 * Declares the data-access contract for live polls: the base DAO behaviour, plus a query that
 * returns a cursor over the polls of one event.
 */
package com.dralatix.conference.joinin.dao;

import android.database.Cursor;

import com.dralatix.conference.joinin.model.QPLivePoll;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class LivePollDAO extends QPBaseDAO<QPLivePoll>{
	
	public abstract Cursor getLivePollForEvent(String eventId);

	public LivePollDAO(QPContext dbContext,
			QPLocaleAccessor localeAccessor) {
		super(dbContext, localeAccessor);
	
	}

}
