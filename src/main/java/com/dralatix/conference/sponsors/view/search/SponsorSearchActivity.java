/*
 * Sponsor search screen built on the shared search activity: setupAdapters installs a sponsor row
 * cursor adapter as the current adapter, text in the search box filters it, and tapping a row
 * opens the sponsor detail screen for that row's id. Binding the contents fixes the search state
 * to name search.
 */
package com.dralatix.conference.sponsors.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.sponsors.QPSponsorsComponent;
import com.dralatix.conference.sponsors.adapter.SponsorRowCursorAdapter;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

public class SponsorSearchActivity extends SearchActivity {

    public static final int SEARCH_NAME = 0;

   
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    protected SponsorRowCursorAdapter sponsorRowAdapter;
    
    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // getDetailIntent gets no extras; the clicked row's id goes into a separate bundle
                // under "ID", which is merged into the returned intent.
                Intent intent = qpComponent.getDetailIntent(SponsorSearchActivity.this, null);
                QL.with(this).i("Item clicked: " + id);
                Bundle bundle = new Bundle();
                bundle.putLong("ID", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        String enteredText = mSearchEditText.getText().toString();
        if (!TextUtils.isEmpty(enteredText)) {
            // Re-applies the filter for text still in the box when the screen comes back; with an
            // empty box nothing is filtered again.
            mCurrentAdapter.getFilter().filter(enteredText);
        }
    }

    @Override
    public void setupActionItems() {
    }

    @Override
    public void setupAdapters() {
        QPSponsorsComponent qpSponsorsComponent = (QPSponsorsComponent) qpQuickEvent.getQPComponentsByName().get(QPSponsorsComponent.getComponentName());
        QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
        // Rows come from the sponsors component's DAO and are drawn with the event style sheet and
        // the sponsors_row layout; the next-to-last argument is true when the sponsors component
        // is present in the event's component map.
        sponsorRowAdapter = new SponsorRowCursorAdapter(this, styleSheet,
                qpSponsorsComponent.getSponsorDAO(),
                null,
                R.layout.sponsors_row,
                qpQuickEvent.getQPComponentsByName().get(QPSponsorsComponent.getComponentName()) != null,
                true);
        // onResume filters through mCurrentAdapter, so it has to point at the sponsor adapter
        // built here.
        mCurrentAdapter = sponsorRowAdapter;
    }

    @Override
    protected void bindContents() {
        super.bindContents();
        mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));
        mCurrentState = SEARCH_NAME;
    }

}
