/*
 * Exhibitor search built on the shared SearchActivity: it offers three filters (company, country
 * and booth), shows results through an ExhibitorRowCursorAdapter, and opens an exhibitor's details
 * when a row is tapped. setupActivity fetches the exhibitors component, and setupAdapters and the
 * click listener both depend on it. bindContents chooses the starting filter from the SEARCH_INDEX
 * extra and falls back to company. onResume runs any text still in the search box through the
 * filter again.
 */
package com.dralatix.conference.exhibitors.view.search;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.core.view.search.adapter.QMSearchFilterItem;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

public class ExhibitorSearchActivity extends SearchActivity {

	/**
	 * These alias the adapter's search-mode codes. They serve as the ids of the filter items and
	 * as the values read from the SEARCH_INDEX extra.
	 */
	public final static int SEARCH_COMPANY = ExhibitorRowCursorAdapter.SEARCH_COMPANY;
	public final static int SEARCH_COUNTRY = ExhibitorRowCursorAdapter.SEARCH_COUNTRY;
	public final static int SEARCH_BOOTH_NUMBER = ExhibitorRowCursorAdapter.SEARCH_BOOTH_NUMBER;

	protected QPExhibitorsComponent mQPExhibitorsComponent;
	protected Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// The component is looked up by its registered name. The adapter's DAOs and the detail
		// intent come from it.
		mQPExhibitorsComponent = (QPExhibitorsComponent) qpQuickEvent.getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No object is passed to build the intent. The tapped row's id goes in the "ID"
				// extra instead.
				Intent intent = mQPExhibitorsComponent.getDetailIntent(ExhibitorSearchActivity.this, null);
				QL.with(this).i("Item clicked: " + id);
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
	}

	@Override
	public void setupActionItems() {
		// All three filters share this hint. Each label is a localized string with a resource
		// fallback.
		String hint = L.getString(L.LABEL_SEARCH, getString(R.string.Search));
		String country = getQPQuickEvent().getLocaler().getString("LABEL_COUNTRY", getString(R.string.exh_Country));
		// Filters are listed in the order they are added, and each carries one of the SEARCH_
		// constants as its id.
		mListOfFilterItems.add(QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_COMPANY, getString(R.string.Company)), hint, SEARCH_COMPANY));
		mListOfFilterItems.add(QMSearchFilterItem.buildSearchFilterItem(country, hint, SEARCH_COUNTRY));
		mListOfFilterItems.add(QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_SEARCH_BOOTH, getString(R.string.LABEL_SEARCH_BOOTH)), hint, SEARCH_BOOTH_NUMBER));
	}

	@Override
	public void setupAdapters() {
		QPStyleSheet styles = getQPQuickEvent().getStyleSheet();
		mCurrentAdapter = new ExhibitorRowCursorAdapter(this,
				mQPExhibitorsComponent.getExhibitorDAO(),
				mQPExhibitorsComponent.getMapDAO(),
				styles,
				mCursor,
				R.layout.exhibitor_row_with_logo,
				ExhibitorRowCursorAdapter.SHOW_BOOTH,
				true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String enteredText = mSearchEditText.getText().toString();
		if (!TextUtils.isEmpty(enteredText)) {
			// Filtering again on resume keeps the results in line with the text left in the box,
			// for example after returning from a detail screen. An empty box skips this step.
			mCurrentAdapter.getFilter().filter(enteredText);
		}
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey(QMBundleKeys.SEARCH_INDEX)) {
			// For example, an extra equal to SEARCH_BOOTH_NUMBER opens the screen on booth search.
			mCurrentState = extras.getInt(QMBundleKeys.SEARCH_INDEX);
		} else {
			mCurrentState = SEARCH_COMPANY;
		}
	}

	@Override
	public String[] getAnalyticsParams() {
		return new String[] { "Exhibitor" };
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed here only when one was set.
		if (mCursor != null) {
			mCursor.close();
		}
	}
}
