/*
 * Shows the snap events stored in the local DAO as a searchable list and hands download requests
 * to the hosting activity. update() clears the search box and, when online, asks the container
 * component for events; the SnapFactory callbacks then run refresh() on the UI thread.
 * bindContents(boolean) opens a cursor (filtered by mFilter or the full listing), turns it into a
 * mixed object list and builds a new adapter that carries a custom Filter. Typing runs that
 * Filter, which re-queries the DAO by name and refills the adapter. mCursor is shared by
 * bindContents and the Filter, and each closes the previous cursor before replacing it.
 */
package com.dralatix.snap;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.qmactivity.QMListFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements the SnapFactory callback so that getEvents results passed through mFactory arrive in
 * getEventsDidFinishWithLists or getEventsDidFailWithMessage.
 */
public class SnapFindEventsFragment extends QMListFragment implements SnapFactory.SnapFactoryGetSnapEventsCallback {

    private static final String TAG = SnapFindEventsFragment.class.getName();

    /**
     * Owned by this fragment and replaced by both bindContents(boolean) and the search filter's
     * performFiltering, each of which closes the previous cursor first.
     */
    private Cursor mCursor;
    private SnapEventHeaderAdapter mAdapter;
    /**
     * Recreated in every onCreateView and handed to each new adapter; a message on it sets mFilter
     * and rebinds the list.
     */
    private Handler mHandlerFilter = null;
    /**
     * Null or blank means the full listing; any other value is passed to
     * getSnapEventsFilterByName.
     */
    private String mFilter = null;
    private EditText mSearchEditText;
    private ViewGroup loadingViewGroup = null;
    private TextView mLoadingTv;
    private SnapFactory mFactory;
    private MySnapEventDAO mMySnapEventDAO;
    private ListView mListView;
    private SnapEventDAO mSnapEventDAO;
    private SnapEventDownloadListener mSnapEventDownloadListener;
    private QPContainerComponent mQPContainerComponent;

    /**
     * Takes no arguments; all state comes from the container component in onCreate.
     */
    public static SnapFindEventsFragment newInstance() {
        SnapFindEventsFragment frag = new SnapFindEventsFragment();
        return frag;
    }

    /**
     * The hosting activity must implement SnapEventDownloadListener; a failed cast is rethrown as
     * IllegalArgumentException naming the activity class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mSnapEventDownloadListener = (SnapEventDownloadListener) activity;
        } catch (Exception e) {
            throw new IllegalArgumentException(activity.getClass().getSimpleName() + " must implemenet " + SnapEventDownloadListener.class.getSimpleName());
        }

    }

    /**
     * Receives the app id of the event to download and a locale; this fragment always passes an
     * empty locale.
     */
    public interface SnapEventDownloadListener {
        void downloadSnapEvent(String appId, String locale);
    }

