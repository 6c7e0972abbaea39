/*
 * Event search screen built on the shared SearchActivity. setupAdapters supplies an event-row
 * cursor adapter that starts with no cursor, shows the date with a short day name, and searches by
 * title. A tapped row opens the events component's detail screen with its row id. On resume, the
 * text still in the search box is filtered again. bindContents sets a localized hint and takes the
 * search state from a SEARCH_INDEX extra, defaulting to the title search.
 */
package com.dralatix.conference.events.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.adapter.EventRowCursorAdapter;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

public class EventSearchActivity extends SearchActivity {

	/* Default Search type: by title */
	public static final int SEARCH_TITLE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row id is passed under "ID" in a fresh bundle merged into the
				// component's detail intent.
				Intent detailPage = qpComponent.getDetailIntent(EventSearchActivity.this, null);
				QL.with(this).i("Item clicked: " + id);
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				detailPage.putExtras(bundle);
				startActivity(detailPage);
			}

		};
	}

	@Override
	public void setupActionItems() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		final String enteredText = mSearchEditText.getText().toString();
		if (!TextUtils.isEmpty(enteredText)) {
			// Refilters with the text left in the box, so results match it after returning from a
			// detail screen; an empty box is left alone.
			mCurrentAdapter.getFilter().filter(enteredText);
		}
	}

	@Override
	public void setupAdapters() {
		QPEventsComponent qpEventsComponent = (QPEventsComponent) qpComponent;
		QPVenuesComponent qpVenuesComponent = (QPVenuesComponent) qpQuickEvent.getQPComponentsByName().get(QPVenuesComponent.getComponentName());
		// Without a Venues component, the adapter gets a null venue DAO.
		VenueDAO venueDAO = null;
		if (qpVenuesComponent != null) {
			venueDAO = qpVenuesComponent.getVenueDAO();
		}
		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
		// The cursor argument is null, so the adapter starts with no rows.
		EventRowCursorAdapter adapter = new EventRowCursorAdapter(EventSearchActivity.this, styleSheet, qpEventsComponent.getEventDAO(), venueDAO, null, R.layout.events_row);
		adapter.setShowDate(true);
		adapter.setShowShortDay(true);
		adapter.setSearchType(SEARCH_TITLE);
		mCurrentAdapter = adapter;
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));

		Bundle b = getIntent().getExtras();
		// A SEARCH_INDEX extra overrides the state; without one the title search, 0, is used.
		if (b != null && b.containsKey(QMBundleKeys.SEARCH_INDEX)) {
			mCurrentState = b.getInt(QMBundleKeys.SEARCH_INDEX);
		} else {
			mCurrentState = SEARCH_TITLE;
		}
	}
}
