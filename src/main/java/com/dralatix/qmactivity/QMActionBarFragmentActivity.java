/*
 * Base activity for Quick Event screens that use the support action bar. onCreate resolves the
 * screen's component and quick event from the intent extras, or from the saved state after a
 * restart, and falls back to the current and then the container event; the style sheet is derived
 * from that event. Subclasses call setupActivity after setContentView to style the bar, title and
 * background. Lifecycle callbacks report analytics on start and start the cache worker on resume.
 * On destroy they hand the screen receiver and cursor table back to QMCommon. Progress changes are
 * posted to the UI thread, so hosted fragments may call them from any thread.
 */
package com.dralatix.qmactivity;

import android.content.BroadcastReceiver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.dralatix.developer.QMDeveloperTools;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.receiver.ScreenReceiver;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;
import com.dralatix.webservice.CacheWorker;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Base action bar activity of a Quick Event screen. It finds the quick event and the component of the screen from
 * the extras (snapEventAppId, component_id, list_item_index), styles the action bar and reports analytics.
 * Subclasses set their content view, then call {@link #setupActivity()}, {@link #bindContents()} and {@link #styleViews()}.
 */
public abstract class QMActionBarFragmentActivity extends ActionBarActivity implements QMFragmentInterface {

	/**
	 * Created in onCreate and passed to QMCommon in both initActivity and onDestroy, so the same
	 * instance is set up and released.
	 */
	private BroadcastReceiver mScreenReceiver;

	/**
	 * Stays -1 until onCreate copies the index that QMCommon derived from the bundle.
	 */
	private int qComponentIndex = -1;
	/**
	 * Holds the cursors registered through manageCursor under a tag. The table comes from QMCommon
	 * and is handed back to it in onDestroy.
	 */
	private Hashtable<String, Cursor> qCursorsRepo;
	private boolean mIsLoadingProgressBarVisible = false;
	/**
	 * Left and right presses typed so far. The list is kept until QMDeveloperTools reports that
	 * the sequence launched an action.
	 */
	private ArrayList<QMDeveloperTools.DEV_CONSOLE_KEYS> mDevConsoleKeyPresses = new ArrayList<QMDeveloperTools.DEV_CONSOLE_KEYS>();

	protected QPComponent qpComponent;
	protected QPQuickEvent qpQuickEvent;
	protected QPStyleSheet styleSheet;
	protected QPSharedPreferenceUtility mSharedPrefUtil;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before the content view is set, which is why this runs
		// in onCreate ahead of any subclass setContentView. The determinate bar is requested only
		// when a subclass opts in.
		if (shouldRequestActionBarDeterminateProgressBar()) {
			supportRequestWindowFeature(Window.FEATURE_PROGRESS);
		}
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		mScreenReceiver = new ScreenReceiver();
		// After a restart the saved state is used instead of the intent. onSaveInstanceState
		// copies every extra into it, so the same keys are found either way.
		Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		QMCommon.initActivity(bundle, this, mScreenReceiver);
		qComponentIndex = QMCommon.getComponentIndex();
		qCursorsRepo = QMCommon.getCursorsRepo();

		qpQuickEvent = QMCommon.initQPSnapEvent(this, bundle);
		qpComponent = QMCommon.initQPComponent(bundle);
		// Lookup order: the event from the bundle, else the component's own event, else the
		// current event, else the container event.
		if (qpQuickEvent == null && qpComponent != null) {
			qpQuickEvent = qpComponent.getQPQuickEvent();
		}
		if (qpQuickEvent == null) {
			// no event in the extras: the current event, else the container
			QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
			qpQuickEvent = multiEventManager.getCurrentQuickEvent();
			if (qpQuickEvent == null) {
				qpQuickEvent = multiEventManager.getContainerQuickEvent();
			}
		}
		// Depends on qpQuickEvent being resolved above, because getStyleSheet reads the sheet from
		// that event.
		styleSheet = getStyleSheet();
		mSharedPrefUtil = new QPSharedPreferenceUtilityCore(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to the screen reports its view again.
		reportEventAnalytics();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// send what was queued while offline
		CacheWorker.getInstance(getApplicationContext()).start();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret;

		// The search key is consumed here and never reaches super.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			ActivityUtility.showDebugMessage(this, "Search clicked");
			launchSearchView();
			ret = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// the left and right keys type the developer console's unlock combinations
				mDevConsoleKeyPresses.add(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? QMDeveloperTools.DEV_CONSOLE_KEYS.left : QMDeveloperTools.DEV_CONSOLE_KEYS.right);
				// A true result means a combination matched and its action launched. The list
				// restarts empty so that the next combination is typed from scratch.
				if (QMDeveloperTools.scanAndLaunchDevConsoleAction(this, mDevConsoleKeyPresses, qpQuickEvent)) {
					mDevConsoleKeyPresses.clear();
				}
			}
			// Arrow keys still reach super after being recorded, so normal key navigation keeps
			// working.
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		case android.R.id.home:
			// the app icon goes home: the event's main screen
			QMCommon.goToHomeScreen(this, qpComponent != null);
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Shows or hides the action bar (see {@link #shouldShowActionBar()}), sets the title and the background.
	 * Call it after setContentView.
	 */
	protected void setupActivity() {
		ActionBar actionBar = getSupportActionBar();
		if (shouldShowActionBar()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(styleSheet.getBarTintColor()));
		} else {
			actionBar.hide();
		}

		// The title comes from getActivityTitle, which subclasses may override. The background
		// follows the component's name and the event's layout.
		setActivityTitle(getActivityTitle());
		setBackground();
	}

	protected abstract void styleViews();

	protected abstract void bindContents();

	@Override
	public void refresh() {
		bindContents();
	}

	/**
	 * @return the title passed in the extras (activity_title), else the title of the component
	 */
	protected String getActivityTitle() {
		String title = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("activity_title")) {
			title = extras.getString("activity_title");
		} else if (qpComponent != null && qpComponent.getTitle() != null) {
			title = qpComponent.getTitle();
		}
		return title;
	}

	public void setActivityTitle(String title) {
		setTitle(title);
	}

	protected void setBackground() {
		try {
			// Screens without a component pass an empty name. Any exception from the background
			// setup is printed and the screen carries on without it.
			String name = qpComponent != null ? qpComponent.getName() : "";
			QMCommon.setBackground(this, name, qpQuickEvent.getLayout(), qpQuickEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setBackground(final int resource) {
		try {
			QMCommon.setBackground(this, resource, styleSheet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setBackgroundColor(final int color) {
		try {
			QMCommon.setBackgroundColor(this, color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void launchSearchView() {
		QMCommon.launchSearchView(this);
	}

	/**
	 * @return false to hide the action bar of this screen
	 */
	protected boolean shouldShowActionBar() {
		return true;
	}

	/**
	 * @return true to request the determinate progress bar of the action bar (see {@link #setProgressBarStatus(int)})
	 */
	protected boolean shouldRequestActionBarDeterminateProgressBar() {
		return false;
	}

	/**
	 * Styles the titles of the options menu items with the style sheet.
	 */
	public void updateOptionsMenuTitle(Menu menu) {
		updateOptionsMenuTitle(menu, styleSheet);
	}

	/**
	 * Static so that QMFragment can style menus with its own style sheet. Each item with a
	 * non-empty title has its title replaced by a span in the header title colour at the options
	 * text size, read as dip because of the true flag. Items with empty titles keep their titles
	 * unchanged.
	 */
	static void updateOptionsMenuTitle(Menu menu, QPStyleSheet styleSheet) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (!TextUtils.isEmpty(item.getTitle())) {
				SpannableString title = new SpannableString(item.getTitle().toString());
				title.setSpan(new ForegroundColorSpan(styleSheet.getHeaderTitleColor()), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.setSpan(new AbsoluteSizeSpan((int) styleSheet.getOptionsTextSize(), true), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				item.setTitle(title);
			}
		}
	}

	/**
	 * @return whether the options menu item with this id is shown
	 */
	protected boolean getMenuItemIsVisible(int menuItemId) {
		return true;
	}

	/**
	 * Shows the dialog fragment under the tag, replacing a dialog already shown under it.
	 */
	public void launchDialog(DialogFragment dialogFragment, String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// A dialog already shown under the same tag is removed in the same transaction, so only
		// one dialog per tag is shown. Adding the transaction to the back stack lets the back key
		// undo it.
		Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		dialogFragment.show(ft, tag);
	}

	@Override
	public void setLoadingProgressBarVisible(final boolean flag) {
		// The flag and the indicator are both set inside the UI runnable.
		// isLoadingProgressBarVisible therefore reports what has been applied, not a request that
		// is still queued.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mIsLoadingProgressBarVisible = flag;
				setSupportProgressBarIndeterminateVisibility(flag);
			}
		});
	}

	@Override
	public boolean isLoadingProgressBarVisible() {
		return mIsLoadingProgressBarVisible;
	}

	@Override
	public void setProgressBarStatus(final int status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The value goes straight to setSupportProgress, whose range ends at 10000.
				// QMWebFragment multiplies page progress by 100, so a page at 55% becomes 5500.
				setSupportProgress(status);
			}
		});
	}

	@Override
	public void runOnActivityUiThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	@Override
	public QPComponent getQPComponent() {
		return qpComponent;
	}

	@Override
	public QPQuickEvent getQPQuickEvent() {
		return qpQuickEvent;
	}

	public QPComponent getQPComponentByName(String name) {
		return qpQuickEvent.getQPComponentsByName().get(name);
	}

	public QPStyleSheet getStyleSheet() {
		return qpQuickEvent.getStyleSheet();
	}

	public int getComponentIndex() {
		return qComponentIndex;
	}

	protected void manageCursor(final Cursor cursor, final String tag) {
		QMCommon.manageCursor(qCursorsRepo, cursor, tag);
	}

	/**
	 * Package-private and final. It is called from onStart with the subclass's view key and
	 * parameters, which default to "listing:primary" and one empty parameter.
	 */
	final void reportEventAnalytics() {
		if (shouldReportAnalytics()) {
			QMAnalyticsHelper.reportAnalytics(this, qpComponent, getAnalyticsViewKey(), getAnalyticsParams());
		}
	}

	/**
	 * Uses the same opt-out as the view report. reportAnalyticsWithName below has no such check,
	 * and it identifies the component by name instead of using the resolved one.
	 */
	public void reportAnalytics(String event, String... param) {
		if (shouldReportAnalytics()) {
			QMAnalyticsHelper.reportAnalytics(this, qpComponent, event, param);
		}
	}

	public void reportAnalyticsWithName(String componentName, String event, String... param) {
		QMAnalyticsHelper.reportAnalytics(this, componentName, event, param);
	}

	public boolean shouldReportAnalytics() {
		return true;
	}

	protected String getAnalyticsViewKey() {
		return "listing:primary";
	}

	protected String[] getAnalyticsParams() {
		// A single empty string rather than an empty array, so the helper always receives one
		// parameter.
		String[] params = {""};
		return params;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The application status is reset only by screens that report analytics.
		if (shouldReportAnalytics()) {
			QMCommon.resetApplicationStatus(this);
		}
	}

	@Override
	protected void onDestroy() {
		// QMCommon releases the receiver and cursors before super.onDestroy runs.
		QMCommon.onDestroy(this, mScreenReceiver, qCursorsRepo);
		super.onDestroy();
	}

	/**
	 * Get all of the extras passed in to the activity
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (getIntent().getExtras() != null) {
			// Saving the extras lets onCreate rebuild the same event and component from
			// savedInstanceState.
			outState.putAll(getIntent().getExtras());
		}
	}

}
