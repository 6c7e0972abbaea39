/*
 * Builds the agenda from the Events DAO. bindContents loads the tracks and shows or hides the
 * track spinner, then calls showEventDays. That method rebuilds the ViewPager adapter and the row
 * of day tabs from getEventDates for the current track. mTrackName is the shared state, with null
 * meaning all tracks: it starts from the EVENT_TRACKS_TRACK_ID argument, is cleared when there are
 * no tracks or it names none of them, and otherwise changes only when the spinner picks a
 * different entry. Paging and tab taps stay in step through selectTab and setCurrentItem.
 */
package com.dralatix.conference.events.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.adapter.EventFixedTabsAdapter;
import com.dralatix.conference.events.adapter.EventFragmentPagerAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The agenda: a tab and a page (EventPagerFragment) for each day, and a track chooser when the sessions have tracks.
 */
public class EventsViewPagerFragment extends QMFragment {

	private QPEventsComponent mQPEventsComponent;
	private EventDAO mEventDAO;

	private Spinner mTrackSpinner;
	private ViewGroup mTabsLayout;
	private ViewPager mViewPager;
	private TextView mEmptyTextView;

	private EventFragmentPagerAdapter mPagerAdapter;
	private ArrayList<String> mEventDates = new ArrayList<String>();
	private ArrayList<String> mTracks = new ArrayList<String>();
	private String mTrackName;

	public static EventsViewPagerFragment newInstance(Bundle args) {
		EventsViewPagerFragment fragment = new EventsViewPagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQPEventsComponent = (QPEventsComponent) qpComponent;
		mEventDAO = mQPEventsComponent.getEventDAO();
		Bundle args = getArguments();
		if (args != null) {
			// Arguments are optional; without them all tracks are shown.
			mTrackName = args.getString(QMBundleKeys.EVENT_TRACKS_TRACK_ID);
		}
	}

	@Override
	protected boolean providesOptionsMenu() {
		return true;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.events_view_pager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must be found before they are styled and bound, because bindContents and
		// showEventDays use them.
		mView = super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mTrackSpinner = (Spinner) view.findViewById(R.id.eventsTrackSpinner);
		mTabsLayout = (ViewGroup) view.findViewById(R.id.eventsTabsLayout);
		mViewPager = (ViewPager) view.findViewById(R.id.eventsViewPager);
		mEmptyTextView = (TextView) view.findViewById(R.id.eventsEmptyTextView);
	}

	@Override
	protected void styleViews() {
		mTabsLayout.setBackgroundColor(styleSheet.getNavigationBackgroundColor());
		TextUtility.setTextStyleSecondary(mEmptyTextView, styleSheet);
	}

	@Override
	protected void bindContents() {
		// Tracks are read again each time the view is created.
		mTracks = mEventDAO.getEventTracks();
		if (mTracks.isEmpty()) {
			TextUtility.setViewVisibility(mTrackSpinner, View.GONE);
			// Without tracks a requested track is forgotten, so the days of all sessions are
			// shown.
			mTrackName = null;
		} else {
			setupTrackSpinner();
		}
		showEventDays(mTrackName);
	}

