/*
 * Builds the home feed by merging pages of cards from up to three data sources into one list shown
 * by a FeedItemArrayAdapter. onCreate makes one DataSource and one filter model per component the
 * event has, in the same order, so index i of mDataSources and mDataSourceModels describe the same
 * source. bindContents resets the shared card list and per-source offsets, then loadFeedItems
 * pulls the next page of each selected source, appends it and re-sorts everything. The scroll
 * listener calls loadFeedItems again when the list end is visible. Closing the filter with a
 * changed selection saves it and rebinds from the start.
 */
package com.dralatix.conference.activityfeed.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatix.conference.activityfeed.adapter.FeedItemArrayAdapter;
import com.dralatix.conference.activityfeed.dao.DataSource;
import com.dralatix.conference.announcements.QPAnnouncementsComponent;
import com.dralatix.conference.announcements.dao.AnnouncementsDataSource;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dataSource.PopularEventsDataSource;
import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.conference.gallery.dataSource.GalleryDataSource;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.safety2015.R;
import com.dralatix.ui.widget.DataSourceMultiSelectArrayAdapter;
import com.dralatix.ui.widget.DataSourceUIModel;
import com.dralatix.ui.widget.MultiSpinner;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The home activity feed: cards of the announcements targeted at the user, the galleries with recent photos and
 * the popular sessions, the most recent first, from the sources of the components the event has. The filter above
 * the cards chooses the sources shown (kept per event and user); scrolling to the end loads the next cards.
 */
public class ActivityFeedFragment extends QMFragment {

	private ArrayList<DataSource> mDataSources = new ArrayList<DataSource>();
	/**
	 * Next record offset to request from each source; a source with no entry starts at 0.
	 */
	private HashMap<DataSource, Integer> mNextStartLocations = new HashMap<DataSource, Integer>();
	/**
	 * Kept parallel to mDataSources: loadFeedItems reads the selection of source i from model i.
	 */
	private ArrayList<DataSourceUIModel> mDataSourceModels = new ArrayList<DataSourceUIModel>();
	/**
	 * The adapter is given this same list, so changes here show after notifyDataSetChanged.
	 */
	private ArrayList<FeedItem> mFeedItems = new ArrayList<FeedItem>();
	private boolean mIsTransparencyOn;
	/**
	 * True when the last load got at least one card from some selected source; the scroll listener
	 * loads more only while it is set.
	 */
	private boolean mHasMoreFeedItems;

	private FeedItemArrayAdapter mAdapter;
	private ListView mListView;
	private TextView mEmptyTextView;
	private MultiSpinner mFilterSpinner;

	public static ActivityFeedFragment newInstance(Bundle bundle) {
		ActivityFeedFragment frag = new ActivityFeedFragment();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cards count as transparent when the event layout names a background; the data sources
		// and styleViews both depend on this flag.
		mIsTransparencyOn = !TextUtils.isEmpty(qpQuickEvent.getLayout().getBackground());
		createDataSources();
	}

	private void createDataSources() {
		// May be null when nothing was saved; every source then stays selected.
		ArrayList<DataSourceUIModel> savedModels = DataSourceUIModel.retrieveDataSourceEnabledState(mContext);
		addDataSource(QPAnnouncementsComponent.getComponentName(), savedModels);
		addDataSource(QPEventsComponent.getComponentName(), savedModels);
		addDataSource(QPGalleryComponent.getComponentName(), savedModels);
	}

	private void addDataSource(String componentName, ArrayList<DataSourceUIModel> savedModels) {
		QPComponent component = getQPComponentByName(componentName);
		// A missing component adds neither a source nor a filter model, which keeps the two lists
		// aligned.
		if (component == null) {
			return;
		}
		DataSource dataSource;
		if (QPAnnouncementsComponent.getComponentName().equals(componentName)) {
			dataSource = new AnnouncementsDataSource(qpQuickEvent, mIsTransparencyOn);
		} else if (QPEventsComponent.getComponentName().equals(componentName)) {
			dataSource = new PopularEventsDataSource(qpQuickEvent, mIsTransparencyOn);
		} else {
			dataSource = new GalleryDataSource(qpQuickEvent, mIsTransparencyOn);
		}
		mDataSources.add(dataSource);

		// Each model starts selected and is matched to a saved one by the component type's enum
		// name, whose saved selection then wins.
		DataSourceUIModel model = new DataSourceUIModel(dataSource.getComponentType().name(), component.getTitle(), 0, true);
		if (savedModels != null) {
			for (DataSourceUIModel savedModel : savedModels) {
				if (model.getName().equals(savedModel.getName())) {
					model.setSelected(savedModel.isSelected());
				}
			}
		}
		mDataSourceModels.add(model);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.activity_feed;
	}

