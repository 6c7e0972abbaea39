/*
 * Declares the DAO contract for announcement-targeting rows: it passes the context and locale
 * accessor to QPBaseDAO and adds one query that returns a cursor over the targetings of a given
 * announcement id.
 */
package com.dralatix.conference.announcementtargetings.dao;

import android.database.Cursor;

import com.dralatix.conference.announcementtargetings.model.QPAnnouncementTargeting;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class AnnouncementTargetingsDAO extends QPBaseDAO<QPAnnouncementTargeting> {
	public AnnouncementTargetingsDAO(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}	
	public abstract Cursor getItemsForAnnouncement(String announcementId);
}
