/*
 * Registers the announcements feature as a component of the event. setup builds two data access
 * objects, one for announcements and one for their targeting rules, from the event's database
 * context and locale manager, and the getters hand them to callers. The component has no screens
 * of its own, so every view, intent and fragment factory returns null. It names the attendees
 * component as a dependency because targeting compares announcements with the logged-in attendee's
 * fields. The getters return null until setup has run.
 */
package com.dralatix.conference.announcements;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.announcements.dao.AnnouncementDAO;
import com.dralatix.conference.announcements.dao.AnnouncementDAOImpl;
import com.dralatix.conference.announcementtargetings.dao.AnnouncementTargetingsDAO;
import com.dralatix.conference.announcementtargetings.dao.AnnouncementTargetingsDAOImpl;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the event's announcements and their targeting rules; they are shown as cards of the activity feed.
 */
public class QPAnnouncementsComponent extends QPComponent {

	/**
	 * Both stay null until setup runs, and each call to setup replaces them with new instances.
	 */
	private AnnouncementDAO mAnnouncementDAO;
	private AnnouncementTargetingsDAO mAnnouncementTargetingsDAO;

	/**
	 * This is the key under which the event's component map holds this component, the same kind of
	 * static lookup QPAttendeesComponent offers.
	 */
	public static String getComponentName() {
		return "Announcements";
	}

	public QPAnnouncementsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph objectGraph) {
		super(context, qpQuickEvent, objectGraph);
	}

	@Override
	public void setup(Context context) {
		mAnnouncementDAO = new AnnouncementDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mAnnouncementTargetingsDAO = new AnnouncementTargetingsDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	/**
	 * The attendees component is required because AnnouncementDAOImpl reads the logged-in attendee
	 * through an AttendeeDAO to evaluate targeting rules.
	 */
	@Override
	protected Set<String> getDependentComponentNames() {
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPAttendeesComponent.getComponentName());
		return dependentComponents;
	}

	@Override
	public void tearDown() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void refresh(QMCallback callback) {
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject object) {
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		return null;
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}

	public AnnouncementDAO getAnnouncementDAO() {
		return mAnnouncementDAO;
	}

	public AnnouncementTargetingsDAO getAnnouncementTargetingsDAO() {
		return mAnnouncementTargetingsDAO;
	}
}