    /**
     * setRetainInstance keeps these fields across configuration changes. qpComponent must be a
     * QPContainerComponent or the cast throws, and the DAOs fetched here are needed by
     * onCreateView's SnapFactory.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        mQPContainerComponent = (QPContainerComponent) qpComponent;
        mSnapEventDAO = mQPContainerComponent.getSnapEventDAO();
        mMySnapEventDAO = mQPContainerComponent.getMySnapEventDAO();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.snap_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        // A newly created view starts unfiltered, so bindContents lists every event until a filter
        // is set.
        mFilter = null;

        // msg.obj must be non-null because toString is called on it; the string becomes mFilter
        // and the list is rebound without animation.
        mHandlerFilter = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mFilter = msg.obj.toString();
                bindContents(false);
            }
        };

        // This fragment is passed as the callback, so update()'s getEvents results come back to
        // the two callback methods below.
        mFactory = new SnapFactory(mContext, mMySnapEventDAO, this, null, null);

        mSearchEditText = (EditText) mView.findViewById(R.id.search_editText);
        mSearchEditText.setHint(L.getString(L.LABEL_SNAP_FIND_EVENTS,
                mContext.getString(R.string.SNAP_SEARCH_HINT)));
        mListView = (ListView) mView.findViewById(R.id.listView);
        loadingViewGroup = (ViewGroup) mView.findViewById(R.id.loader_viewgroup);
        mLoadingTv = (TextView) mView.findViewById(R.id.progressBarTV);
        mLoadingTv.setText(L.getString(L.ALERT_LOADING_MESSAGE,
                mContext.getString(R.string.LABEL_LOADING)));

        // Only a finger-driven scroll reacts: on phones it hides the keyboard, and on any device
        // it turns off row animation.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    if (!ActivityUtility.isDeviceTablet()) { // don't hide the
                                                             // keyboard on
                                                             // tablets
                        TextUtility.hideKeyboardFromTextView(mSearchEditText);
                    }
                    if (mAdapter != null) {
                        mAdapter.setShouldAnimate(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // no-op
            }

        });

        // Typing is ignored until bindContents has built an adapter. The check on count and before
        // skips calls where nothing was inserted or removed. Android's Filter runs
        // performFiltering on a worker thread and publishResults on the UI thread.
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (mAdapter != null) {
                    if (count != 0 || before != 0) {
                        mAdapter.setShouldAnimate(false);
                        mAdapter.getFilter().filter(s);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // no implementation
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no implementation
            }
        });

        // Returning true stops touches that no child view handles at this root, so they do not
        // reach the views underneath the fragment.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume all touch events
                return true;
            }
        });

        return mView;
    }

    /**
     * Applies the localized hint and loading text again, for example after the language changes.
     */
    @Override
    public void refresh() {
        super.refresh();
        mSearchEditText.setHint(L.getString(L.LABEL_SNAP_FIND_EVENTS,
                getString(R.string.SNAP_SEARCH_HINT)));
        mLoadingTv.setText(L.getString(L.ALERT_LOADING_MESSAGE,
                getString(R.string.LABEL_LOADING)));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * If the box held text, clearing it fires the text watcher with before > 0, so the adapter is
     * filtered with an empty string.
     */
    public void hideSearch() {
        mSearchEditText.setText("");
        TextUtility.hideKeyboardFromTextView(mSearchEditText);

    }

    /**
     * The loader replaces the list only when there are no rows to show yet; offline, the loader is
     * hidden and no request is made.
     */
    public void update() {
        mSearchEditText.setText("");
        if (ActivityUtility.isOnlineForAction(mContext)) {
            QPContainerComponent qpContainerComponent = (QPContainerComponent) qpComponent;
            qpContainerComponent.getEvents(mFactory.getGetSnapEventCallback());
            TextUtility.showToast(mContext, L.getString(L.ALERT_CONNECTING,
                    mContext.getString(R.string.ALERT_CONNECTING)));
            if (mAdapter == null || mAdapter.isEmpty()) {
                loadingViewGroup.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.INVISIBLE);
            }
        } else {
            loadingViewGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the loader, then swaps mCursor for a new query and builds a fresh adapter, replacing
     * any earlier one.
     */
    private void bindContents(boolean shouldAnimate) {
        loadingViewGroup.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        if (mCursor != null) {
            mCursor.close();
        }

        boolean flag = false;
        // A whitespace-only filter counts as none: for mFilter "  " the trimmed value is empty, so
        // getListingData is used instead of the name query.
        if (mFilter != null && !TextUtils.isEmpty(mFilter.trim())) {
            flag = true;
        }
        if (flag) {
            mCursor = mSnapEventDAO.getSnapEventsFilterByName(mFilter);
        } else {
            mCursor = mSnapEventDAO.getListingData();
        }

        String title = L.getString(L.LABEL_NO_EVENTS_AVAILABLE_NOW,
                mContext.getString(R.string.LABEL_NO_EVENTS_AVAILABLE_NOW));
        String subText = "";

        // The title is the text shown when the list is empty; subText stays blank.
        ArrayList<Object> list = mSnapEventDAO.convertToMixedObjectList(mCursor);
        mAdapter = new SnapEventHeaderAdapter(mContext, qpQuickEvent, mSnapEventDAO, mMySnapEventDAO, R.layout.snap_row, list,
                true, getSnapActionClickCallback(), mHandlerFilter, shouldAnimate, null);
        mAdapter.setShowArrow(true);
        mAdapter.setShowDetails(true);
        // Installs getSearchFilter so the text watcher's filter calls query the DAO by name.
        mAdapter.setFilter(getSearchFilter());
        setListAdapter(mAdapter, R.drawable.bg_master_app, title,
                subText);
        mListView.setOnItemClickListener(getOnItemClickListener());

    }

    /**
     * Shows only the list and hides the empty-text view, the details view and the progress bar.
     */
    @Override
    protected void showListView() {
        TextUtility.setViewVisibility(mListView, View.VISIBLE);
        TextUtility.setViewVisibility(mEmptyListTextView, View.GONE);
        TextUtility.setViewVisibility(mEmptyDetailsView, View.GONE);
        TextUtility.setViewVisibility(mListLoadingProgressBar, View.GONE);
    }

    @Override
    protected void bindContents() {
        bindContents(false);
    }

    /**
     * Loads the event by row id, passes its app id to the activity with an empty locale, then
     * invalidates the loaded model.
     */
    private SnapEventHeaderAdapter.SnapActionClickCallback getSnapActionClickCallback() {
        return new SnapEventHeaderAdapter.SnapActionClickCallback() {

            @Override
            public void onActionButtonClick(long id) {
                QPSnapEvent sEvent = mSnapEventDAO.init(id);
                mSnapEventDownloadListener.downloadSnapEvent(sEvent.getAppId(), "");
                sEvent.invalidate();
            }
        };
    }

    /**
     * Only detaches the adapter from the list; mAdapter is kept, and a later publishResults
     * attaches it again.
     */
    public void hideContents() {
        mListView.setAdapter(null);
    }

    /**
     * Tapping a row toggles its description. Analytics are reported only if the row id resolves to
     * an existing event, and the model is invalidated either way.
     */
    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewGroup vg = (ViewGroup) (mListView.getAdapter()
                        .getView(position, view, mListView));

                SnapEventHeaderAdapter adap = (SnapEventHeaderAdapter) mListView.getAdapter();
                adap.toggleDescription(position, vg);

                QPSnapEvent event = mSnapEventDAO.init(id);
                if (event.exists()) {
                    reportAnalytics("details:primary", event.getAppId());
                }
                event.invalidate();
            }
        };
    }

    @Override
    protected void bindListViewContents(int layout) {

    }

    @Override
    protected void styleViews() {

    }

    /**
     * Can be called off the main thread, so the UI work is posted with runOnUiThread; the lists
     * argument is not read here.
     */
    @Override
    public void getEventsDidFinishWithLists(ArrayList<QPSnapEvent> lists,
            Bundle b) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * The error text is not shown. The user gets the generic localized error toast, and the list
     * is made visible again in place of the loader.
     */
    @Override
    public void getEventsDidFailWithMessage(String error, Bundle b) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingViewGroup.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                ActivityUtility.showShortToastMessage(
                        mContext,
                        L.getString(L.ALERT_ERROR_MESSAGE,
                                getString(R.string.ALERT_ERROR_MESSAGE)));

                refresh();
            }
        });
    }

    /**
     * Shares mCursor with bindContents: performFiltering, on the worker thread, closes it and
     * opens a name-filtered one. publishResults, on the UI thread, copies the results into the
     * adapter.
     */
    private Filter getSearchFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results) {
                ArrayList<Object> resultingList = (ArrayList<Object>) results.values;
                // The results are copied into a new list first, so clearing the adapter cannot
                // affect the list being iterated.
                ArrayList<Object> tempList = new ArrayList<Object>(
                        resultingList);
                mAdapter.clear();
                Iterator<Object> iter = tempList.iterator();
                while (iter.hasNext()) {
                    Object qObj = iter.next();
                    mAdapter.add(qObj);
                }
                mAdapter.notifyDataSetChanged();

                // Setting the adapter again also restores it after hideContents has detached it.
                mListView.setAdapter(mAdapter);

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Object> searchListItems = new ArrayList<Object>();

                if (mCursor != null) {
                    mCursor.close();
                }
                // Unlike bindContents, an empty constraint is sent to getSnapEventsFilterByName
                // rather than to getListingData; constraint must be non-null.
                mCursor = mSnapEventDAO.getSnapEventsFilterByName(constraint.toString());
                searchListItems = mSnapEventDAO.convertToMixedObjectList(mCursor);
                results.values = searchListItems;
                results.count = searchListItems.size();
                return results;
            }
        };
    }
}
