/*
 * Bridges the update service's broadcasts to a single OnDownloadStatusChangedListener. The
 * constructor builds one BroadcastReceiver and one IntentFilter per action, and
 * registerWithDatabaseDownloadReceiver stores the listener and registers that receiver under six
 * of the filters on the held context. onReceive matches each action string and hands off to a
 * notify method, which calls the listener or logs and drops the broadcast when no listener has
 * been set. The expected order is construct, optionally attach, register, and then
 * unregisterReceivers on the same context.
 */
package com.dralatix.quickstart.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dralatix.core.tools.log.QL;

public class DownloadReceiverHelper {

    /**
     * A callback for responding to download status.
     */
    public interface OnDownloadStatusChangedListener {

        /**
         * The callback when the download progress changes.
         *
         * @param progress The value of the progress in charge of the download.
         */
        void onDownloadProgressChange(Intent update, int progress);

        /**
         * The callback when the download has finished and the UI should be restored.
         *
         * @param update The broadcast that reported the finished download
         */
        void onDownloadFinished(Intent update);

        /**
         * The callback when the download failed.
         *
         *
         * @param localizedMessage The error message of the failed download, or an empty string
         */
        void onDownloadFailed(Intent broadcast, String localizedMessage);

        /**
         * The callback when the download canceled.
         *
         */
        void onDownloadCanceled();

        /**
         * The callback when no download occurred
         *
         */
        void onDownloadNoUpdate();

    }



    /**
     * One receiver instance is shared by every filter, so a single unregisterReceiver call removes
     * all of its registrations.
     */
    protected BroadcastReceiver mDownloadReceiver;

	/**
	 * This stays null until a listener is registered, and each notify method checks it before use.
	 */
	private OnDownloadStatusChangedListener mListener;

    /**
     * The same context must be used to register and to unregister; attach replaces it.
     */
    private Context mContext;
    private IntentFilter mDownloadFilter;
    private IntentFilter mDownloadStarted;
    private IntentFilter mUpdateFinished;
    private IntentFilter mDownloadProgressFilter;
	private IntentFilter mDownloadErrorFilter;
    private IntentFilter mDownloadCancelFilter;
	private IntentFilter mDownloadNoUpdateFilter;