	private void setupTrackSpinner() {
		final ArrayList<String> items = new ArrayList<String>();
		// Entry 0 is "All", so each track sits one place after its index in mTracks: [A, B] gives
		// [All, A, B].
		items.add(L.getString(L.LABEL_ALL, mContext.getString(R.string.LABEL_ALL)));
		items.addAll(mTracks);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTrackSpinner.setAdapter(adapter);
		// An unknown track has indexOf -1, so it maps to 0 and is cleared below, falling back to
		// "All".
		int selected = TextUtils.isEmpty(mTrackName) ? 0 : mTracks.indexOf(mTrackName) + 1;
		if (selected == 0) {
			mTrackName = null;
		}
		// The selection is set before the listener; the equality check in the listener keeps a
		// callback for the entry already shown from rebuilding the pages.
		mTrackSpinner.setSelection(selected);
		mTrackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps the spinner position back to a track: 0 gives null, and 2 gives
				// mTracks.get(1).
				String trackName = position == 0 ? null : mTracks.get(position - 1);
				if (!TextUtils.equals(trackName, mTrackName)) {
					mTrackName = trackName;
					showEventDays(mTrackName);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		TextUtility.setViewVisibility(mTrackSpinner, View.VISIBLE);
	}

	/**
	 * Builds a tab and a page for each day of the track (all tracks when trackName is empty).
	 */
	private void showEventDays(String trackName) {
		// The pages of the previous track are removed before the new adapter is set.
		removeDayPages();
		mEventDates = mEventDAO.getEventDates(trackName);

		mPagerAdapter = new EventFragmentPagerAdapter(
				getQPQuickEvent().getAppId(),
				qpComponent.getComponentId(),
				getChildFragmentManager(),
				mEventDates,
				trackName);
		mViewPager.setAdapter(mPagerAdapter);
		// Swiping to a page highlights its tab.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});

		// Tabs are rebuilt one per date, in the same order as the pages, so tab i opens page i.
		mTabsLayout.removeAllViews();
		EventFixedTabsAdapter tabsAdapter = new EventFixedTabsAdapter(LayoutInflater.from(mContext), styleSheet, mEventDates);
		for (int i = 0; i < mEventDates.size(); i++) {
			// A final copy so each click listener keeps its own position.
			final int position = i;
			View tab = tabsAdapter.getView(i);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabsLayout.addView(tab);
		}

		if (mEventDates.isEmpty()) {
			TextUtility.setText(mEmptyTextView, L.getString(L.LABEL_NO_EVENTS_AVAILABLE_NOW, mContext.getString(R.string.LABEL_NO_EVENTS_AVAILABLE_NOW)));
			TextUtility.setViewVisibility(mEmptyTextView, View.VISIBLE);
			TextUtility.setViewVisibility(mViewPager, View.GONE);
		} else {
			TextUtility.setViewVisibility(mEmptyTextView, View.GONE);
			TextUtility.setViewVisibility(mViewPager, View.VISIBLE);
			String today = DateTimeExtensions.formatTime(new Date(), DateTimeExtensions.YEAR_MONTH_DAY);
			// Today's date string is looked up in the list of dates; a day not in the list gives
			// -1, and the pager then opens on the first day.
			int todayPosition = Math.max(mEventDates.indexOf(today), 0);
			mViewPager.setCurrentItem(todayPosition);
			// The tab is selected directly so it is highlighted even if the pager reports no page
			// change.
			selectTab(todayPosition);
		}
	}

	// the pages of the previous track are kept by the fragment manager under the same tags: drop them
	private void removeDayPages() {
		// On the first call there are no old pages to remove.
		if (mPagerAdapter == null) {
			return;
		}
		// The adapter is detached first so the pager stops using pages that are about to be
		// removed.
		mViewPager.setAdapter(null);
		FragmentManager fragmentManager = getChildFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (Fragment fragment : fragments) {
				if (fragment instanceof EventPagerFragment) {
					transaction.remove(fragment);
				}
			}
			// commitNow runs the removals at once, before the new adapter adds pages under the
			// same tags; allowing state loss lets it run after the state is saved.
			transaction.commitNowAllowingStateLoss();
		}
	}

	private void selectTab(int position) {
		// The chosen tab is marked selected and, when it is a TextView, shown in bold; all other
		// tabs are reset.
		for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
			View tab = mTabsLayout.getChildAt(i);
			tab.setSelected(i == position);
			if (tab instanceof TextView) {
				((TextView) tab).setTypeface(Typeface.defaultFromStyle(i == position ? Typeface.BOLD : Typeface.NORMAL));
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_standard_menu, menu);
		// The search item from this menu is handled in onOptionsItemSelected.
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Search opens the Events component's search screen; any other item goes to the
		// superclass.
		if (item.getItemId() == R.id.search) {
			Intent searchIntent = mQPEventsComponent.getSearchIntent(mContext);
			startActivity(searchIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
