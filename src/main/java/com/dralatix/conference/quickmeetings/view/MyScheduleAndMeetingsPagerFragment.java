/*
 * Hosts a ViewPager with the schedule page and, when Quick Meetings is present, the invitations
 * page, plus a row of tab buttons kept in step with it. onCreate fills mTabs and, on a fresh start
 * with a logged-in user, starts a server refresh; onCreateView then finds the views, styles them
 * and binds pager, tabs and starting page. refreshFromServer starts one request per present
 * component and counts them in mPendingRefreshes; the last answer reloads every attached list page
 * and the tab titles. The menu offers Refresh and, with Quick Meetings, New Meeting, both of which
 * send a logged-out user to log on.
 */
package com.dralatix.conference.quickmeetings.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.QPQuickMeetingsComponent;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.util.ArrayList;
import java.util.List;

/**
 * My Schedule (sessions and accepted meetings) and, when the event has Quick Meetings, the invitations and
 * responses: a tab and a page for each. Both are refreshed from the server when the screen opens and on "Refresh".
 */
public class MyScheduleAndMeetingsPagerFragment extends QMFragment {

    /**
     * Looked up in onCreate; either may be null, and the refresh, tabs and menu depend on which
     * are present.
     */
    private QPMyScheduleComponent mQPMyScheduleComponent;
    private QPQuickMeetingsComponent mQPQuickMeetingsComponent;

    private ViewGroup mTabsLayout;
    private ViewPager mViewPager;
    /**
     * Page order, fixed in onCreate; index i is both pager page i and tab button i.
     */
    private ArrayList<QPMySchedule.MY_SCHEDULE_AND_MEETINGS_TAB> mTabs = new ArrayList<QPMySchedule.MY_SCHEDULE_AND_MEETINGS_TAB>();
    /**
     * Requests still unanswered; above zero a refresh is running and refreshFromServer ignores new
     * calls.
     */
    private int mPendingRefreshes = 0;
    /**
     * Set when any request of the current refresh does not report success.
     */
    private boolean mRefreshFailed = false;

    public static MyScheduleAndMeetingsPagerFragment newInstance(Bundle args) {
        MyScheduleAndMeetingsPagerFragment fragment = new MyScheduleAndMeetingsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQPMyScheduleComponent = (QPMyScheduleComponent) getQPQuickEvent().getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
        mQPQuickMeetingsComponent = (QPQuickMeetingsComponent) getQPQuickEvent().getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());

        // The schedule page is always first, so it is page 0 when the invitations page is absent.
        mTabs.add(QPMySchedule.MY_SCHEDULE_AND_MEETINGS_TAB.MyScheduleAndMeetingsListFragment);
        if (mQPQuickMeetingsComponent != null) {
            mTabs.add(QPMySchedule.MY_SCHEDULE_AND_MEETINGS_TAB.MeetingInvitationsAndResponsesListFragment);
        }

