/*
 * Builds the search adapter from the Exhibitor Collateral component, looked up by name in the
 * event. On each resume it filters again with whatever text is still in the search box. A tapped
 * row opens qpComponent's detail screen, with the row id passed as the "ID" extra.
 */
package com.dralatix.conference.exhibitorcollateral.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.conference.exhibitorcollateral.adapter.ExhibitorDocumentRowCursorAdapter;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

/**
 * Searches the attendee's unlocked exhibitor documents by document title or company name.
 */
public class ExhibitorDocumentsSearchActivity extends SearchActivity {

	/**
	 * This is the only search state; bindContents always sets mCurrentState to it.
	 */
	public static final int SEARCH_NAME = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No object is passed here; the detail screen finds the document from the "ID"
				// extra added below.
				Intent detailPage = qpComponent.getDetailIntent(ExhibitorDocumentsSearchActivity.this, null);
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
	public void setupAdapters() {
		// If the event has no Exhibitor Collateral component, get returns null and the next call
		// throws.
		QPExhibitorCollateralComponent collateralComponent = (QPExhibitorCollateralComponent) qpQuickEvent.getQPComponentsByName().get(QPExhibitorCollateralComponent.getComponentName());
		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
		// The adapter starts with a null cursor, so rows appear only once a filter query runs.
		mCurrentAdapter = new ExhibitorDocumentRowCursorAdapter(this, collateralComponent.getExhibitorDocumentDAO(), styleSheet, null,
				collateralComponent.getListRowLayout(), true, getQPQuickEvent().getQPUserManager().getUserAttendeeId(), getQPQuickEvent().getLocaler());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Text left in the box is queried again on every resume, so the results are refetched
		// rather than kept from before.
		String enteredText = mSearchEditText.getText().toString();
		if (!TextUtils.isEmpty(enteredText)) {
			mCurrentAdapter.getFilter().filter(enteredText);
		}
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));
		mCurrentState = SEARCH_NAME;
	}
}
