/*
 * Hosts My Events and, on demand, Find Events, and drives downloading an event from the catalogue
 * into My Events. downloadSnapEvent checks that the event exists and, if private, has a password.
 * It then either downloads at once or parks the app id and password in the pending fields until
 * the language dialog answers, and startDownload consumes them and hands the work to
 * SnapEventDownloadService. Download broadcasts come back through the OnDownloadReceiver methods,
 * which update My Events on the UI thread. Scanned codes and info lookups go through the container
 * component, and their answers arrive in the SnapFactory callbacks.
 */
package com.dralatix.snap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.conference.languages.LanguageSelectDialogFragment;
import com.dralatix.conference.languages.data.QPLocale;
import com.dralatix.core.QPContext;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qrcode.IntentIntegrator;
import com.dralatix.qrcode.IntentResult;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.service.OnDownloadReceiver;
import com.dralatix.quickstart.service.DatabaseUpdateService;
import com.dralatix.quickstart.service.SnapDownloadReceiverHelper;
import com.dralatix.quickstart.service.SnapEventDownloadService;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;

import java.util.ArrayList;

/**
 * The container's main view: My Events, with Find Events over it; the events are added by key, by scanning a
 * code or from the catalogue, downloaded (with progress and cancel), opened and removed here.
 * Opening an event returns RESULT_OK with applicationStartEventChosen to ApplicationStart.
 */
