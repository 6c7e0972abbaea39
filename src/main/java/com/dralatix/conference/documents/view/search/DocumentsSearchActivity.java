/*
 * Shows a search screen over the document list. The screen starts with a search mode taken from
 * the launching intent, and reapplies the typed text to the adapter filter when it returns to the
 * foreground. Tapping a result opens the documents component's detail screen, with the row id
 * passed along. The adapter is a document row cursor adapter built from the documents component's
 * DAO and the event style sheet.
 */
package com.dralatix.conference.documents.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.adapter.DocumentRowCursorAdapter;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

public class DocumentsSearchActivity extends SearchActivity {

	/* Default Search type */
	public static final int SEARCH_NAME = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onStart() {
        super.onStart();      

	}

    @Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		// Each call returns a new listener, so the caller decides when to attach it.
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
    			// No object is passed, so the detail screen gets the document only through the
    			// "ID" extra below.
    			Intent detailPage = qpComponent.getDetailIntent(DocumentsSearchActivity.this, null);
				QL.with(this).i("Item clicked: " + id);
				Bundle bundle = new Bundle();
				// The row id from the list is the key the detail screen reads; renaming "ID" here
				// breaks that lookup.
				bundle.putLong("ID", id);
				detailPage.putExtras(bundle);
				startActivity(detailPage);
			}
			
		};
	}

	@Override
	public void setupActionItems(){
		L.getString(L.LABEL_SEARCH, getString(R.string.Search));
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The edit text can still hold text when the activity resumes, and re-filtering then
		// brings the cursor back in line with that query. Empty text skips filtering, so the list
		// keeps whatever the adapter last showed.
		final String enteredText = mSearchEditText.getText().toString();
		if(!TextUtils.isEmpty(enteredText)){
			mCurrentAdapter.getFilter().filter(enteredText);
		}
	}
	
	@Override
	public void setupAdapters() {
		QPDocumentsComponent qpDocumentsComponent = (QPDocumentsComponent) qpQuickEvent.getQPComponentsByName().get(QPDocumentsComponent.getComponentName());
		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
		// The null cursor means rows appear only after a filter runs.
		mCurrentAdapter = new DocumentRowCursorAdapter(DocumentsSearchActivity.this, qpDocumentsComponent.getDocumentDAO(), styleSheet, null, R.layout.documents_row, true, qpDocumentsComponent.exhibitorCollateralComponentIsAvailable());
	}

	@Override
	protected void bindContents() {
		super.bindContents();
        // set the hint text of the search box
        mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));

		Bundle b = getIntent().getExtras();
		// The key is checked before reading because getInt would otherwise return 0, which is
		// SEARCH_NAME anyway, but the explicit branch keeps the default visible.
		if(b!=null && b.containsKey(QMBundleKeys.SEARCH_INDEX)){
			int x = b.getInt(QMBundleKeys.SEARCH_INDEX);
			mCurrentState = x;
		} else {
			mCurrentState = SEARCH_NAME;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
