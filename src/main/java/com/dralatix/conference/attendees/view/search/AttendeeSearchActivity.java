/*
 * Configures the shared search screen for attendees. It registers name and company filter entries
 * with localized labels and backs the result list with an attendee cursor adapter taken from the
 * attendees component. A tapped row opens that component's detail screen. The starting filter
 * comes from the launching intent's search index extra, and falls back to the name filter. Each
 * time, the attendees component is looked up by its component name through qpQuickEvent.
 */
package com.dralatix.conference.attendees.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.adapter.AttendeeRowCursorAdapter;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.core.view.search.adapter.QMSearchFilterItem;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

public class AttendeeSearchActivity extends SearchActivity {

	/**
	 * Filter identifiers passed to buildSearchFilterItem and stored in mCurrentState; of these
	 * six, only SEARCH_NAME and SEARCH_COMPANY get a filter item on this screen.
	 */
	public static final int SEARCH_NAME = 0;
	public static final int SEARCH_COMPANY = 1;
	public static final int SEARCH_CITY = 2;
	public static final int SEARCH_STATE = 3;
	public static final int SEARCH_CATEGORY = 4;
	public static final int SEARCH_UNIVERSAL = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void setupActionItems() {
		// Each label is fetched from L by key, together with the bundled string resource for the
		// same text.
		String nameLocale = L.getString(L.LABEL_SEARCH_NAME,
				getString(R.string.Name));
		String companyLocale = L.getString(L.LABEL_COMPANY,
				getString(R.string.Company));

		String searchLocale = L.getString(L.LABEL_SEARCH,
				getString(R.string.Search));

		QMSearchFilterItem nameItem = QMSearchFilterItem
				.buildSearchFilterItem(nameLocale, searchLocale, SEARCH_NAME);

		QMSearchFilterItem companyItem = QMSearchFilterItem
				.buildSearchFilterItem(companyLocale, searchLocale,
						SEARCH_COMPANY);

		// Name is added before company; these are the only entries this screen adds to the filter
		// list.
		mListOfFilterItems.add(nameItem);
		mListOfFilterItems.add(companyItem);

	}

	@Override
	public void setupAdapters() {
		QPComponent component = qpQuickEvent.getQPComponentsByName()
				.get(QPAttendeesComponent.getComponentName());
		// The adapter gets the DAO and component from the attendees component and draws rows with
		// attendees_row; the final flag records whether the lookup found a component.
		mCurrentAdapter = new AttendeeRowCursorAdapter(this,
				((QPAttendeesComponent) component).getQPAttendeeDAO(),
				styleSheet, ((QPAttendeesComponent) component), null,
				R.layout.attendees_row, component != null);

	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {

		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				QPComponent component = qpQuickEvent.getQPComponentsByName()
						.get(QPAttendeesComponent.getComponentName());
				// The detail intent is built without an object, so the detail screen learns which
				// attendee to show only from the row id placed under "ID" below.
				Intent intent = component
						.getDetailIntent(AttendeeSearchActivity.this, null);
				QL.with(this).i("Attendee Searched is: " + id);
				Bundle b = new Bundle();
				b.putLong("ID", id);
				intent.putExtras(b);
				startActivity(intent);
			}
		};

	}
	
	
	

	@Override
	protected void bindContents() {
		super.bindContents();
		
		mSearchEditText.setHint(L.getString(L.LABEL_SEARCH,
				getString(R.string.Search)));


		// The extra picks the starting filter, for example SEARCH_INDEX 1 starts on company;
		// missing extras or a missing key start on name.
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey(QMBundleKeys.SEARCH_INDEX)) {
			int currentState = b.getInt(QMBundleKeys.SEARCH_INDEX);
			mCurrentState = currentState;
		}else{
			mCurrentState = SEARCH_NAME;
		}
	}

	@Override
	public String[] getAnalyticsParams() {
		return new String[] { "Attendee" };
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
