package com.dralatix.conference.announcements.dao;

import android.database.Cursor;

import com.dralatix.conference.announcements.model.QPAnnouncement;
import com.dralatix.conference.announcementtargetings.dao.AnnouncementTargetingsDAO;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class AnnouncementDAO extends QPBaseDAO<QPAnnouncement> {

	public AnnouncementDAO(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

	/**
	 * @return the announcements posted by now and targeted at the logged-in attendee (or at everyone),
	 *         the most recent first, limit rows from the start position
	 */
	public abstract Cursor getCurrentLimitedAnnouncements(AttendeeDAO attendeeDAO, AnnouncementTargetingsDAO announcementTargetingsDAO, int start, int limit);
}
