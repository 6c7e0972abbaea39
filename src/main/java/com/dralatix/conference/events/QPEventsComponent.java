/*
 * Registers the Events feature with the event configuration. It builds the event DAO in setup and
 * declares the other components it needs. It also creates the intents and fragment used to open
 * the event list, an event's details and event search. Each intent or bundle carries the component
 * id and the app id under the keys "component_id" and "snapEventAppId", which the target screens
 * rely on. It also answers whether the current user may change an event's place in their schedule,
 * asking the schedule component.
 */
package com.dralatix.conference.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.events.view.EventsViewPagerActivity;
import com.dralatix.conference.events.view.EventsViewPagerFragment;
import com.dralatix.conference.events.view.details.EventDetailsDocumentsFragment;
import com.dralatix.conference.events.view.details.EventDetailsInfoFragment;
import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.conference.events.view.details.EventDetailsSpeakersFragment;
import com.dralatix.conference.events.view.details.EventDetailsSurveysFragment;
import com.dralatix.conference.events.view.search.EventSearchActivity;
import com.dralatix.conference.joinin.QPJoinInComponent;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.sessionqa.QPSessionQAComponent;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPEventsComponent extends QPComponent {
	/**
	 * Stays null until setup runs, or until a caller replaces it through setEventDAO.
	 */
	private EventDAO mEventDAO;

	@Deprecated
	public enum EVENT_DETAILS_TAB {
		info(
				L.LABEL_DETAILS,
				R.string.LABEL_DETAILS,
				EventDetailsInfoFragment.class,
				EventDAO.class
		),
		speakers(
				L.componentSpeakersTitle,
				R.string.LABEL_SPEAKERS,
				EventDetailsSpeakersFragment.class,
				SpeakerDAO.class
		),
		surveys(
				L.componentSurveysTitle,
				R.string.LABEL_SURVEYS,
				EventDetailsSurveysFragment.class,
				QPSurveySession.class
		),
		documents(
				L.componentDocumentsTitle,
				R.string.LABEL_DOCUMENTS,
				EventDetailsDocumentsFragment.class,
				DocumentDAO.class
		);

		private L titleStringKey;
		private int titleDefaultResId;
		private Class fragmentClass;
		private Class daoObjectClass;

		/**
		 * Stores the four values exactly as given; no value is checked.
		 */
		EVENT_DETAILS_TAB(L titleStringKey, int titleDefaultResId, Class fragmentClass, Class daoObjectClass) {
			this.titleStringKey = titleStringKey;
			this.titleDefaultResId = titleDefaultResId;
			this.fragmentClass = fragmentClass;
			this.daoObjectClass = daoObjectClass;
		}

		public L getTitleStringKey() {
			return titleStringKey;
		}

		public int getTitleDefaultResId() {
			return titleDefaultResId;
		}

		public Class getFragmentClass() {
			return fragmentClass;
		}

		public Class getDaoObjectClass() {
			return daoObjectClass;
		}
	}

	public QPEventsComponent(
			Context context,
			QPQuickEvent qpSnapEvent,
			ObjectGraph appObjectGraph) {
		super(context,
				qpSnapEvent,
				appObjectGraph);
	}
	/**
	 * Lookup key under which this component is found in the event's name-to-component map.
	 */
	public static String getComponentName(){
		return "Events";
	}

	@Override
	public void setup(Context context) {
		// Needs the event's context and locale manager, so it must run after the event is set up
		// and before getEventDAO is used.
		mEventDAO = new EventDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	protected Set<String> getDependentComponentNames() {
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPDocumentsComponent.getComponentName());
		dependentComponents.add(QPJoinInComponent.getComponentName());
		dependentComponents.add(QPLogonComponent.getComponentName());
		dependentComponents.add(QPMyNotesComponent.getComponentName());
		dependentComponents.add(QPMyScheduleComponent.getComponentName());
		dependentComponents.add(QPSessionQAComponent.getComponentName());
		dependentComponents.add(QPSpeakersComponent.getComponentName());
		dependentComponents.add(QPSurveysComponent.getComponentName());
		dependentComponents.add(QPVenuesComponent.getComponentName());
		return dependentComponents;
	}

	@Override
	public void tearDown() {
	}

	@Override
	public void refresh() {
		QL.with(this).w("refresh is currently unsupported for the Events Component");
	}

	@Override
	public void refresh(QMCallback callback) {
		QL.with(this).w("refresh is currently unsupported for the Events Component");
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		// The qpObject argument is not used; the detail screen gets no event from this intent,
		// only the component id, title and app id.
		Intent eventIntent = new Intent(context, EventDetailsMappingTabFragmentActivity.class);
		eventIntent.putExtra("component_id", this.getComponentId());
		// The localized label is used when present, with the bundled string resource as the
		// default.
		eventIntent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
		eventIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return eventIntent;
	}
	@Override
	public QMFragment getDetailFragment(Context context, QPObject detailObject) {
		QL.with(this).w("Detail fragment for Event is currently unsupported. Please use getDetailIntent() instead");
		// Callers must handle null here and use getDetailIntent to show an event.
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent eventIntent = new Intent(context, EventsViewPagerActivity.class);
		eventIntent.putExtra("component_id", this.getComponentId());
		eventIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return eventIntent;
	}
	@Override
	public QMFragment getMainFragment(Bundle args) {
		// A null bundle is replaced so the ids below can always be added. A caller's bundle is
		// changed in place and keeps these two keys afterwards.
		if(args == null){
			args = new Bundle();
		}
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment frag = EventsViewPagerFragment.newInstance(args);
		return frag;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		Intent searchIntent = new Intent(context, EventSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("component_id", getComponentId());
		bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
		searchIntent.putExtras(bundle);
		// The search screen opens without a transition animation.
		searchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		return searchIntent;
	}

	/**
	 * The result depends on the schedule entry for this event and the current attendee. If the
	 * schedule component is absent, the result is false. If no entry exists, the result is true.
	 * If an entry exists, the schedule component's delete rule decides.
	 */
	public boolean isEventEditableForMySchedule(String eventLocalId){
		boolean isDeletable = false;
		QPMyScheduleComponent qpMyScheduleComponent = (QPMyScheduleComponent) getQPQuickEvent().getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
		boolean myScheduleComponentAvailable = qpMyScheduleComponent != null;
		if(myScheduleComponentAvailable) {
			QPMySchedule mySchedule = qpMyScheduleComponent.getMyScheduleDAO().init(
				eventLocalId,
				getQPQuickEvent().getQPUserManager().getUserAttendeeId());
			if(mySchedule.exists()) {
				isDeletable = qpMyScheduleComponent.isAllowedToDeleteMySchedule(mySchedule);
			} else {
				isDeletable = true;
			}
			// Runs on both branches once the entry has been read, after its exists() check and
			// delete decision.
			mySchedule.invalidate();
		}
		return isDeletable;
	}

	public EventDAO getEventDAO() {
		return mEventDAO;
	}

	public void setEventDAO(EventDAO eventDAO) {
		this.mEventDAO = eventDAO;
	}
}