	@Override
	protected void setupFragment(View view) {
		mListView = (ListView) view.findViewById(R.id.listView);
		mEmptyTextView = (TextView) view.findViewById(R.id.empty);
		mFilterSpinner = (MultiSpinner) view.findViewById(R.id.activityFeedFilterSpinner);

		mAdapter = new FeedItemArrayAdapter(mContext, qpQuickEvent, R.layout.activity_feed_card, mFeedItems);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mFeedItems.get(position).onItemClick(mContext);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Clearing the flag first stops later onScroll calls, made while the end stays
				// visible, from posting more loads; loadFeedItems sets it again from its results.
				if (mHasMoreFeedItems && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					mHasMoreFeedItems = false;
					mListView.post(new Runnable() {
						@Override
						public void run() {
							loadFeedItems();
						}
					});
				}
			}
		});

		mFilterSpinner.setMultiSpinnerUIModelArrayAdapter(new DataSourceMultiSelectArrayAdapter(mContext, qpQuickEvent,
				R.layout.multi_select_row, mDataSourceModels));
		mFilterSpinner.setSpinnerLabel(getString(R.string.ActivityFeed_filter));
		mFilterSpinner.setDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mFilterSpinner.hasSelectionChanged()) {
					DataSourceUIModel.persistDataSourceEnabledState(mContext, mDataSourceModels);
					bindContents();
				}
			}
		});
		// With only one source there is nothing to filter, so the spinner is hidden.
		TextUtility.setViewVisibility(mFilterSpinner, mDataSourceModels.size() > 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void styleViews() {
		if (!mIsTransparencyOn) {
			mListView.setBackgroundColor(styleSheet.getBackgroundColor());
		}
		TextUtility.setTextStyleSecondary(mEmptyTextView, styleSheet);
	}

	/**
	 * Shows the first cards of the chosen sources
	 */
	@Override
	protected void bindContents() {
		// Items release what they hold before the list drops them.
		mAdapter.invalidateContents();
		mFeedItems.clear();
		// Clearing the offsets makes every source restart at record 0.
		mNextStartLocations.clear();
		mHasMoreFeedItems = true;
		loadFeedItems();
	}

	/**
	 * Adds the next cards of each chosen source, then orders all cards the most recent first
	 */
	private void loadFeedItems() {
		// Starts false and becomes true if any selected source returns cards, e.g. announcements
		// give 10 from 0 (next start 10) and events give none: the flag is still true.
		mHasMoreFeedItems = false;
		for (int i = 0; i < mDataSources.size(); i++) {
			DataSource dataSource = mDataSources.get(i);
			if (mDataSourceModels.get(i).isSelected()) {
				Integer startLocation = mNextStartLocations.get(dataSource);
				int start = startLocation == null ? 0 : startLocation;
				ArrayList<FeedItem> feedItems = dataSource.getFeedItems(start);
				// The next page of this source starts after the cards just received; an empty page
				// leaves the offset unchanged.
				mNextStartLocations.put(dataSource, start + feedItems.size());
				mFeedItems.addAll(feedItems);
				mHasMoreFeedItems = mHasMoreFeedItems || !feedItems.isEmpty();
			}
		}
		Collections.sort(mFeedItems, new Comparator<FeedItem>() {
			@Override
			public int compare(FeedItem lhs, FeedItem rhs) {
				// Comparing rhs to lhs sorts by descending priority, so a card with priority 9
				// comes before one with 5.
				return Long.valueOf(rhs.getPriority()).compareTo(lhs.getPriority());
			}
		});
		mAdapter.notifyDataSetChanged();

		// The empty message is set only when no selected source returned any card; otherwise the
		// text view is hidden.
		if (mFeedItems.isEmpty()) {
			TextUtility.setText(mEmptyTextView, getString(R.string.ActivityFeed_emptyMessage));
		} else {
			TextUtility.setViewVisibility(mEmptyTextView, View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		if (mAdapter != null) {
			// The adapter is null when the view was never created.
			mAdapter.invalidateContents();
		}
		super.onDestroy();
	}

	@Override
	public boolean shouldReportAnalytics() {
		return true;
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "listing:primary";
	}
}
