/*
 * Lists the documents linked to one session for the signed-in attendee, and opens the Documents
 * component's detail screen for a tapped row. onCreate turns the numeric "ID" argument into the
 * session's string event id and looks up the Documents component. The loader then takes a cursor
 * from getLoaderContents, and createListAdapter wraps it. onLoaderFinish installs the adapter and
 * the click listener, which passes the tapped row id on under "ID".
 */
package com.dralatix.conference.events.view.details;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.adapter.DocumentRowCursorAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

/**
 * The documents page of a session's details; a document opens through the Documents component
 * (downloaded, then shown by DocumentViewer).
 */
public class EventDetailsDocumentsFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

	/**
	 * Looked up by name in onCreate; the hosting tab activity adds this page only when the same
	 * lookup returns a component and the same query has rows.
	 */
	private QPDocumentsComponent mQPDocumentsComponent;
	/**
	 * The session's string event id, which the document query filters by; the numeric row id from
	 * the arguments is used only to find it.
	 */
	private String mEventId;

	public static EventDetailsDocumentsFragment newInstance(Bundle args) {
		EventDetailsDocumentsFragment fragment = new EventDetailsDocumentsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		QPEventsComponent eventsComponent = (QPEventsComponent) qpComponent;
		// The event model is loaded only to copy its event id, and it is invalidated straight
		// after because nothing else on this page reads it.
		QPEvent event = eventsComponent.getEventDAO().init(getArguments().getLong("ID"));
		mEventId = event.getEventId();
		event.invalidate();
		mQPDocumentsComponent = (QPDocumentsComponent) getQPQuickEvent().getQPComponentsByName().get(QPDocumentsComponent.getComponentName());
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected int getRowLayout() {
		return R.layout.documents_row;
	}

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getLoaderContents() {
		// The query is keyed by attendee as well as event, so which documents appear depends on
		// who is signed in.
		String attendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
		return mQPDocumentsComponent.getDocumentDAO().getDocumentsByEventId(attendeeId, mEventId);
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		// Besides the cursor and row layout, the adapter gets the document DAO and whether the
		// exhibitor collateral component is present.
		return new DocumentRowCursorAdapter(mContext, mQPDocumentsComponent.getDocumentDAO(), styleSheet, data,
				getRowLayout(), true, mQPDocumentsComponent.exhibitorCollateralComponentIsAvailable());
	}

	@Override
	protected void onLoaderFinish(Cursor data) {
		// The last argument is the localized documents label, falling back to the bundled string
		// resource when L has no value for it.
		setListAdapter(mLoaderHelper.getAdapter(), 0, null,
				L.getString(L.LABEL_DOCUMENTS, mContext.getString(R.string.LABEL_DOCUMENTS)));
		// The listener is set again each time a load finishes, after the adapter is in place.
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = mQPDocumentsComponent.getDetailIntent(mContext, null);
				Bundle bundle = new Bundle();
				// The row id of the clicked document cursor row is passed under "ID", the key
				// these detail pages use for numeric row ids.
				bundle.putLong("ID", id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
	}
}
