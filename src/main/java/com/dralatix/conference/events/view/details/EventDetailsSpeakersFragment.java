/*
 * Lists the speakers of one session using the Speakers component's own row layout and list
 * adapter, and opens that component's detail screen for a tapped speaker. onCreate converts the
 * numeric "ID" argument into the session's string event id and looks up the Speakers component.
 * The loader then queries speakers by that event id, createListAdapter builds the component's
 * adapter over the cursor, and onLoaderFinish installs it together with the click listener.
 */
package com.dralatix.conference.events.view.details;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

/**
 * The speakers page of a session's details; a speaker opens in the Speakers component.
 */
public class EventDetailsSpeakersFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

	private QPSpeakersComponent mQPSpeakersComponent;
	private String mEventId;

	public static EventDetailsSpeakersFragment newInstance(Bundle args) {
		EventDetailsSpeakersFragment fragment = new EventDetailsSpeakersFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		QPEventsComponent eventsComponent = (QPEventsComponent) qpComponent;
		// The event is loaded only to get its string id, and it is invalidated straight after.
		QPEvent event = eventsComponent.getEventDAO().init(getArguments().getLong("ID"));
		mEventId = event.getEventId();
		event.invalidate();
		// The hosting activity shows this page only when this same lookup finds the component and
		// the speaker query has rows.
		mQPSpeakersComponent = (QPSpeakersComponent) getQPQuickEvent().getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected int getRowLayout() {
		return mQPSpeakersComponent.getListRowLayout();
	}

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getLoaderContents() {
		return mQPSpeakersComponent.getSpeakerDAO().getSpeakersByEventId(mEventId);
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return mQPSpeakersComponent.getListAdapter(mContext, data);
	}

	@Override
	protected void onLoaderFinish(Cursor data) {
		// The last argument is the localized empty-speakers label, falling back to the bundled
		// string resource.
		setListAdapter(mLoaderHelper.getAdapter(), 0, null,
				L.getString(L.LABEL_EMPTY_SPEAKERS, mContext.getString(R.string.LABEL_EMPTY_SPEAKERS)));
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = mQPSpeakersComponent.getDetailIntent(mContext, null);
				// The speaker's cursor row id goes under "ID".
				intent.putExtra("ID", id);
				startActivity(intent);
			}
		};
	}
}
