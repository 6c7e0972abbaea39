package com.dralatix.core.data.dao;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.model.QPLastServerUpdate;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * DAO for the per-attendee record of the server timestamp of the last obtained update, keyed by
 * attendee, type and type argument.
 */
public abstract class LastServerUpdateDAO extends QPBaseDAO<QPLastServerUpdate> {

	/**
	 * Kinds of update tracked. The DAO methods take the type as a String, so a value is passed by
	 * its name.
	 */
	public enum LASTSERVERUPDATE_TYPE { messaging, quickMeeting, dbUpdate, survey, project }


	public LastServerUpdateDAO(QPContext dbContext, QPLocaleAccessor localeAccessor) {
		super(dbContext, localeAccessor);

	}

	/**
	 * Stores the server timestamp of the last obtained update for the given
	 * attendee, type and type argument.
	 */
	public abstract void setLastServerUpdate(String attendeeId, String type, String typeArg, long serverTimeStamp);

	/**
	 * Returns the stored server timestamp of the last obtained update for the
	 * given attendee, type and type argument.
	 */
	public abstract long getLastServerUpdate(String attendeeId, String type, String typeArg);


}
