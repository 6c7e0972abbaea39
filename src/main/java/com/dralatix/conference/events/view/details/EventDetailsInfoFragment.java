/*
 * Shows one session's title, date, time range, location and HTML description, and binds up to five
 * action buttons: My Schedule, map, note, question and live poll. Each button is hidden unless its
 * component is installed and, for some, the event qualifies. onCreate loads the event from the
 * "ID" row id. onCreateView then finds the views, styles them and binds them, in that order,
 * because styling and binding both read the views found first. The My Schedule button is rebound
 * on resume and after every add or remove callback, so its label follows the stored state.
 * onDestroy invalidates the event and landmark models held in fields.
 */
package com.dralatix.conference.events.view.details;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.conference.joinin.QPJoinInComponent;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.sessionmapping.dao.LandmarkEventDAO;
import com.dralatix.conference.sessionqa.QPSessionQAComponent;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

/**
 * The info page of a session: its time and place, its description, adding it to (or removing it from) My Schedule,
 * and the way to its place on the map, a note, a question and the live poll when the event has them.
 */
public class EventDetailsInfoFragment extends QMFragment {

	/**
	 * The component this fragment was opened for, cast to the events component; it supplies the
	 * event DAO and the check for whether a session may be removed from My Schedule.
	 */
	private QPEventsComponent mQPEventsComponent;
	/**
	 * Loaded once in onCreate and kept until onDestroy invalidates it; every binder reads it, and
	 * most check exists() first.
	 */
	private QPEvent mEvent;
	/**
	 * Set by bindMapButton. When it stays null the map button is hidden; otherwise the click
	 * handler reads its map id.
	 */
	private QPLandmark mLandmark;

	private TextView mTitleTextView;
	private TextView mDateTextView;
	private TextView mTimeTextView;
	private TextView mLocationTextView;
	private TextView mDescriptionTextView;
	private Button mMyScheduleButton;
	private Button mMapButton;
	private Button mNoteButton;
	private Button mQuestionButton;
	private Button mJoinInButton;

	public static EventDetailsInfoFragment newInstance(Bundle args) {
		EventDetailsInfoFragment fragment = new EventDetailsInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQPEventsComponent = (QPEventsComponent) qpComponent;
		mEvent = mQPEventsComponent.getEventDAO().init(getArguments().getLong("ID"));
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.event_details_info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates the layout; the three calls after it must run in this order,
		// because styleViews and bindContents use the fields setupFragment fills.
		mView = super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// the user may have logged in, or changed My Schedule elsewhere
		bindMyScheduleButton();
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mTitleTextView = (TextView) view.findViewById(R.id.eventDetailsTitle);
		mDateTextView = (TextView) view.findViewById(R.id.eventDetailsDate);
		mTimeTextView = (TextView) view.findViewById(R.id.eventDetailsTime);
		mLocationTextView = (TextView) view.findViewById(R.id.eventDetailsLocation);
		mDescriptionTextView = (TextView) view.findViewById(R.id.eventDetailsDescription);
		mMyScheduleButton = (Button) view.findViewById(R.id.eventDetailsMyScheduleButton);
		mMapButton = (Button) view.findViewById(R.id.eventDetailsMapButton);
		mNoteButton = (Button) view.findViewById(R.id.eventDetailsNoteButton);
		mQuestionButton = (Button) view.findViewById(R.id.eventDetailsQuestionButton);
		mJoinInButton = (Button) view.findViewById(R.id.eventDetailsJoinInButton);
	}

