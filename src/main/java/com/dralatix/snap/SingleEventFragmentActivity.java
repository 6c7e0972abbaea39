/*
 * Screen that drives the first download of one preconfigured event. On resume it shows either a
 * download prompt or a network error, depending on connectivity. Confirming the prompt asks the
 * container component for the event matching getSingleEventAppId. getEventsDidFinishWithLists
 * saves the first returned event, then starts SnapEventDownloadService directly or after language
 * selection. Download broadcasts update the progress bar. When the download finishes, the event
 * becomes current, its globals XML is parsed, and a button returns RESULT_OK to the caller. The
 * isRefreshing flag, set by the downloading and complete states, keeps refresh from replacing
 * those screens.
 */
package com.dralatix.snap;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.languages.LanguageSelectDialogFragment;
import com.dralatix.conference.languages.data.QPLocale;
import com.dralatix.core.QPContext;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.service.DatabaseUpdateService;
import com.dralatix.quickstart.service.OnDownloadReceiver;
import com.dralatix.quickstart.service.SnapDownloadReceiverHelper;
import com.dralatix.quickstart.service.SnapEventDownloadService;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class SingleEventFragmentActivity
		extends
		QMActionBarFragmentActivity
		implements
		LanguageSelectDialogFragment.OnLanguageSelectedListener,
		SnapFactory.SnapFactoryGetSnapEventsCallback, OnDownloadReceiver {

    private TextView mMsgTitle;
    private TextView mMsgBody;
    private ProgressBar mProgressBar;
	private Button mConfirmBtn;

	/**
	 * True while a download runs or after it completes; refresh does nothing while it is set, so
	 * onResume cannot overwrite those screens. showCancellingDownloading and the error screens
	 * clear it.
	 */
	private boolean isRefreshing = false;

    private QPContainerComponent qpContainerComponent;
    /**
     * The saved event passed to every download start; it is set only in
     * getEventsDidFinishWithLists, so downloads depend on that callback having run. It is
     * invalidated in onDestroy.
     */
    private QPMySnapEvent mSingleSnapEvent;

    private SnapEventDAO mSnapEventDAO;
    private MySnapEventDAO mMySnapEventDAO;
    private SnapDownloadReceiverHelper mSnapDownloadReceiverHelper;
	private SnapFactory mFactory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_event_start);
        // The receiver helper is registered here and unregistered in onDestroy, so download
        // broadcasts reach this activity for its whole life.
        mSnapDownloadReceiverHelper = new SnapDownloadReceiverHelper(this);
        mSnapDownloadReceiverHelper.register(this);
        Intent intent = new Intent(this, DatabaseUpdateService.class);
        intent.putExtra("com.dralatix.quickstart.service.databaseupdateservice.start", false);
        startService(intent);
		setupActivity();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

        // The base component is cast to QPContainerComponent, so this activity requires the
        // container variant; both DAOs come from it.
        qpContainerComponent = (QPContainerComponent) qpComponent;
        mSnapEventDAO = qpContainerComponent.getSnapEventDAO();
        mMySnapEventDAO = qpContainerComponent.getMySnapEventDAO();

        mMsgTitle = (TextView) findViewById(R.id.msgTitle);
        mMsgBody = (TextView) findViewById(R.id.msgBody);
        mProgressBar = (ProgressBar) findViewById(R.id.downloadingProgress);
        mConfirmBtn = (Button) findViewById(R.id.confirmBtn);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		setLoadingProgressBarVisible(false);

		// This activity is passed as the factory's SnapFactoryGetSnapEventsCallback.
		// showDownloadUpdates hands the factory's callback to getEvents, and results return
		// through getEventsDidFinishWithLists or getEventsDidFailWithMessage.
		mFactory = new SnapFactory(this, mMySnapEventDAO, this, null, null);

		setTitle("");
	}

	@Override
	protected void styleViews() {
	}

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-enables the button, which the download prompt disables after a tap.
        mConfirmBtn.setEnabled(true);
        // Call refresh().
        // Refresh should display the message based on the download or getting event statues
        refresh();
    }

	/**
	 * Chooses a screen only when no download is running or finished: online shows the download
	 * prompt, offline shows the network error, whose button calls refresh again.
	 */
	@Override
	public void refresh()
	{
		if (isRefreshing == false) {

			boolean hasConnection = ActivityUtility.isOnline(this);

			if (hasConnection) {
                showDownloadUpdates();
			} else {
                showNetworkError();
			}

		}
	}

	/**
	 * When locales are disabled, the download starts at once with an empty locale. Otherwise the
	 * event's locales are matched against the system locale. On a match, the locale is selected
	 * directly with this activity as listener. With no match, the dialog opens on cached locales
	 * so the user can pick one. UI changes go through runOnUiThread so this works from any thread.
	 */
	private void popLanguageSelectDialog(QPSnapEvent snapEvent){
		if (getQPQuickEvent().isLocaleEnabled() == false)
		{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConfirmBtn.setEnabled(true);
                    showDownloading();
                }
            });
			SnapEventDownloadService.startDownload(this, mSnapEventDAO, mMySnapEventDAO, mSingleSnapEvent, "");
		} else {
			String qpLocale = SnapLocaleManager.getInstance().getSnapEventAvailableLocale(true, snapEvent.getLocales(), QPLocale.getSystemLocale());
			LanguageSelectDialogFragment frag = LanguageSelectDialogFragment.getInstance();

			if(qpLocale != null)
			{
				frag.setOnSelected(this);
				frag.selectLocale(qpLocale, snapEvent.getAppId(), getQPQuickEvent());

			}
			else {
				frag.setCurrentEvent(snapEvent);
				launchDialog(frag, "language");
				frag.showCachedLocales();

			}
		}
	}

	@Override
	protected boolean shouldShowActionBar() {
		return false;
	}

	@Override
	protected void bindContents() {
	}

	/**
	 * Invalidates the held event and unregisters the receiver before the base teardown.
	 */
	@Override
	public void onDestroy() {
		if( mSingleSnapEvent != null ) {
			mSingleSnapEvent.invalidate();
		}
        if(mSnapDownloadReceiverHelper != null) {
            mSnapDownloadReceiverHelper.unregisterReceiver();
        }
		super.onDestroy();
	}

	/**
	 * Returns this activity's own intent, with APPLICATION_START_EVENT_CHOSEN added as true, to
	 * the caller with RESULT_OK, then closes the screen.
	 */
	private void launchSingleEvent(String appId) {
		Bundle qBundle = new Bundle();	// quick bundle
		qBundle.putBoolean(QMBundleKeys.APPLICATION_START_EVENT_CHOSEN, true);
		getIntent().putExtras(qBundle);
		setResult(RESULT_OK, getIntent());
		finish();
	}

    /**
     * Keeps whatever text the button already has; tapping it runs refresh, which moves to the
     * download prompt once the device is back online.
     */
    private void showNetworkError(){
        isRefreshing = false;
        TextUtility.setText(mMsgTitle, "Network Error");
        mMsgBody.setVisibility(View.VISIBLE);
        TextUtility.setText(mMsgBody, "Unable to connect to the network. Please check your connection.");
        mProgressBar.setVisibility(View.GONE);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * A tap requests the single event's data and disables the button to block repeat requests.
     * onResume, the failure callback or a started download enables it again.
     */
    private void showDownloadUpdates(){
        isRefreshing = false;
        TextUtility.setText(mMsgTitle, "Download Updates");
        mMsgBody.setVisibility(View.VISIBLE);
        TextUtility.setText(mMsgBody, "Please download the updates to use the app.");
        mConfirmBtn.setText("Ok");
        mProgressBar.setVisibility(View.GONE);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qpContainerComponent.getEvents(
                        mFactory.getGetSnapEventCallback(),
                        getQPQuickEvent().getSingleEventAppId());
				SingleEventFragmentActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mConfirmBtn.setEnabled(false);
					}
				});
            }
        });
    }

	/**
	 * Sets isRefreshing so a later refresh, for example on resume, keeps this screen; the button
	 * cancels the service download.
	 */
	private void showDownloading(){
        isRefreshing = true;
        TextUtility.setText(mMsgTitle, "Downloading");
        mMsgBody.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mConfirmBtn.setText("Cancel");
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnapEventDownloadService.cancelDownload(SingleEventFragmentActivity.this);
                showCancellingDownloading();
            }
        });
    }

    /**
     * The button is disabled and keeps its earlier listener, so the screen waits for a download
     * callback such as onDownloadCanceled to move to the error state.
     */
    private void showCancellingDownloading(){
		isRefreshing = false;
		TextUtility.setText(mMsgTitle, "Cancelling...");
		mMsgBody.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		mConfirmBtn.setText("Cancel");
		mConfirmBtn.setEnabled(false);
    }

    /**
     * Retry restarts the download directly only when an event is held and the device is online.
     * Otherwise it falls back to refresh, which shows the prompt or the network error.
     */
    private void showDownloadError(){
        isRefreshing = false;
        TextUtility.setText(mMsgTitle, "Download Error");
        TextUtility.setText(mMsgBody, "Unable to complete this download process. Please try again.");
        mProgressBar.setVisibility(View.GONE);
        mConfirmBtn.setText("Ok");
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSingleSnapEvent != null && ActivityUtility.isOnline(SingleEventFragmentActivity.this)){
                    SnapEventDownloadService.startDownload(SingleEventFragmentActivity.this, mSnapEventDAO, mMySnapEventDAO, mSingleSnapEvent, "");
                    showDownloading();
                } else {
                    refresh();
                }
            }
        });
    }

	/**
	 * Keeps isRefreshing set so refresh cannot replace this screen; onDownloadFinished attaches
	 * the button's listener right after this call.
	 */
	private void showUpdateComplete(){
        isRefreshing = true;
        TextUtility.setText(mMsgTitle, "Update Complete");
        TextUtility.setText(mMsgBody, "Your updates have installed successfully. Please proceed.");
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.GONE);
        mConfirmBtn.setText("OK");
    }

	/**
	 * Only the first event in the list is used. If saving it as a MySnapEvent succeeds, the saved
	 * copy is loaded into mSingleSnapEvent and the language or download step begins. A failed
	 * save, a null list or an empty list shows the download error. The fetched event is
	 * invalidated in both branches.
	 */
	@Override
	public void getEventsDidFinishWithLists(ArrayList<QPSnapEvent> snapEvents,
			Bundle bun) {
		if (snapEvents != null && !snapEvents.isEmpty()) {
			final QPSnapEvent event = snapEvents.get(0);

            if(mMySnapEventDAO.saveToMySnapEvent(event)){
                mSingleSnapEvent = mMySnapEventDAO.init(event.getAppId());
                popLanguageSelectDialog(event);
            } else {
                postDownloadError();
            }
			event.invalidate();
		} else {
			postDownloadError();
		}
	}

	/**
	 * Posts the error screen to the UI thread, since the get-events callback may arrive from
	 * another thread.
	 */
	private void postDownloadError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDownloadError();
			}
		});
	}

	/**
	 * The message is not shown; the button is re-enabled and the network error screen is shown
	 * instead.
	 */
	@Override
	public void getEventsDidFailWithMessage(String msg, Bundle bun) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConfirmBtn.setEnabled(true);
                showNetworkError();
            }
        });
	}

    /*
    ==============================================================
    OnDownloadReceiver delegate methods start
    ==============================================================
     */
    @Override
    public void onDownloadStarted(Intent intent) {

    }

    /**
     * Copies the int extra SnapAppDownloadProgress into the progress bar on the UI thread.
     */
    @Override
    public void onDownloadProgressChange(final Intent intent) {
        SingleEventFragmentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(intent.getExtras().getInt("SnapAppDownloadProgress"));
            }
        });
    }

    /**
     * If the downloaded event exists in the snap event table, it becomes current only when its
     * MySnapEvent record also exists. In that case a success is reported, its globals XML is
     * parsed, and the complete screen's button is wired to return to the caller. Otherwise the
     * error screen is shown.
     */
    @Override
    public void onDownloadFinished(final Intent intent) {
        SingleEventFragmentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String appId = intent.getExtras().getString("snapAppId");
                QPSnapEvent snapEvent = mSnapEventDAO.init(appId);
                if(snapEvent.exists()) {
                    QPMySnapEvent sEvent = mMySnapEventDAO.init(appId);
                    if(!sEvent.exists()){
						QL.with(this).d("MySnapEvent with appId "+appId+" doesn't exist");
                    } else {
						QPMultiEventManagerImpl.getInstance().setCurrentQuickEventId(appId);
                    }
					sEvent.invalidate();
                    reportAnalytics("success:primary", appId);
					QPContext quickEventQPContext = new QPContext(appId);
					QMGlobalsXMLParser globalsXMLParser = new QMGlobalsXMLParser(SingleEventFragmentActivity.this, quickEventQPContext);
					globalsXMLParser.start(SingleEventFragmentActivity.this);
                    showUpdateComplete();
					mConfirmBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							launchSingleEvent(appId);
						}
					});
                } else {
                    showDownloadError();
                }
                snapEvent.invalidate();
            }
        });
    }

    /**
     * The current snap event is reset right away, before the error screen is posted to the UI
     * thread.
     */
    @Override
    public void onDownloadFailed(Intent intent) {
		QPMultiEventManagerImpl.getInstance().resetCurrentSnapEvent();
        SingleEventFragmentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDownloadError();
            }
        });
    }

    /**
     * A cancel ends on the same error screen, whose button offers a retry.
     */
    @Override
    public void onDownloadCanceled(Intent intent) {
        SingleEventFragmentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDownloadError();
            }
        });
    }

	/*
	==============================================================
	Language select delegate methods start
	==============================================================
	 */
	@Override
	public void OnLanguageSelected(QPLocale qpLocale) {
        // Starts the same download as the locale-disabled path, with an empty locale string, and
        // switches to the downloading screen.
        SingleEventFragmentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConfirmBtn.setEnabled(true);
                showDownloading();
            }
        });
        SnapEventDownloadService.startDownload(this, mSnapEventDAO, mMySnapEventDAO, mSingleSnapEvent, "");
    }

	@Override
	public void OnLanguageListLoaded(ArrayList<QPLocale> locales) {
	}

	/**
	 * Re-enables the button after the dialog closes so the user can tap the prompt again.
	 */
	@Override
	public void OnLanguageDialogDismissed() {
        SingleEventFragmentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConfirmBtn.setEnabled(true);
            }
        });
	}
	/*
	==============================================================
	Language select delegate methods end
	==============================================================
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes search and back, so neither leaves this screen; every other key
		// returns false without calling the base handler.
		return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
	}

}