        // savedInstanceState is null only on a fresh creation, so a recreated fragment does not
        // request again; logged-out users skip the request.
        if (savedInstanceState == null && !isUserLoggedOut()) {
            refreshFromServer(false);
        }
    }

    @Override
    protected boolean providesOptionsMenu() {
        return true;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.my_schedule_and_meetings_pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are found before styleViews and bindContents use them.
        setupFragment(mView);
        styleViews();
        bindContents();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTabTitles();
    }

    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);
        mTabsLayout = (ViewGroup) view.findViewById(R.id.myScheduleAndMeetingsTabsLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.myScheduleAndMeetingsViewPager);
    }

    @Override
    protected void styleViews() {
        mTabsLayout.setBackgroundColor(styleSheet.getNavigationBackgroundColor());
    }

    @Override
    protected void bindContents() {
        final Bundle pageArgs = new Bundle();
        // Arguments shared by every page; each page gets its own copy below.
        pageArgs.putString("component_id", qpComponent.getComponentId());
        pageArgs.putString("snapEventAppId", getQPQuickEvent().getAppId());

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The tab at the position picks the page; any tab other than invitations gives the
                // schedule list.
                if (mTabs.get(position) == QPMySchedule.MY_SCHEDULE_AND_MEETINGS_TAB.MeetingInvitationsAndResponsesListFragment) {
                    return MeetingInvitationsAndResponsesListFragment.newInstance(new Bundle(pageArgs));
                }
                return MyScheduleAndMeetingsListFragment.newInstance(new Bundle(pageArgs));
            }

            @Override
            public int getCount() {
                return mTabs.size();
            }
        });
        // Swiping moves the tab highlight; the tab click listeners below move the pager the other
        // way.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        // Drops buttons from an earlier bind so button i still matches mTabs entry i.
        mTabsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mTabs.size(); i++) {
            // Final copy of the index for the click listener.
            final int position = i;
            ViewPagerTabButton tab = (ViewPagerTabButton) inflater.inflate(R.layout.tab_fixed, mTabsLayout, false);
            tab.setStyle(styleSheet);
            // Zero width with weight 1 makes the buttons share the row equally.
            tab.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabsLayout.addView(tab);
        }
        // A single tab is hidden, since there is nothing to switch to.
        TextUtility.setViewVisibility(mTabsLayout, mTabs.size() > 1 ? View.VISIBLE : View.GONE);
        updateTabTitles();

        int currentPosition = 0;
        Bundle args = getArguments();
        // Opens on the invitations page when the arguments ask for it; indexOf gives -1 without
        // Quick Meetings, and Math.max turns that into page 0.
        if (args != null && QMBundleKeys.MYSCHEDULE_SHOW_MEETING_INVITES_AND_NOTIFICATIONS.equals(args.getString(QMBundleKeys.MYSCHEDULE_LISTING_TYPE))) {
            currentPosition = Math.max(mTabs.indexOf(QPMySchedule.MY_SCHEDULE_AND_MEETINGS_TAB.MeetingInvitationsAndResponsesListFragment), 0);
        }
        mViewPager.setCurrentItem(currentPosition);
        // Highlights the starting tab directly rather than relying on the page listener.
        selectTab(currentPosition);
    }

    /**
     * The Invites tab shows the number of invitations still to answer
     */
    private void updateTabTitles() {
        // Nothing to update until setupFragment has found the tab row.
        if (mTabsLayout == null) {
            return;
        }
        // Bounded by both counts so neither the tab list nor the button row is indexed past its
        // end.
        for (int i = 0; i < mTabs.size() && i < mTabsLayout.getChildCount(); i++) {
            QPMySchedule.MY_SCHEDULE_AND_MEETINGS_TAB tab = mTabs.get(i);
            // Localized label, with the tab's own label as fallback.
            String title = L.getString(tab.getLabelStringKey(), tab.getLabel());
            if (tab == QPMySchedule.MY_SCHEDULE_AND_MEETINGS_TAB.MeetingInvitationsAndResponsesListFragment && !isUserLoggedOut()) {
                // This tab exists only when Quick Meetings is present, so the component is
                // non-null here; 2 pending invitations give the label plus " (2)", and 0 leaves
                // the label plain.
                int pendingInvites = mQPQuickMeetingsComponent.getMeetingDAO().getNumberOfPendingInvites(getQPQuickEvent().getQPUserManager().getUserAttendeeId());
                if (pendingInvites > 0) {
                    title = title + " (" + pendingInvites + ")";
                }
            }
            ((TextView) mTabsLayout.getChildAt(i)).setText(title);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
            View tab = mTabsLayout.getChildAt(i);
            // The tab at the position is marked selected and set bold; every other tab is cleared
            // and set normal.
            tab.setSelected(i == position);
            if (tab instanceof TextView) {
                ((TextView) tab).setTypeface(Typeface.defaultFromStyle(i == position ? Typeface.BOLD : Typeface.NORMAL));
            }
        }
    }

    private boolean isUserLoggedOut() {
        return !getQPQuickEvent().getQPUserManager().getUserLoggedIn();
    }

    private void showLogOnView() {
        Intent logOnIntent = getQPQuickEvent().getQPUserManager().getLogOnView();
        Bundle bundle = new Bundle();
        // Flags the start as a login request and copies the log-on intent's own component_id back
        // into its extras.
        bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
        bundle.putString("component_id", logOnIntent.getStringExtra("component_id"));
        logOnIntent.putExtras(bundle);
        startActivity(logOnIntent);
    }

    /**
     * Gets My Schedule (getMySchedule) and the meetings (getMyMeetings) from the server, then reloads the pages.
     */
    private void refreshFromServer(final boolean showFailure) {
        // A refresh already running absorbs this call.
        if (mPendingRefreshes > 0) {
            return;
        }
        mRefreshFailed = false;
        // Counts the requests about to start: 0, 1 or 2; with neither component no callback
        // arrives and nothing reloads.
        mPendingRefreshes = (mQPMyScheduleComponent != null ? 1 : 0) + (mQPQuickMeetingsComponent != null ? 1 : 0);
        QMCallback<Boolean> callback = new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean success, Exception e) {
                // Fragment detached: the counter is reset so a later refresh can start.
                if (getActivity() == null) {
                    mPendingRefreshes = 0;
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result counts as a failure as well.
                        mRefreshFailed |= success == null || !success;
                        mPendingRefreshes--;
                        // Only the answer that brings the count to zero reloads, and only while
                        // the fragment is still added.
                        if (mPendingRefreshes <= 0 && isAdded()) {
                            mPendingRefreshes = 0;
                            // The toast appears only for a refresh started from the menu; the one
                            // from onCreate passes false.
                            if (mRefreshFailed && showFailure) {
                                ActivityUtility.showShortToastMessage(mContext, getString(R.string.agenda_refresh_failed));
                            }
                            reloadPages();
                        }
                    }
                });
            }
        };
        // Both requests share one callback, which is why it counts answers.
        if (mQPMyScheduleComponent != null) {
            mQPMyScheduleComponent.refresh(callback);
        }
        if (mQPQuickMeetingsComponent != null) {
            mQPQuickMeetingsComponent.getMyMeetings(callback, null);
        }
    }

    private void reloadPages() {
        List<Fragment> pages = getChildFragmentManager().getFragments();
        // The child fragment list may be null and is checked before use.
        if (pages != null) {
            for (Fragment page : pages) {
                // Only attached list pages reload; instanceof also skips null entries.
                if (page instanceof QMListLoaderFragment && page.isAdded()) {
                    ((QMListLoaderFragment) page).refresh();
                }
            }
        }
        updateTabTitles();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.agendaMenuRefresh, Menu.NONE, R.string.agenda_refresh);
        if (mQPQuickMeetingsComponent != null) {
            menu.add(Menu.NONE, R.id.agendaMenuNewMeeting, Menu.NONE, R.string.agenda_new_meeting);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.agendaMenuRefresh) {
            // Logged-out users are sent to log on instead of refreshing.
            if (isUserLoggedOut()) {
                showLogOnView();
            } else {
                refreshFromServer(true);
            }
            return true;
        } else if (item.getItemId() == R.id.agendaMenuNewMeeting) {
            // Creating a meeting also needs a logged-in user.
            if (isUserLoggedOut()) {
                showLogOnView();
            } else {
                startActivity(mQPQuickMeetingsComponent.getNewMeetingIntent(mContext, null));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
