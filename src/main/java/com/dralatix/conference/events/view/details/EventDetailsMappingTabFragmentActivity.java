/*
 * Shows a session's details as swipeable pages in a ViewPager, with a row of tab buttons above it.
 * onCreate loads the event from either a string OBJECT_ID extra or a numeric "ID" extra.
 * bindContents then builds one tab list: info always first, then speakers, surveys and documents
 * only when their component exists and its query returns rows. The pager adapter and the tab
 * buttons both index that list. Each page fragment is created by class name with the component id,
 * app id and the event's row id as arguments, and selectTab keeps swipes and taps in sync.
 */
package com.dralatix.conference.events.view.details;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.util.ArrayList;

/**
 * A session's details: a tab and a page for its info, and for its speakers, surveys and documents when it has some.
 * Its place on the map is opened from the info page.
 */
@SuppressWarnings("deprecation")
public class EventDetailsMappingTabFragmentActivity extends QMActionBarFragmentActivity {

	private QPEventsComponent mQPEventsComponent;
	private QPEvent mEvent;

	private ViewGroup mTabsLayout;
	private ViewPager mViewPager;
	/**
	 * Tab order is page order: the pager adapter and the button row both index into this list, so
	 * changing it requires rebuilding both.
	 */
	private ArrayList<QPEventsComponent.EVENT_DETAILS_TAB> mTabs = new ArrayList<QPEventsComponent.EVENT_DETAILS_TAB>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details_tabs);

		mQPEventsComponent = (QPEventsComponent) qpComponent;
		EventDAO eventDAO = mQPEventsComponent.getEventDAO();
		Bundle extras = getIntent().getExtras();
		// A string OBJECT_ID takes precedence over the numeric "ID". With no extras at all, init
		// gets 0, and the exists() check in onStart decides whether the screen stays.
		if (extras != null && extras.containsKey(QMBundleKeys.OBJECT_ID)) {
			mEvent = eventDAO.init(extras.getString(QMBundleKeys.OBJECT_ID));
		} else {
			mEvent = eventDAO.init(extras != null ? extras.getLong("ID") : 0);
		}

		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A missing event closes the screen; bindContents has already skipped building tabs for
		// it.
		if (!mEvent.exists()) {
			finish();
		}
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mTabsLayout = (ViewGroup) findViewById(R.id.eventDetailsTabsLayout);
		mViewPager = (ViewPager) findViewById(R.id.eventDetailsViewPager);
	}

	@Override
	protected void styleViews() {
		mTabsLayout.setBackgroundColor(styleSheet.getNavigationBackgroundColor());
	}

	@Override
	protected void bindContents() {
		if (!mEvent.exists()) {
			return;
		}
		// Cleared first, so a repeated bind does not duplicate tabs.
		mTabs.clear();
		mTabs.add(QPEventsComponent.EVENT_DETAILS_TAB.info);
		if (hasSpeakers()) {
			mTabs.add(QPEventsComponent.EVENT_DETAILS_TAB.speakers);
		}
		if (hasSurveys()) {
			mTabs.add(QPEventsComponent.EVENT_DETAILS_TAB.surveys);
		}
		if (hasDocuments()) {
			mTabs.add(QPEventsComponent.EVENT_DETAILS_TAB.documents);
		}

		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				args.putString("component_id", mQPEventsComponent.getComponentId());
				args.putString("snapEventAppId", getQPQuickEvent().getAppId());
				// Every page gets the numeric row id under "ID", which the page fragments pass to
				// the event DAO in their own onCreate.
				args.putLong("ID", mEvent.getId());
				// The fragment is created by class name through Fragment.instantiate, so each
				// tab's fragment class needs a public no-argument constructor.
				return Fragment.instantiate(EventDetailsMappingTabFragmentActivity.this, mTabs.get(position).getFragmentClass().getName(), args);
			}

			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getTabTitle(mTabs.get(position));
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});

		// Old buttons are removed. Button i is tied to page i through the captured final position,
		// matching the adapter's indexing of mTabs.
		mTabsLayout.removeAllViews();
		for (int i = 0; i < mTabs.size(); i++) {
			final int position = i;
			ViewPagerTabButton tab = (ViewPagerTabButton) getLayoutInflater().inflate(R.layout.tab_fixed, mTabsLayout, false);
			tab.setStyle(styleSheet);
			tab.setText(getTabTitle(mTabs.get(i)));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabsLayout.addView(tab);
		}
		// a single page needs no tabs
		TextUtility.setViewVisibility(findViewById(R.id.eventDetailsTabsScrollView), mTabs.size() > 1 ? View.VISIBLE : View.GONE);
		// Highlights the tab of the starting page; later changes come through onPageSelected.
		selectTab(mViewPager.getCurrentItem());
	}

	private String getTabTitle(QPEventsComponent.EVENT_DETAILS_TAB tab) {
		return L.getString(tab.getTitleStringKey(), getString(tab.getTitleDefaultResId()));
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
			View tab = mTabsLayout.getChildAt(i);
			// Marks only the current tab selected and bold, and the others normal; the typeface is
			// changed only on children that are TextViews.
			tab.setSelected(i == position);
			if (tab instanceof TextView) {
				((TextView) tab).setTypeface(Typeface.defaultFromStyle(i == position ? Typeface.BOLD : Typeface.NORMAL));
			}
		}
	}

	private boolean hasSpeakers() {
		QPSpeakersComponent speakersComponent = (QPSpeakersComponent) getQPQuickEvent().getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
		if (speakersComponent == null) {
			return false;
		}
		// Only whether any row exists matters, so the count is read and the cursor closed at once;
		// hasSurveys and hasDocuments do the same.
		Cursor cursor = speakersComponent.getSpeakerDAO().getSpeakersByEventId(mEvent.getEventId());
		boolean hasRows = cursor.getCount() > 0;
		cursor.close();
		return hasRows;
	}

	private boolean hasSurveys() {
		QPSurveysComponent surveysComponent = (QPSurveysComponent) getQPQuickEvent().getQPComponentsByName().get(QPSurveysComponent.getComponentName());
		if (surveysComponent == null) {
			return false;
		}
		Cursor cursor = surveysComponent.getSurveySessionDAO().getSurveyEventLinksByEventId(mEvent.getEventId());
		boolean hasRows = cursor.getCount() > 0;
		cursor.close();
		return hasRows;
	}

	private boolean hasDocuments() {
		QPDocumentsComponent documentsComponent = (QPDocumentsComponent) getQPQuickEvent().getQPComponentsByName().get(QPDocumentsComponent.getComponentName());
		if (documentsComponent == null) {
			return false;
		}
		// The same attendee-specific query as the documents page, so that tab appears only when
		// the page would have rows for this user.
		String attendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
		Cursor cursor = documentsComponent.getDocumentDAO().getDocumentsByEventId(attendeeId, mEvent.getEventId());
		boolean hasRows = cursor.getCount() > 0;
		cursor.close();
		return hasRows;
	}

	@Override
	public String[] getAnalyticsParams() {
		// Analytics gets the event id once an event is loaded; otherwise it falls back to the base
		// class's parameters.
		return mEvent != null && mEvent.exists() ? new String[] { mEvent.getEventId() } : super.getAnalyticsParams();
	}

	@Override
	public void onDestroy() {
		if (mEvent != null) {
			mEvent.invalidate();
		}
		super.onDestroy();
	}
}
