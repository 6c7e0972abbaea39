/*
 * Exhibitor search screen that offers company and booth-number filters and lists rows through an
 * exhibitor row cursor adapter. setupActivity looks up the exhibitor and interactive-map
 * components by name, and both must be set before setupAdapters or a tap runs. bindContents reads
 * the launching intent to choose the starting filter and whether the screen was opened for a
 * result. A tap either returns the matching landmark id to the caller or opens the exhibitor's
 * detail screen.
 */
package com.dralatix.conference.interactivemaps.view.search;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.dao.QPLandmarkDAO;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.core.view.search.adapter.QMSearchFilterItem;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

public class ExhibitorLandmarkSearchActivity extends SearchActivity {

	/**
	 * Looked up in setupActivity from the event's component map; holds null if no component is
	 * registered under that name.
	 */
	protected QPExhibitorsComponent mQPExhibitorsComponent;
	protected QPInteractiveMapsComponent mQPInteractiveMapComponent;
	/**
	 * Handed to the adapter in setupAdapters and closed in onDestroy when non-null.
	 */
	protected Cursor mCursor;

	public final static int SEARCH_COMPANY = 0;
	public final static int SEARCH_COUNTRY = 1;
	public final static int SEARCH_LOCATION = 2;
	public final static int SEARCH_BOOTH_NUMBER = 3;
	public final static int SEARCH_PRODUCT = 4;
	/**
	 * Filter ids for the two filter items built in setupActionItems; setupAdapters sets the
	 * adapter to the company one.
	 */
	public final static int SEARCH_LANDMARK_BY_COMPANY = 10;
	public final static int SEARCH_LANDMARK_BY_BOOTH_NUMBER = 11;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long itemId) {
				//For onActivityResult handling use case
				if (isCalledForReturn){
					// In result mode, itemId is passed to the exhibitor DAO's init to obtain the
					// exhibitor, whose exhibitor id drives the landmark lookup.
					QPExhibitor qpExhibitor = mQPExhibitorsComponent.getExhibitorDAO().init(itemId);
					mQPInteractiveMapComponent.getMapDAO();
					QPLandmarkDAO qpLandMarkDAO = mQPInteractiveMapComponent.getLandmarkDAO();
					// The landmark is matched on the exhibitor DAO's object type name plus the
					// exhibitor id, so the caller receives a landmark id, not the exhibitor row
					// id.
					QPLandmark qpLandmark = qpLandMarkDAO.getLandmarkByObjectTypeAndId(mQPExhibitorsComponent.getExhibitorDAO().getObjectTypeName(), qpExhibitor.getExhibitorId(), null);
					// user clicked on a LandMark for an Exhibitor, return the id
					Bundle bundle = new Bundle();
					bundle.putLong("ID", qpLandmark.getId());

					// get intent sent to activity
					Intent intent = getIntent();

					// put bundle in intent
					intent.putExtras(bundle);

					// return resulting intent back
					setResult(Activity.RESULT_OK, getIntent());

					finishSearchView();

					qpLandmark.invalidate();
					qpExhibitor.invalidate();
				}else{
					// In browse mode, the row id goes straight to the exhibitor detail screen
					// under the ID key.
					Intent intent = mQPExhibitorsComponent.getDetailIntent(ExhibitorLandmarkSearchActivity.this, null);
					QL.with(this).i("Item clicked: " + itemId);
					Bundle mBundle = new Bundle();
					mBundle.putLong("ID", itemId);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}
		};
	}

	@Override
	public void setupActionItems() {
		String hint = L.getString(L.LABEL_SEARCH, getString(R.string.Search));
		QMSearchFilterItem companiesSearchFilterItem = QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_COMPANY, getString(R.string.Company)), hint, SEARCH_LANDMARK_BY_COMPANY);
		QMSearchFilterItem boothNumSearchFilterItem = QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_SEARCH_BOOTH, getString(R.string.LABEL_SEARCH_BOOTH)), hint, SEARCH_LANDMARK_BY_BOOTH_NUMBER);
		mListOfFilterItems.add(companiesSearchFilterItem);
		mListOfFilterItems.add(boothNumSearchFilterItem);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// Components are fetched by their registered names. The casts assume the map holds these
		// types under those names.
		mQPExhibitorsComponent = (QPExhibitorsComponent) qpQuickEvent.getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
		mQPInteractiveMapComponent = (QPInteractiveMapsComponent) qpQuickEvent.getQPComponentsByName().get(QPInteractiveMapsComponent.getComponentName());
	}

	@Override
	public void setupAdapters() {
		QPStyleSheet styles = getQPQuickEvent().getStyleSheet();
		ExhibitorDAO exhibitorDao = mQPExhibitorsComponent.getExhibitorDAO();
		QPMapDAO mapDao = mQPInteractiveMapComponent.getMapDAO();
		mCurrentAdapter = new ExhibitorRowCursorAdapter(ExhibitorLandmarkSearchActivity.this,
				exhibitorDao,
				mapDao,
				styles,
				mCursor,
				R.layout.exhibitor_row_with_logo,
				1,qpQuickEvent.getQPComponentsByName().get(QPExhibitorsComponent.getComponentName())!=null);
		((ExhibitorRowCursorAdapter)mCurrentAdapter).setSearchType(SEARCH_LANDMARK_BY_COMPANY);
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));
		Bundle extras = getIntent().getExtras();
		if(extras != null){			
			// SEARCH_INDEX picks the starting filter. When extras exist but lack this key,
			// mCurrentState keeps whatever value it already had.
			if(extras.containsKey(QMBundleKeys.SEARCH_INDEX)){
				int position = extras.getInt(QMBundleKeys.SEARCH_INDEX);
				mCurrentState = position;
			}
			isCalledForReturn = extras.getBoolean("activityIsCalledForReturn", false);
		}else{
			// With no extras at all, the screen falls back to the company filter, value 0.
			mCurrentState = SEARCH_COMPANY;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCursor != null){
			mCursor.close();
		}
	}
}