    public DownloadReceiverHelper(Context context) {
		mContext = context;
        mDownloadFilter = new IntentFilter("com.dralatix.quickstart.database.downloadCompleted");
        mDownloadProgressFilter = new IntentFilter("com.dralatix.quickstart.database.downloadProgress");
        mDownloadStarted = new IntentFilter("com.dralatix.quickstart.database.downloadStarted");
        mUpdateFinished = new IntentFilter("com.dralatix.quickstart.database.updateCompleted");
        mDownloadErrorFilter = new IntentFilter("com.dralatix.quickstart.database.downloadFailed");
        mDownloadCancelFilter = new IntentFilter("com.dralatix.quickstart.database.downloadUpdateCanceled");
        mDownloadNoUpdateFilter = new IntentFilter("com.dralatix.quickstart.database.updateUnnecessary");

		// Each action is compared in turn, and an action that matches no branch is ignored.
		mDownloadReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.dralatix.quickstart.database.downloadCompleted")) {
					notifyOnContentDownloadFinished(intent);
				} else if (intent.getAction().equals("com.dralatix.quickstart.database.downloadProgress")) {
					notifyOnContentDownloadProgress(intent);
				} else if (intent.getAction().equals("com.dralatix.quickstart.database.downloadStarted")) {
                    QL.with(this).d("Download started");
                } else if (intent.getAction().equals("com.dralatix.quickstart.database.updateCompleted")) {
                    QL.with(this).d("Update finished");
                    // A completed JSON delta update reaches the listener through
                    // onDownloadFinished, the same callback as a completed database download.
                    notifyOnContentDownloadFinished(intent);
                } else if (intent.getAction().equals("com.dralatix.quickstart.database.downloadFailed")){
                	notifyOnDownloadFailed(intent);
				} else if (intent.getAction().equals("com.dralatix.quickstart.database.downloadUpdateCanceled")){
                	notifyOnDownloadCanceled(intent);
				} else if (intent.getAction().equals("com.dralatix.quickstart.database.updateUnnecessary")){
					notifyOnDownloadNoUpdate(intent);
				}
			}
        };
	}
	
	/**
	 * If this is called between registering and unregistering, unregisterReceivers targets a
	 * context on which the receiver was never registered.
	 */
	public void attach(Context context) {
        mContext = context;
	}
	
	/**
	 * The listener is stored before any registration, so the first broadcast that arrives can
	 * already reach it.
	 */
	public void registerWithDatabaseDownloadReceiver(OnDownloadStatusChangedListener callback) {
		mListener = callback;
		mContext.registerReceiver(mDownloadReceiver, mDownloadFilter);
		mContext.registerReceiver(mDownloadReceiver, mDownloadProgressFilter);
        mContext.registerReceiver(mDownloadReceiver, mDownloadErrorFilter);
        mContext.registerReceiver(mDownloadReceiver, mDownloadCancelFilter);
        mContext.registerReceiver(mDownloadReceiver, mUpdateFinished);
        mContext.registerReceiver(mDownloadReceiver, mDownloadNoUpdateFilter);
	}


	private void notifyOnContentDownloadFinished(Intent intent) {
        if(mListener != null) {
            mListener.onDownloadFinished(intent);
        } else {
			// Message not handled
			QL.with(this).d("Callback not found.  Silencing DOWNLOAD_FINISHED broadcast mesaage");
		}
	}

	
	private void notifyOnContentDownloadProgress(Intent intent) {
        if(mListener != null) {
        	// Reads the int the service stored under a key equal to the action name; a missing key
        	// yields 0.
        	int progress = intent.getExtras().getInt("com.dralatix.quickstart.database.downloadProgress");
			mListener.onDownloadProgressChange(intent, progress);
		} else {
			// Message not handled
			QL.with(this).d("Callback not found.  Silencing DOWNLOAD_PROGRESS broadcast message");
		}
	}

    private void notifyOnDownloadFailed(Intent intent) {
        if(mListener != null) {
            Bundle b = intent.getExtras();
            // Starts as an empty string for broadcasts without the key, but a key present with a
            // null value replaces it with null.
            String randomKeyBecauseForSomeReasonThisCantBeInQMBaseDatabaseService = "";
            if(b.containsKey("com.dralatix.quickstart.database.downloadFailed")){
                randomKeyBecauseForSomeReasonThisCantBeInQMBaseDatabaseService = b.getString("com.dralatix.quickstart.database.downloadFailed");
            }
            mListener.onDownloadFailed(intent, randomKeyBecauseForSomeReasonThisCantBeInQMBaseDatabaseService);
        } else {
            // Message not handled
            QL.with(this).d("Callback not found.  Silencing DOWNLOAD_FAILED broadcast message");
        }
    }

    private void notifyOnDownloadCanceled(Intent intent) {
        if(mListener != null) {
            // The listener gets no arguments, so the intent is not passed on.
            mListener.onDownloadCanceled();
        } else {
            // Message not handled
            QL.with(this).d("Callback not found.  Silencing DOWNLOAD_FAILED broadcast message");
        }
    }

	private void notifyOnDownloadNoUpdate(Intent intent) {
		if(mListener != null) {
			// Reached for the update-unnecessary broadcast, which the service also sends when it
			// is offline or sees an unlisted status.
			mListener.onDownloadNoUpdate();
		} else {
			// Message not handled
			QL.with(this).d("Callback not found.  Silencing DOWNLOAD_UNNECESSARY broadcast message");
		}
	}


	public void unregisterReceivers() {
		// A second call without registering again makes Android throw, because it rejects
		// unregistering a receiver that is not registered.
		if(mContext != null && mDownloadReceiver != null)
			mContext.unregisterReceiver(mDownloadReceiver);
	}

}
