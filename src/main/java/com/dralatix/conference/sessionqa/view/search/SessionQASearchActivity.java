/*
 * Searches events that have session Q&A by title as the user types, and opens the chosen one in
 * the session Q&A detail screen. Each keystroke runs the adapter's filter: performFiltering
 * queries the event DAO off the UI thread, then publishResults refills the adapter and hands it to
 * the screen. The DAO is fetched in onResume and the adapter is built in setupAdapters. Taps read
 * the clicked row from listOfItems by position.
 */
package com.dralatix.conference.sessionqa.view.search;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.search.adapter.UniversalSearchHeaderRowAdapter;
import com.dralatix.conference.sessionqa.QPSessionQAComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SessionQASearchActivity extends SearchActivity {

    private static final String TAG = SessionQASearchActivity.class.getName();
    /**
     * Header-row adapter built in setupAdapters over listOfItems; the text watcher skips filtering
     * while it is still null.
     */
    protected QMHeaderRowArrayAdapter mAdapter;
    private static final int SEARCH_EVENTS = 1;
    /**
     * Backing list given to the adapter; the click listener reads rows from it by position, so it
     * must stay the same list the adapter displays.
     */
    private ArrayList listOfItems = new ArrayList();
    /**
     * Filled lazily in onResume from the events component; performFiltering queries it, so a
     * search relies on onResume having run first.
     */
    private EventDAO mEventDAO;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String enteredText = mSearchEditText.getText().toString();
        if (!TextUtils.isEmpty(enteredText)) {

        }

        // Fetched only once; later resumes reuse the same DAO.
        if (mEventDAO == null) {
            QPEventsComponent eventsComponent = (QPEventsComponent) getQPComponentByName(QPEventsComponent
                    .getComponentName());
            mEventDAO = eventsComponent.getEventDAO();
        }
    }

    @Override
    public void setupActionItems() {
        // no custom action items necessary
    }

    @Override
    public void setupAdapters() {
        // A fresh list replaces any earlier one, so the adapter and the click listener share this
        // new instance.
        listOfItems = new ArrayList();
        mAdapter = new UniversalSearchHeaderRowAdapter(this, qpQuickEvent,
                R.layout.list_generic_header, R.layout.list_generic_header,
                listOfItems, true, Object.class,
                mListView);
        mListView.setAdapter(mAdapter);
        // The adapter's filter is replaced by the database-backed filter below, which is what the
        // text watcher triggers.
        mAdapter.setFilter(getSearchFilter());
        mListView.setOnScrollListener(getHideKeyboardOnScrollListener());
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The position is used directly as the index into listOfItems, so the adapter's
                // rows and the list must sit at matching indexes.
                final Object qObj = listOfItems.get(position);
                if (qObj instanceof QPObject) {
                    QPObject qActiveRecord = (QPObject) qObj;
                    if (qActiveRecord instanceof QPObject) {
                        // The detail screen comes from the session Q&A component, not from this
                        // search, with the record's id added as the "ID" extra.
                        final QPComponent sessionQAComp = qpQuickEvent.getQPComponentsByName().get(QPSessionQAComponent.getComponentName());
                        final Intent detail = sessionQAComp.getDetailIntent(SessionQASearchActivity.this, null);
                        detail.putExtra("ID", qActiveRecord.getId());
                        startActivity(detail);
                    }
                }

            }
        };
        return onListClick;
    }

    @Override
    protected void bindContents() {
        super.bindContents();
        mSearchEditText.setHint(L.getString(L.LABEL_SEARCH,getString(R.string.Search)));
        // A SEARCH_INDEX extra chooses the starting state; with no extras or no such key, the
        // state falls back to SEARCH_EVENTS, which is 1.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey(QMBundleKeys.SEARCH_INDEX)){
            int index = bundle.getInt(QMBundleKeys.SEARCH_INDEX);
            mCurrentState = index;
        }else{
            mCurrentState = SEARCH_EVENTS;
        }
    }

    @Override
    protected TextWatcher getSearchListTextWatcher() {
        return new TextWatcher() {
            // Each keystroke refilters with the full current text; the other two callbacks do
            // nothing.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAdapter != null
                        && mAdapter.getFilter() != null) {
                    mAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public String[] getAnalyticsParams() {
        // Analytics get a one-element array holding an empty string.
        String state = "";
        String[] params = {state};

        return params;
    }

    private Filter getSearchFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Reads the list made by performFiltering, which sets values to a list in both of
                // its branches, blank queries included.
                final ArrayList resultingList = (ArrayList) results.values;


                ArrayList tempList = new ArrayList();
                tempList.addAll(resultingList);

                // The adapter is cleared and refilled one item at a time from a copy, then
                // notified once, so the list redraws after all items are in.
                mAdapter.clear();

                Iterator iter = tempList.iterator();
                while (iter.hasNext()) {
                    Object qObj = iter.next();
                    mAdapter.add(qObj);
                }
                mAdapter.notifyDataSetChanged();
                setLoadingProgressBarVisibility(false);
                // Hands the adapter to the screen with the localized empty-result label, which
                // defaults to "No Results".
                setListAdapter(mAdapter, L.getString(L.LABEL_SEARCH_NO_RESULTS,"No Results"));
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // Text that is empty or only spaces, such as "   ", yields an empty list with
                // count 0 without querying the DAO.
                if (!TextUtils.isEmpty(constraint) && !TextUtils.isEmpty(constraint.toString().trim())) {
                    ArrayList searchListItems = new ArrayList();

                    // Events with session Q&A are matched by title against the untrimmed text, and
                    // the cursor rows are converted into the result objects.
                    Cursor eventCursor = mEventDAO.getEventsListWithSessionQAFilterByTitle(constraint.toString());
                    ArrayList listOfEvents = mEventDAO.convertToList(eventCursor);
                    if (!listOfEvents.isEmpty()) {
                        searchListItems.addAll(listOfEvents);
                    }
                    results.values = searchListItems;
                    results.count = searchListItems.size();

                } else {
                    results.values = new ArrayList();
                    results.count = 0;
                }

                return results;
            }
        };
    }
}