public class SnapMainFragmentActivity extends QMActionBarFragmentActivity implements
		MySnapEventsFragment.OnSnapEventActionListener, SnapFindEventsFragment.SnapEventDownloadListener,
		SnapFactory.SnapFactoryGetSnapInfoCallback, LanguageSelectDialogFragment.OnLanguageSelectedListener,
		OnDownloadReceiver {

	/**
	 * Fragments are found again by these tags after the activity is recreated, so they are not
	 * added twice.
	 */
	private static final String MY_EVENTS_TAG = "mySnapEvents";
	private static final String FIND_EVENTS_TAG = "findSnapEvents";

	private QPContainerComponent mQPContainerComponent;
	private SnapEventDAO mSnapEventDAO;
	private MySnapEventDAO mMySnapEventDAO;
	private SnapFactory mFactory;
	private SnapDownloadReceiverHelper mSnapDownloadReceiverHelper;

	private MySnapEventsFragment mMySnapEventsFragment;
	private SnapFindEventsFragment mSnapFindEventsFragment;

	// the event waiting for its language to be chosen, and its password
	private String mPendingAppId;
	/**
	 * Kept empty rather than null, as the download service receives this value directly.
	 */
	private String mPendingPassword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment_activity_basic);
		setupActivity();

		// The receiver is registered before the update service starts, and it is unregistered in
		// onDestroy.
		mSnapDownloadReceiverHelper = new SnapDownloadReceiverHelper(this);
		mSnapDownloadReceiverHelper.register(this);
		// The update service is started with DATABASE_UPDATE_SHOULD_START_IMMEDIATELY set to
		// false.
		Intent intent = new Intent(this, DatabaseUpdateService.class);
		intent.putExtra(DatabaseUpdateService.DATABASE_UPDATE_SHOULD_START_IMMEDIATELY, false);
		startService(intent);

		// Only My Events is created here when missing. Find Events is restored by tag if it
		// existed; otherwise it waits for onSnapSearchClicked.
		mMySnapEventsFragment = (MySnapEventsFragment) getSupportFragmentManager().findFragmentByTag(MY_EVENTS_TAG);
		mSnapFindEventsFragment = (SnapFindEventsFragment) getSupportFragmentManager().findFragmentByTag(FIND_EVENTS_TAG);
		if (mMySnapEventsFragment == null) {
			mMySnapEventsFragment = MySnapEventsFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.content, mMySnapEventsFragment, MY_EVENTS_TAG).commit();
		}
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// The component must be a QPContainerComponent or the cast throws, and both DAOs and the
		// factory depend on it.
		mQPContainerComponent = (QPContainerComponent) qpComponent;
		mSnapEventDAO = mQPContainerComponent.getSnapEventDAO();
		mMySnapEventDAO = mQPContainerComponent.getMySnapEventDAO();
		// The factory shows this activity's error, lock and info dialogs.
		mFactory = new SnapFactory(this, mMySnapEventDAO, null, this, null);

		// My Events is the first screen of the container: there is nothing to go up to
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		setActivityTitle(getString(R.string.SNAP_MY_EVENTS_TITLE));
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		// Reloads My Events, so the fragment must already exist.
		mMySnapEventsFragment.refresh();
	}

	@Override
	public boolean shouldReportAnalytics() {
		// My Events and Find Events report their own views
		return false;
	}

	/*
	==============================================================
	My Events delegate methods
	==============================================================
	 */
	@Override
	public void onSnapSearchClicked() {
		if (mSnapFindEventsFragment == null) {
			mSnapFindEventsFragment = SnapFindEventsFragment.newInstance();
			// executePendingTransactions attaches the new fragment at once, so update() below does
			// not run on an unattached fragment.
			getSupportFragmentManager().beginTransaction().add(R.id.fargmentContainer, mSnapFindEventsFragment, FIND_EVENTS_TAG).commit();
			getSupportFragmentManager().executePendingTransactions();
		}
		setActivityTitle(L.getString(L.LABEL_SNAP_FIND_EVENTS, getString(R.string.SNAP_SEARCH_HINT)));
		mSnapFindEventsFragment.update();
	}

	@Override
	public void onEnterKeyClicked() {
		// My Events shows the key dialog; the search it may cover is left as it is
	}

	/**
	 * Makes the event the current one, parses it and lets My Events hand it to ApplicationStart.
	 */
	@Override
	public void onMySnapEventLaunch(QPMySnapEvent event) {
		String appId = event.getAppId();
		// The event is made current before its globals are parsed, and the snap manager is asked
		// only afterwards. If the manager still does not know the app id, the current event is
		// reset so no half-opened event stays current, and an error is shown instead of launching.
		mQPContainerComponent.setAsCurrentQuickEvent(event);

		QMGlobalsXMLParser globalsXMLParser = new QMGlobalsXMLParser(this, new QPContext(appId));
		globalsXMLParser.start(this);
		if (QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(appId) != null) {
			mMySnapEventsFragment.launchEvent(event);
		} else {
			QPMultiEventManagerImpl.getInstance().resetCurrentSnapEvent();
			mFactory.showErrorDialog(getString(R.string.SNAP_EVENT_OPEN_FAILED_TITLE), getString(R.string.SNAP_EVENT_OPEN_FAILED_MESSAGE));
		}
	}

	@Override
	public void onShouldCancelSnapEventDownload(QPMySnapEvent event) {
		SnapEventDownloadService.cancelDownload(this);
	}

	/*
	==============================================================
	Download
	==============================================================
	 */

	/**
	 * Downloads the event of the catalogue into My Events. A private event asks for its password first; an event
	 * in several languages asks for its language when the container offers a choice of languages.
	 *
	 * @param appId    the event
	 * @param password the event's password, empty for a public event
	 */
	@Override
	public void downloadSnapEvent(String appId, String password) {
		// init returns an object that is invalidated on every path out of this method, including
		// both early returns.
		QPSnapEvent snapEvent = mSnapEventDAO.init(appId);
		if (!snapEvent.exists()) {
			snapEvent.invalidate();
			mFactory.showErrorDialog(L.getString(L.ALERT_ERROR_MESSAGE, getString(R.string.ALERT_ERROR_MESSAGE)),
					L.getString(L.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE, getString(R.string.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE)));
			return;
		}

		// A private event with no password stops here, and the lock dialog asks for it.
		if (QPSnapEvent.ACCESS_PRIVATE.equals(snapEvent.getAccess()) && TextUtils.isEmpty(password)) {
			snapEvent.invalidate();
			mFactory.showEventLockDialog(appId);
			return;
		}

		// The pending fields carry the event across the language dialog, which answers later
		// through OnLanguageSelected or OnLanguageDialogDismissed.
		mPendingAppId = appId;
		mPendingPassword = password == null ? "" : password;
		ArrayList<QPLocale> locales = SnapLocaleManager.getInstance().getAvailableLanguages(snapEvent.getLocales(), snapEvent.getLanguages());
		// The dialog appears only when the container enables locales and the event offers more
		// than one. An event in a single language, or any event while locales are off, downloads
		// at once.
		if (getQPQuickEvent().isLocaleEnabled() && locales.size() > 1) {
			LanguageSelectDialogFragment frag = LanguageSelectDialogFragment.getInstance();
			frag.setCurrentEvent(snapEvent);
			launchDialog(frag, "language");
			frag.showCachedLocales();
		} else {
			startDownload();
		}
		snapEvent.invalidate();
	}

	private void startDownload() {
		// The pending app id is taken and cleared first. A second call with nothing pending, or a
		// call after the dialog was dismissed, therefore returns without doing anything.
		String appId = mPendingAppId;
		mPendingAppId = null;
		if (appId == null || !ActivityUtility.isOnlineForAction(this)) {
			return;
		}

		// The event is fetched again by app id, since this can run later from the language dialog,
		// after downloadSnapEvent has invalidated its own instance.
		QPSnapEvent snapEvent = mSnapEventDAO.init(appId);
		SnapEventDownloadService.startDownload(this, snapEvent, mSnapEventDAO, mMySnapEventDAO, mPendingPassword);
		snapEvent.invalidate();
		mPendingPassword = "";
		// Puts the app id at 0 in MySnapEventsFragment.mDownloading before the refresh below, so
		// the refreshed list already sees it.
		MySnapEventsFragment.mDownloading.put(appId, 0);

		// back to My Events, where the download shows
		hideSearch();
		mMySnapEventsFragment.refresh();
	}

	private void hideSearch() {
		// Find Events is hidden only when the search shows, but the title goes back to My Events
		// either way.
		if (mMySnapEventsFragment.isSearchVisible()) {
			if (mSnapFindEventsFragment != null) {
				mSnapFindEventsFragment.hideSearch();
			}
			mMySnapEventsFragment.resetControls();
		}
		setActivityTitle(getString(R.string.SNAP_MY_EVENTS_TITLE));
	}

	/*
	==============================================================
	Language select delegate methods
	==============================================================
	 */
	@Override
	public void OnLanguageSelected(QPLocale qpLocale) {
		// Goes on with the event parked by downloadSnapEvent.
		startDownload();
	}

	@Override
	public void OnLanguageListLoaded(ArrayList<QPLocale> locales) {
	}

	@Override
	public void OnLanguageDialogDismissed() {
		// Clearing the pending event means a later startDownload finds nothing and starts no
		// download.
		mPendingAppId = null;
		mPendingPassword = "";
	}

	/*
	==============================================================
	OnDownloadReceiver delegate methods
	==============================================================
	 */
	@Override
	public void onDownloadStarted(Intent intent) {
	}

	@Override
	public void onDownloadProgressChange(final Intent intent) {
		// Receiver callbacks post their work to the UI thread before touching the fragment. The
		// extras must be present, with the percentage under SnapAppDownloadProgress and the app id
		// under snapAppId.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMySnapEventsFragment.updateMyEventProgress(intent.getExtras().getInt("SnapAppDownloadProgress"),
						intent.getExtras().getString("snapAppId"));
			}
		});
	}

	@Override
	public void onDownloadFinished(final Intent intent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String appId = intent.getExtras().getString("snapAppId");
				// Reports a Container analytics event before forcing the row to 100 and reloading
				// the list.
				reportAnalyticsWithName("Container", "success:primary", appId);
				mMySnapEventsFragment.updateMyEventProgress(100, appId);
				mMySnapEventsFragment.refresh();
			}
		});
	}

	@Override
	public void onDownloadFailed(Intent intent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The list is reloaded before the error dialog shows.
				mMySnapEventsFragment.refresh();
				mFactory.showErrorDialog(L.getString(L.ALERT_ERROR_MESSAGE, getString(R.string.ALERT_ERROR_MESSAGE)),
						L.getString(L.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE, getString(R.string.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE)));
			}
		});
	}

	@Override
	public void onDownloadCanceled(Intent intent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMySnapEventsFragment.refresh();
			}
		});
	}

	/*
	==============================================================
	Scanned codes and event info
	==============================================================
	 */

	/**
	 * A scanned code holds the URL of an event's info, or the event's key.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		// A null or empty result is ignored.
		if (scanResult != null && !TextUtils.isEmpty(scanResult.getContents())) {
			String contents = scanResult.getContents().trim();
			if (contents.startsWith("http://") || contents.startsWith("https://")) {
				mQPContainerComponent.getEventInfo(mFactory.getSnapEventSynopsisCallback(SnapFactory.SNAP_GET_INFO_TARGET.qrscan), contents);
			} else {
				mQPContainerComponent.getEventSynopsis(mFactory.getSnapEventSynopsisCallback(SnapFactory.SNAP_GET_INFO_TARGET.qrscan), contents);
			}
		}
	}

	@Override
	public void getInfoDidFinish(final QPSnapEvent qpSnapEvent, Bundle bundle) {
		// The app id is read on the calling thread; only the dialog is posted to the UI thread.
		final String appId = qpSnapEvent.getAppId();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mFactory.showEventInfo(appId);
			}
		});
	}

	@Override
	public void getInfoDidFailWithMessage(String errorMessage, Bundle bundle) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Every failure shows the key-not-found message, and the errorMessage received is
				// not shown.
				mFactory.showErrorDialog(L.getString(L.ALERT_ERROR_MESSAGE, getString(R.string.ALERT_ERROR_MESSAGE)),
						getString(R.string.SNAP_EVENT_KEY_NOT_FOUND));
			}
		});
	}

	/**
	 * Back closes Find Events; on My Events it sends the app to the background, as ApplicationStart does.
	 */
	@Override
	public void onBackPressed() {
		// Back first pops any fragment back stack, then closes the search. Only after that does it
		// move the task to the back, which leaves the activity running instead of finishing it.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else if (mMySnapEventsFragment.isSearchVisible()) {
			hideSearch();
		} else {
			moveTaskToBack(true);
		}
	}

	@Override
	public void onDestroy() {
		// The null check covers an activity destroyed before onCreate created the helper.
		if (mSnapDownloadReceiverHelper != null) {
			mSnapDownloadReceiverHelper.unregisterReceiver();
		}
		super.onDestroy();
	}
}
