/*
 * One page of the agenda, built through newInstance so its date and track travel in the fragment
 * arguments and are restored with them. onCreate finds the Events and Venues components by name.
 * The loader queries getEventsListByDate with the saved date and track. The row adapter gets the
 * venue DAO, which is null when the event has no Venues component. A row tap opens the Events
 * component's detail screen with the row id under "ID".
 */
package com.dralatix.conference.events.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.adapter.EventRowCursorAdapter;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

/**
 * One page of the agenda: the sessions of a day, of one track or of all.
 */
public class EventPagerFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

	public static final String EVENT_DATE = "eventDate";

	private String mEventDate;
	private String mTrackName;
	private QPEventsComponent mQPEventsComponent;
	private VenueDAO mVenueDAO;

	public static EventPagerFragment newInstance(String snapEventId, String componentId, String eventDate, String trackName) {
		EventPagerFragment fragment = new EventPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("snapEventAppId", snapEventId);
		bundle.putString("component_id", componentId);
		bundle.putString(EVENT_DATE, eventDate);
		// A null track is stored as is and selects every track, because the DAO skips the track
		// join for empty names.
		bundle.putString(QMBundleKeys.EVENT_TRACKS_TRACK_ID, trackName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		mEventDate = bundle.getString(EVENT_DATE);
		mTrackName = bundle.getString(QMBundleKeys.EVENT_TRACKS_TRACK_ID);
		// The page adds no menu; the hosting agenda fragment supplies search.
		setHasOptionsMenu(false);

		mQPEventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
		QPVenuesComponent venuesComponent = (QPVenuesComponent) getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());
		// Venues are optional, and rows are then built without venue names.
		if (venuesComponent != null) {
			mVenueDAO = venuesComponent.getVenueDAO();
		}
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected int getRowLayout() {
		return R.layout.events_row;
	}

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getLoaderContents() {
		// Runs in the loader each time the page loads.
		return mQPEventsComponent.getEventDAO().getEventsListByDate(mEventDate, mTrackName);
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new EventRowCursorAdapter(mContext, styleSheet, mQPEventsComponent.getEventDAO(), mVenueDAO, data, getRowLayout());
	}

	@Override
	protected void onLoaderFinish(Cursor data) {
		// The localized "no events" text is shown when the day and track have no sessions.
		setListAdapter(mLoaderHelper.getAdapter(), 0, null,
				L.getString(L.LABEL_NO_EVENTS_AVAILABLE_NOW, mContext.getString(R.string.LABEL_NO_EVENTS_AVAILABLE_NOW)));
		// The click listener is set again after each load finishes.
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = mQPEventsComponent.getDetailIntent(mContext, null);
				// The adapter's row id is what the detail screen receives as "ID".
				intent.putExtra("ID", id);
				startActivity(intent);
			}
		};
	}
}
