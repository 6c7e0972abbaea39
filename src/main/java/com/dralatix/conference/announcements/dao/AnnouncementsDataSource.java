/*
 * Supplies the activity feed with announcement cards. The constructor looks up the attendee and
 * announcement components in the event's component map and keeps their DAOs. Each page request
 * asks the announcement DAO for current announcements from a start location, with a count of 20,
 * and passes the attendee and targeting DAOs along with it. The cursor that comes back is turned
 * into announcement objects, and each one is wrapped in an AnnouncementsFeedItem that shares this
 * source's event and transparency flag.
 */
package com.dralatix.conference.announcements.dao;

import android.database.Cursor;

import com.dralatix.conference.activityfeed.dao.DataSource;
import com.dralatix.conference.activityfeed.dao.DataSourceFeedItemLink;
import com.dralatix.conference.activityfeed.view.FeedItem;
import com.dralatix.conference.announcements.QPAnnouncementsComponent;
import com.dralatix.conference.announcements.model.QPAnnouncement;
import com.dralatix.conference.announcementtargetings.dao.AnnouncementTargetingsDAO;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;
import java.util.Map;

public class AnnouncementsDataSource extends DataSource {

	private AnnouncementDAO mAnnouncementDAO;
	private AnnouncementTargetingsDAO mAnnouncementTargetingsDAO;
	private QPAnnouncementsComponent mQPAnnouncementsComponent;
	private QPAttendeesComponent mQPAttendeesComponent;
	private AttendeeDAO mAttendeeDAO;

	public AnnouncementsDataSource(QPQuickEvent qpQuickEvent,
			Boolean isTransparencyOn) {
		super(qpQuickEvent, isTransparencyOn);

		Map<String, QPComponent> mapOfQPComponents = qpQuickEvent
				.getQPComponentsByName();

		// The cast expects the component registered under this name to be a QPAttendeesComponent;
		// if the map has no such entry the result is null and the next line throws
		// NullPointerException.
		mQPAttendeesComponent = (QPAttendeesComponent) mapOfQPComponents
				.get(QPAttendeesComponent.getComponentName());

		mAttendeeDAO = mQPAttendeesComponent.getQPAttendeeDAO();

		mQPAnnouncementsComponent = (QPAnnouncementsComponent) mapOfQPComponents
				.get(QPAnnouncementsComponent.getComponentName());

		mAnnouncementDAO = mQPAnnouncementsComponent.getAnnouncementDAO();

		mAnnouncementTargetingsDAO = mQPAnnouncementsComponent
				.getAnnouncementTargetingsDAO();
	}

	@Override
	protected ArrayList<FeedItem> getCurrentFeedItems(int startLocation) {

		// startLocation and the fixed count of 20 go straight to the DAO, which decides how they
		// map to rows.
		Cursor mCursor = mAnnouncementDAO.getCurrentLimitedAnnouncements(
				mAttendeeDAO, mAnnouncementTargetingsDAO, startLocation, 20);

		return convertActiveRecordToFeedItem(mCursor);
	}

	@Override
	protected ArrayList<FeedItem> convertActiveRecordToFeedItem(Cursor cursor) {

		ArrayList<FeedItem> arrayListOfFeedItems = new ArrayList<FeedItem>();

		// An empty cursor gives an empty list and is closed here; a non-empty cursor goes to
		// convertToList instead.
		if (cursor.getCount() > 0) {

			ArrayList<QPAnnouncement> arrayListOfAnnouncements = mAnnouncementDAO
					.convertToList(cursor);

			for (int i = 0; i < arrayListOfAnnouncements.size(); i++) {
				// Every item built from this page gets the same event and transparency flag as
				// this data source.
				AnnouncementsFeedItem announcementsItem = new AnnouncementsFeedItem(
						mQPSnapEvent, arrayListOfAnnouncements.get(i),
						mIsTranparencyOn);

				arrayListOfFeedItems.add(announcementsItem);
			}
		} else {
			cursor.close();
		}

		return arrayListOfFeedItems;
	}

	@Override
	public DataSourceFeedItemLink.ComponentType getComponentType() {
		return DataSourceFeedItemLink.ComponentType.Announcements;
	}
}
