package com.dralatix.conference.start.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralatix.conference.bannerads.QPBannerAdsComponent;
import com.dralatix.conference.bannerads.view.BannerAdCallback;
import com.dralatix.conference.bannerads.view.BannerAdController;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.start.QPStartComponent;
import com.dralatix.conference.start.adapter.DrawerItem;
import com.dralatix.conference.start.adapter.MainDrawerMenuAdapter;
import com.dralatix.conference.start.event.MainDrawerComponentSelectedEvent;
import com.dralatix.conference.start.event.MainDrawerStatusEvent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.safety2015.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The event's main screen (the Start component's main view): a drawer lists home (the Start component, whose main
 * fragment is the activity feed), then the event's visible components by position, with their unread/pending badges,
 * and the content area shows the selected component's main fragment, home first.
 * A component without a main fragment opens its main view instead; one that needs a log in opens the log in first.
 * Below the content, the event's banner ads rotate while the screen is shown; a tap opens the ad's link.
 */
public class MainDrawerFragmentActivity extends QMActionBarFragmentActivity implements BannerAdCallback {

    static final int INTENT_LOGIN_FOR_COMPONENT = 62;
    private static final String SELECTED_COMPONENT_ID = "mainDrawerSelectedComponentId";
    private static final String COMPONENT_ID_AWAITING_LOGIN = "mainDrawerComponentIdAwaitingLogin";

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private ActionBarDrawerToggle mDrawerToggle;
    private MainDrawerMenuAdapter mMenuAdapter;
    private ArrayList<DrawerItem> mDrawerItems = new ArrayList<DrawerItem>();
    private String mSelectedComponentId;
    private String mComponentIdAwaitingLogin;
    private BannerAdController mBannerAdController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_drawer);
        setupActivity();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerListView = (ListView) findViewById(R.id.drawerListView);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.MAIN_DRAWER_OPEN, R.string.MAIN_DRAWER_CLOSE) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // the badges may have changed since the drawer was last shown
                mMenuAdapter.notifyDataSetChanged();
                QPEventBus.getInstance().post(new MainDrawerStatusEvent(false));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                QPEventBus.getInstance().post(new MainDrawerStatusEvent(true));
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectComponent(mDrawerItems.get(position).getQPComponent());
            }
        });

        bindContents();
        styleViews();

        if (savedInstanceState == null) {
            if (!mDrawerItems.isEmpty()) {
                selectComponent(mDrawerItems.get(0).getQPComponent());
            }
        } else {
            // the fragment manager has put the selected component's fragment back
            mComponentIdAwaitingLogin = savedInstanceState.getString(COMPONENT_ID_AWAITING_LOGIN);
            QPComponent selectedComponent = qpQuickEvent.getQPComponentsById().get(savedInstanceState.getString(SELECTED_COMPONENT_ID));
            if (selectedComponent != null) {
                showAsSelected(selectedComponent);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
        // the developer setting "show the main drawer": the event's main screen opens with its drawer shown
        if (savedInstanceState == null && mSharedPrefUtil.getBooleanSharedPreferences(qpQuickEvent.getQPContext(), "settingDev_showDrawerMainEvent", false)) {
            mDrawerLayout.openDrawer(mDrawerListView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMenuAdapter.notifyDataSetChanged();
        // a controller rotates once: it listens for the database swaps from its start
        if (qpQuickEvent.isBannerAdEnabled()) {
            QPBannerAdsComponent bannerAdsComponent = (QPBannerAdsComponent) qpQuickEvent.getQPComponentsByName().get(QPBannerAdsComponent.getComponentName());
            mBannerAdController = bannerAdsComponent.createBannerAdController(this, (ImageView) findViewById(R.id.bannerAdImageView), this);
            mBannerAdController.startRotate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBannerAdController != null) {
            mBannerAdController.stopRotate();
        }
    }

    @Override
    public void onBannerAdClick(String link, String bannerAdId, String componentName) {
        // the controller opens the ad's link itself
    }

    @Override
    public void onBannerAdChange(String bannerAdId) {
    }

    @Override
    public String getOnBannerAdClickAnalyticsEvent() {
        return "HomeView";
    }

    /**
     * The drawer lists this component (the Start component: home) first, then the visible components by position.
     */
    @Override
    protected void bindContents() {
        ArrayList<QPComponent> components = new ArrayList<QPComponent>();
        for (QPComponent component : qpQuickEvent.getQPComponents()) {
            if (component.isVisible() && !QPStartComponent.getComponentName().equals(component.getName())) {
                components.add(component);
            }
        }
        Collections.sort(components, new Comparator<QPComponent>() {
            @Override
            public int compare(QPComponent lhs, QPComponent rhs) {
                return lhs.getPosition() - rhs.getPosition();
            }
        });
        QPComponent startComponent = qpQuickEvent.getQPComponentsByName().get(QPStartComponent.getComponentName());
        if (startComponent != null) {
            components.add(0, startComponent);
        }

        mDrawerItems.clear();
        for (QPComponent component : components) {
            DrawerItem drawerItem = new DrawerItem().setTitle(component.getTitle());
            drawerItem.setQPComponent(component);
            mDrawerItems.add(drawerItem);
        }
        mMenuAdapter = new MainDrawerMenuAdapter(this, qpQuickEvent, R.layout.main_drawer_row, mDrawerItems);
        mDrawerListView.setAdapter(mMenuAdapter);

        QPComponent selectedComponent = qpQuickEvent.getQPComponentsById().get(mSelectedComponentId);
        if (selectedComponent != null) {
            showAsSelected(selectedComponent);
        }
    }

    @Override
    protected void styleViews() {
        mDrawerListView.setBackgroundColor(styleSheet.getNavigationBackgroundColor());
    }

    /**
     * Shows the component: its main fragment in the content area, else its main view.
     * A component that requires a log in opens the log in first, and is shown once the user has logged in.
     */
    void selectComponent(QPComponent component) {
        mDrawerLayout.closeDrawer(mDrawerListView);
        QPEventBus.getInstance().post(new MainDrawerComponentSelectedEvent(component.getComponentId()));

        if (component.isLoginRequired()) {
            mComponentIdAwaitingLogin = component.getComponentId();
            Intent logOnIntent = qpQuickEvent.getQPUserManager().getLogOnView();
            startActivityForResult(logOnIntent, INTENT_LOGIN_FOR_COMPONENT);
            return;
        }

        Bundle extras = new Bundle();
        extras.putString("snapEventAppId", qpQuickEvent.getAppId());
        // the game's main view shows its instructions and dates with its list
        QMFragment fragment = component instanceof QPGamificationComponent ? null : component.getMainFragment(extras);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
            showAsSelected(component);
        } else {
            Intent intent = component.getMainViewIntent(this);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    private void showAsSelected(QPComponent component) {
        mSelectedComponentId = component.getComponentId();
        setActivityTitle(component.getTitle());
        for (int i = 0; i < mDrawerItems.size(); i++) {
            if (mDrawerItems.get(i).getQPComponent() == component) {
                mMenuAdapter.setSelectedPosition(i);
                mDrawerListView.setItemChecked(i, true);
            }
        }
        mMenuAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_LOGIN_FOR_COMPONENT) {
            QPComponent component = qpQuickEvent.getQPComponentsById().get(mComponentIdAwaitingLogin);
            mComponentIdAwaitingLogin = null;
            if (resultCode == RESULT_OK && component != null) {
                selectComponent(component);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Back closes the drawer. Otherwise, in the container, it leaves the event for My Events
     * (ApplicationStart shows them again); a single event app goes to the background, as ApplicationStart does.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mDrawerListView)) {
            mDrawerLayout.closeDrawer(mDrawerListView);
        } else if (QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled()) {
            QPUserManagerCore.sharedUserManager().setUserHasChosenEvent(false, "");
            finish();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SELECTED_COMPONENT_ID, mSelectedComponentId);
        outState.putString(COMPONENT_ID_AWAITING_LOGIN, mComponentIdAwaitingLogin);
    }
}
