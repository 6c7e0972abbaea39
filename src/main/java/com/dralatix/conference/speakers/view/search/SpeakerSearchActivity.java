/*
 * Speaker search screen: it offers filters by name and by company, lists matches through a speaker
 * row cursor adapter, and opens the speaker detail screen for a tapped row. The starting filter
 * comes from the SEARCH_INDEX extra and defaults to name. Text already in the search box is
 * filtered again on resume.
 */
package com.dralatix.conference.speakers.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.adapter.SpeakerRowCursorAdapter;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.core.view.search.adapter.QMSearchFilterItem;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

public class SpeakerSearchActivity extends SearchActivity {

	/**
	 * Filter indices. They match the order in which setupActionItems adds the filter items, and
	 * they are the values bindContents puts in mCurrentState.
	 */
	public static final int SEARCH_NAME = 0;
	public static final int SEARCH_COMPANY = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The component is looked up by name on each click. Its detail intent receives the
				// tapped row's id as a long under the key "ID".
				QPSpeakersComponent component = (QPSpeakersComponent) qpQuickEvent.getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
				Intent intent = component.getDetailIntent(SpeakerSearchActivity.this, null);
				QL.with(this).i("Speaker searched is: " + id);
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
	}

	@Override
	public void setupActionItems() {
		String searchLocale = L.getString(L.LABEL_SEARCH, getString(R.string.Search));
		String nameLocale = L.getString(L.LABEL_SEARCH_NAME, getString(R.string.Name));
		String companyLocale = L.getString(L.LABEL_COMPANY, getString(R.string.Company));

		// Name is added first and company second, matching SEARCH_NAME 0 and SEARCH_COMPANY 1.
		mListOfFilterItems.add(QMSearchFilterItem.buildSearchFilterItem(nameLocale, searchLocale, SEARCH_NAME));
		mListOfFilterItems.add(QMSearchFilterItem.buildSearchFilterItem(companyLocale, searchLocale, SEARCH_COMPANY));
	}

	@Override
	public void setupAdapters() {
		QPSpeakersComponent component = (QPSpeakersComponent) qpQuickEvent.getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
		mCurrentAdapter = new SpeakerRowCursorAdapter(this, getQPQuickEvent().getStyleSheet(), component, null, R.layout.speakers_row);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the filter again to text left in the box, for example after coming back from the
		// detail screen. An empty box leaves the list as it is.
		String enteredText = mSearchEditText.getText().toString();
		if (!TextUtils.isEmpty(enteredText)) {
			mCurrentAdapter.getFilter().filter(enteredText);
		}
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));

		Bundle b = getIntent().getExtras();
		// Without extras, or without the SEARCH_INDEX key, the search starts on name.
		if (b != null && b.containsKey(QMBundleKeys.SEARCH_INDEX)) {
			mCurrentState = b.getInt(QMBundleKeys.SEARCH_INDEX);
		} else {
			mCurrentState = SEARCH_NAME;
		}
	}

	@Override
	public String[] getAnalyticsParams() {
		return new String[] { "Speaker" };
	}
}
