/*
 * Reads announcements from the conference database and picks the ones the current user should see.
 * getCurrentLimitedAnnouncements loads every active announcement and keeps those whose post-later
 * time has passed and whose targeting rules match the logged-in attendee. It then runs a second
 * query restricted to the kept ids, so the database applies the ordering and the start/limit
 * window. Targeting rules are evaluated in row order, each folded into the running result with OR
 * or AND. Each rule compares one attendee field with a value, trimmed and case-insensitively.
 */
package com.dralatix.conference.announcements.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.dralatix.conference.announcements.model.QPAnnouncement;
import com.dralatix.conference.announcementtargetings.dao.AnnouncementTargetingsDAO;
import com.dralatix.conference.announcementtargetings.model.QPAnnouncementTargeting;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;

public class AnnouncementDAOImpl extends AnnouncementDAO {

	/**
	 * Names are matched ignoring case. Any operation other than notEquals or contains is treated
	 * as equals, and any condition other than or is treated as and.
	 */
	public static final String TARGETING_OPERATION_EQUALS = "equals";
	public static final String TARGETING_OPERATION_NOT_EQUALS = "notEquals";
	public static final String TARGETING_OPERATION_CONTAINS = "contains";
	public static final String TARGETING_CONDITION_OR = "or";

	public AnnouncementDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

	@Override
	public QPAnnouncement init() {
		return new QPAnnouncement(getDbContext());
	}

	@Override
	public QPAnnouncement init(Cursor cursor) {
		return new QPAnnouncement(getDbContext(), cursor);
	}

	@Override
	public QPAnnouncement init(Cursor cursor, int currentRowIndexInCursor) {
		return new QPAnnouncement(getDbContext(), cursor, currentRowIndexInCursor);
	}

	@Override
	public QPAnnouncement init(String objectId) {
		return new QPAnnouncement(getDbContext(), objectId);
	}

	@Override
	public QPAnnouncement init(long _id) {
		return new QPAnnouncement(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {
		// Orders by newest scheduled date first, then newest time on that date, then ascending
		// sort order as the tie-breaker.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom(QPAnnouncement.TABLE_NAME)
				.setWhereClause(QPAnnouncement.QmActive, "1")
				.setOrderBy(QPAnnouncement.ScheduledDate + " DESC", QPAnnouncement.ScheduledTime + " DESC", QPAnnouncement.SortOrder)
				.execute();
	}

	@Override
	public Cursor getCurrentLimitedAnnouncements(AttendeeDAO attendeeDAO, AnnouncementTargetingsDAO announcementTargetingsDAO, int start, int limit) {
		// Stays null when nobody is logged in, which makes every targeted announcement fail
		// isTargetedAt while untargeted ones still pass.
		QPAttendee attendee = null;
		if (QPUserManagerCore.sharedUserManager().getUserLoggedIn()) {
			attendee = attendeeDAO.init(QPUserManagerCore.sharedUserManager().getUserAttendeeId());
		}

		long now = System.currentTimeMillis() / 1000;
		StringBuilder announcementIds = new StringBuilder();
		Cursor cursor = getListingData();
		ArrayList<QPAnnouncement> announcements = convertToList(cursor);
		for (QPAnnouncement announcement : announcements) {
			if (isPosted(announcement, now) && isTargetedAt(announcement, attendee, announcementTargetingsDAO)) {
				if (announcementIds.length() > 0) {
					announcementIds.append(",");
				}
				// Each id is escaped and quoted so it can be spliced into the IN list below; two
				// kept ids a and b give 'a','b'.
				announcementIds.append(DatabaseUtils.sqlEscapeString(announcement.getAnnouncementId()));
			}
		}
		// The listing cursor and the attendee are released once filtering is done; only the id
		// string carries into the second query.
		cursor.close();
		if (attendee != null) {
			attendee.invalidate();
		}

		// Ordering and the start/limit window apply after filtering, so a page holds only visible
		// announcements. For example, start 20 with limit 10 returns the 21st to 30th visible
		// ones.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom(QPAnnouncement.TABLE_NAME)
				.setWhere(QPAnnouncement.AnnouncementId + " IN (" + announcementIds + ")")
				.setOrderBy(QPAnnouncement.ScheduledDate + " DESC", QPAnnouncement.ScheduledTime + " DESC", QPAnnouncement.SortOrder)
				.setLimit(start, limit)
				.execute();
	}

	/**
	 * An announcement to post later is posted once its scheduled time has come
	 */
	private boolean isPosted(QPAnnouncement announcement, long now) {
		String postLater = announcement.getPostLater();
		// The flag is stored as text, so both "1" and "true" (in any case) count as set. Anything
		// else, including null, posts immediately.
		if ("1".equals(postLater) || "true".equalsIgnoreCase(postLater)) {
			long scheduled = DateTimeExtensions.convertToUnixTimestamp(announcement.getScheduledTime(),
					announcement.getScheduledDate(), DateTimeExtensions.HOUR_24_MIN_SECONDS);
			// The comparison is inclusive, so an announcement scheduled for exactly now is already
			// posted.
			return scheduled <= now;
		}
		return true;
	}

	/**
	 * An announcement with user targeting is for the attendees whose fields meet its targeting rules:
	 * each rule compares a field of the attendee with its value and is joined to the rules before it
	 * by its condition (or, else and).
	 */
	private boolean isTargetedAt(QPAnnouncement announcement, QPAttendee attendee, AnnouncementTargetingsDAO announcementTargetingsDAO) {
		if (!announcement.getDataMapper().getBoolean(QPAnnouncement.UserTargeting)) {
			return true;
		}
		// Targeted announcements are hidden from anonymous users and whenever the attendee record
		// does not exist.
		if (attendee == null || !attendee.exists()) {
			return false;
		}

		Cursor cursor = announcementTargetingsDAO.getItemsForAnnouncement(announcement.getAnnouncementId());
		ArrayList<QPAnnouncementTargeting> targetings = announcementTargetingsDAO.convertToList(cursor);
		// With no rules the loop never runs and the announcement counts as targeted.
		boolean isTargeted = true;
		for (int i = 0; i < targetings.size(); i++) {
			QPAnnouncementTargeting targeting = targetings.get(i);
			String attendeeValue = attendee.getDataMapper().getString(targeting.getField());
			boolean matches = matches(attendeeValue, targeting.getOperation(), targeting.getValue());
			// The first rule's condition is ignored because that rule seeds the result. Rules A,
			// B(or), C(and) evaluate as (A or B) and C, strictly left to right with no precedence.
			if (i == 0) {
				isTargeted = matches;
			} else if (TARGETING_CONDITION_OR.equalsIgnoreCase(targeting.getCondition())) {
				isTargeted = isTargeted || matches;
			} else {
				isTargeted = isTargeted && matches;
			}
		}
		cursor.close();
		return isTargeted;
	}

	private boolean matches(String attendeeValue, String operation, String value) {
		// Missing values become empty strings, so equals matches a missing field against an empty
		// target value, and notEquals treats the two as equal.
		String fieldValue = attendeeValue == null ? "" : attendeeValue.trim().toLowerCase();
		String targetValue = value == null ? "" : value.trim().toLowerCase();
		if (TARGETING_OPERATION_NOT_EQUALS.equalsIgnoreCase(operation)) {
			return !fieldValue.equals(targetValue);
		} else if (TARGETING_OPERATION_CONTAINS.equalsIgnoreCase(operation)) {
			// An empty target never matches contains, even though every string contains the empty
			// string.
			return !TextUtils.isEmpty(targetValue) && fieldValue.contains(targetValue);
		}
		return fieldValue.equals(targetValue);
	}
}