	@Override
	protected void styleViews() {
		mView.setBackgroundColor(styleSheet.getBackgroundColor());
		// The title is drawn 4 units above the stylesheet's default text size, in bold primary
		// colour; the other lines use the default size.
		TextUtility.setTextStyle(mTitleTextView, styleSheet.getDefaultTextSize() + 4, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mDateTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mTimeTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mLocationTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
		TextUtility.setTextStyle(mDescriptionTextView, styleSheet.getDefaultTextSize(), styleSheet.getTertiaryColor(), Typeface.NORMAL);
	}

	@Override
	protected void bindContents() {
		// When the row id matched no event, nothing is bound and the views keep their layout
		// defaults, including the buttons.
		if (!mEvent.exists()) {
			return;
		}
		TextUtility.setText(mTitleTextView, mEvent.getTitle());
		TextUtility.setText(mDateTextView, DateTimeExtensions.formatDateString(mEvent.getEventDate(), DateTimeExtensions.FULL_DATE_EVENT));
		TextUtility.setText(mTimeTextView, DateTimeExtensions.formatTime(mEvent.getStartTime()) + " - " + DateTimeExtensions.formatTime(mEvent.getEndTime()));

		// The venue DAO is optional: without a Venues component, null is passed and the events DAO
		// builds the location without venue data.
		VenueDAO venueDAO = null;
		QPVenuesComponent venuesComponent = (QPVenuesComponent) getQPComponentByName(QPVenuesComponent.getComponentName());
		if (venuesComponent != null) {
			venueDAO = venuesComponent.getVenueDAO();
		}
		String location = mQPEventsComponent.getEventDAO().getEventLocationWithVenue(mEvent, venueDAO);
		TextUtility.setText(mLocationTextView, location);
		// An empty location hides the line entirely instead of leaving a blank row.
		TextUtility.setViewVisibility(mLocationTextView, TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);

		String description = mEvent.getDescription();
		// With no description, the text view keeps whatever the layout gives it.
		if (!TextUtils.isEmpty(description)) {
			TextUtility.setHtmlTextInTextView(mDescriptionTextView, description);
		}

		bindMyScheduleButton();
		bindMapButton();
		bindNoteButton();
		bindQuestionButton();
		bindJoinInButton();
	}

	private boolean isUserLoggedOut() {
		return !getQPQuickEvent().getQPUserManager().getUserLoggedIn();
	}

	private void showLogOnView() {
		Intent logOnIntent = getQPQuickEvent().getQPUserManager().getLogOnView();
		Bundle bundle = new Bundle();
		// The intent's own "component_id" extra is read and written back under the same key, so
		// merging the bundle keeps it and only adds the login-request flag.
		bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
		bundle.putString("component_id", logOnIntent.getStringExtra("component_id"));
		logOnIntent.putExtras(bundle);
		startActivity(logOnIntent);
	}

	/**
	 * "Add to My Schedule", or "Remove from My Schedule" when the session is in it and the user may remove it.
	 */
	private void bindMyScheduleButton() {
		final QPMyScheduleComponent myScheduleComponent = (QPMyScheduleComponent) getQPComponentByName(QPMyScheduleComponent.getComponentName());
		// Hidden when there is no My Schedule component, no such button in the layout, or no
		// event; onResume calls this even for a missing event.
		if (myScheduleComponent == null || mMyScheduleButton == null || !mEvent.exists()) {
			TextUtility.setViewVisibility(mMyScheduleButton, View.GONE);
			return;
		}
		final String eventId = mEvent.getEventId();
		// A logged-out user always gets the "Add" label, because membership is checked only for a
		// signed-in user.
		final boolean inMySchedule = !isUserLoggedOut() && myScheduleComponent.isEventInMySchedule(eventId);
		mMyScheduleButton.setText(inMySchedule ? R.string.agenda_remove_from_my_schedule : R.string.agenda_add_to_my_schedule);
		// Adding is always enabled. A session already in the schedule shows an enabled "Remove"
		// only if the events component reports it editable; otherwise the button is disabled.
		mMyScheduleButton.setEnabled(!inMySchedule || mQPEventsComponent.isEventEditableForMySchedule(eventId));
		mMyScheduleButton.setVisibility(View.VISIBLE);
		mMyScheduleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while logged out opens log-on instead; the button is rebound in onResume
				// when the user comes back.
				if (isUserLoggedOut()) {
					showLogOnView();
					return;
				}
				// The button stays disabled until the callback rebinds it, so a second tap cannot
				// start another add or delete while one is pending.
				mMyScheduleButton.setEnabled(false);
				// inMySchedule is the value captured when this listener was bound; each rebind
				// installs a new listener with a fresh value.
				if (inMySchedule) {
					// Deleting needs a My Schedule model built from the event id and the current
					// attendee id, while adding takes the event itself.
					QPMySchedule mySchedule = myScheduleComponent.getMyScheduleDAO().init(eventId, getQPQuickEvent().getQPUserManager().getUserAttendeeId());
					myScheduleComponent.deleteFromMySchedule(mySchedule, getMyScheduleCallback());
				} else {
					myScheduleComponent.addToMySchedule(mEvent, getMyScheduleCallback());
				}
			}
		});
	}

	private QMCallback<Boolean> getMyScheduleCallback() {
		return new QMCallback<Boolean>() {
			@Override
			public void done(final Boolean success, Exception e) {
				// The result can arrive after the fragment has left its activity; in that case it
				// is dropped.
				if (getActivity() == null) {
					return;
				}
				// Posted to the UI thread so the toast and button changes happen there, whatever
				// thread done is called on.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again inside the Runnable, because the fragment can be removed
						// between posting and running.
						if (!isAdded()) {
							return;
						}
						// A null result counts as a failure. Either way the button is rebound,
						// which enables it again and shows the stored state.
						if (success == null || !success) {
							ActivityUtility.showShortToastMessage(mContext, getString(R.string.agenda_my_schedule_failed));
						}
						bindMyScheduleButton();
					}
				});
			}
		};
	}

	/**
	 * Opens the map the session's landmark is on (LandmarkEventLinks, else a landmark of the session)
	 */
	private void bindMapButton() {
		final QPInteractiveMapsComponent mapsComponent = (QPInteractiveMapsComponent) getQPComponentByName(QPInteractiveMapsComponent.getComponentName());
		if (mapsComponent != null) {
			EventDAO eventDAO = mQPEventsComponent.getEventDAO();
			// First looks for an explicit landmark-to-event link by event id.
			mLandmark = new LandmarkEventDAO(getQPQuickEvent(), eventDAO).getFirstLandmarkByObjectId(mEvent.getEventId());
			if (mLandmark == null) {
				// If there is no link, falls back to a landmark on a valid map whose object type
				// is the event DAO's type name and whose id is this event's id.
				mLandmark = mapsComponent.getLandmarkDAO().getFirstLandmarkWithValidMapByObjectTypeAndId(eventDAO.getObjectTypeName(), mEvent.getEventId());
			}
		}
		// mLandmark is null here when there is no maps component or when neither lookup found a
		// landmark.
		if (mLandmark == null) {
			TextUtility.setViewVisibility(mMapButton, View.GONE);
			return;
		}
		mMapButton.setText(R.string.agenda_view_on_map);
		mMapButton.setVisibility(View.VISIBLE);
		mMapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = mapsComponent.getDetailIntent(mContext, null);
				// Only the landmark's map id goes to the maps screen, not the landmark itself.
				intent.putExtra(QMBundleKeys.MAP_ID, mLandmark.getMapId());
				startActivity(intent);
			}
		});
	}

	private void bindNoteButton() {
		final QPMyNotesComponent myNotesComponent = (QPMyNotesComponent) getQPComponentByName(QPMyNotesComponent.getComponentName());
		if (myNotesComponent == null) {
			TextUtility.setViewVisibility(mNoteButton, View.GONE);
			return;
		}
		mNoteButton.setText(R.string.agenda_take_note);
		mNoteButton.setVisibility(View.VISIBLE);
		mNoteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = myNotesComponent.getDetailEditIntent(mContext, null);
				// The note editor gets the event's numeric row id, the EVENT_TYPE name as the
				// object type, and a flag to start a new note.
				intent.putExtra("ID", mEvent.getId());
				intent.putExtra("myNotesObjectType", QPMyNotesComponent.FROM_TYPE.EVENT_TYPE.name());
				intent.putExtra("myNoteIsNewNote", true);
				startActivity(intent);
			}
		});
	}

	private void bindQuestionButton() {
		final QPComponent sessionQAComponent = getQPComponentByName(QPSessionQAComponent.getComponentName());
		// Both the Session Q&A component and the event's own allow-Q&A flag are required.
		if (sessionQAComponent == null || !mEvent.getAllowSessionQA()) {
			TextUtility.setViewVisibility(mQuestionButton, View.GONE);
			return;
		}
		mQuestionButton.setText(R.string.agenda_ask_question);
		mQuestionButton.setVisibility(View.VISIBLE);
		mQuestionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = sessionQAComponent.getDetailIntent(mContext, null);
				// Passes the numeric row id, not the string event id.
				intent.putExtra("ID", mEvent.getId());
				startActivity(intent);
			}
		});
	}

	private void bindJoinInButton() {
		final QPJoinInComponent joinInComponent = (QPJoinInComponent) getQPComponentByName(QPJoinInComponent.getComponentName());
		// The live poll is enabled per event, checked by string event id.
		if (joinInComponent == null || !joinInComponent.isComponentEnabledForEvent(mEvent.getEventId())) {
			TextUtility.setViewVisibility(mJoinInButton, View.GONE);
			return;
		}
		mJoinInButton.setText(R.string.agenda_join_in);
		mJoinInButton.setVisibility(View.VISIBLE);
		mJoinInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = joinInComponent.getDetailIntent(mContext, null);
				// Builds an HTML header with the title in bold, a line break, then the time line
				// as currently shown. Both parts are escaped, so a title "Q&A" becomes
				// "<b>Q&amp;A</b><br/>" followed by the escaped time.
				String header = "<b>" + TextUtils.htmlEncode(mEvent.getTitle()) + "</b><br/>"
						+ TextUtils.htmlEncode(mTimeTextView.getText().toString());
				intent.putExtra("lumiEventDetailInfo", header);
				intent.putExtra(QMBundleKeys.EVENT_ID, mEvent.getEventId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		// The landmark is non-null only when bindMapButton found one.
		if (mLandmark != null) {
			mLandmark.invalidate();
		}
		if (mEvent != null) {
			mEvent.invalidate();
		}
		super.onDestroy();
	}
}
