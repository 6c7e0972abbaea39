/*
 * Android service that runs database update checks one at a time and turns each outcome into an
 * ordered broadcast. A run starts either from a start intent in onStartCommand or from the update
 * reminder's callback; both paths go through start, which calls the inherited checkForUpdate. The
 * outcome comes back through serviceCompleted, which cancels the progress notification, sends the
 * matching broadcast and clears the running state. The mRunning flag and the inherited
 * isCancelRequested flag together decide whether a new run may begin.
 */
package com.dralatix.quickstart.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BackgroundDatabaseUpdateReminder;
import com.dralatix.utility.NotificationUtility;

public class DatabaseUpdateService extends QMBaseDatabaseService implements BackgroundDatabaseUpdateReminder.BackgroundDatabaseUpdateReminderCallback {
	
	/**
	 * Intent extra read in onStartCommand; when it is absent it defaults to true, so a plain start
	 * intent begins a check at once.
	 */
	public final static String DATABASE_UPDATE_SHOULD_START_IMMEDIATELY = "com.dralatix.quickstart.service.databaseupdateservice.start";
	/**
	 * Fixed id for the progress notification created in start and cancelled in serviceCompleted.
	 */
	private static final int UPDATE_SERVICE_NOTIFICATION_ID = 53241;
	
    private BackgroundDatabaseUpdateReminder mDbReminder;
	/**
	 * Set once an online check has begun and cleared by resetService; while it is true, start
	 * refuses to begin another run.
	 */
	private boolean mRunning = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Uses the snap event registered for the current app id, and falls back to the container
		// event when there is none.
		QPMultiEventManager mMultiEventManager = QPMultiEventManagerImpl.getInstance();
		String appId = mMultiEventManager.getAppId();
		QPQuickEvent quickEvent = mMultiEventManager.getSnapEventByAppId(appId);
		if (quickEvent == null) {
			quickEvent = mMultiEventManager.getContainerQuickEvent();

		}
		mDbReminder = BackgroundDatabaseUpdateReminder.getInstance(this,quickEvent);
		// The service passes itself, which implements the reminder callback, and starts the
		// reminder at the frequent interval for as long as the service is alive.
		mDbReminder.startOrResetDBUpdateReminder(BackgroundDatabaseUpdateReminder.DATABASEUPDATE_INTERVAL.INTERVAL_TYPE_FREQUENT);
	}

	@Override
	public void onDestroy() {
        // The null check covers an onDestroy that runs without a completed onCreate.
        if(mDbReminder != null){
            mDbReminder.stopDBUpdateReminder();
        }
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update Service start requested with id " + startId + ": " + intent);
		// A null intent keeps forceStart true and leaves isCancelRequested as it was.
		boolean forceStart = true;
		if(intent != null) {
            forceStart = intent.getBooleanExtra(DATABASE_UPDATE_SHOULD_START_IMMEDIATELY, true);
			// This is assigned even while a run is active, so a cancel intent sets the inherited
			// flag mid-run, and any later intent without the extra sets it back to false.
			isCancelRequested = intent.getBooleanExtra(QMBundleKeys.DB_UPDATE_REQUEST_CANCEL, false);
		}
		
		QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).d(String.format("Status of the Update Service [isRunning=%s, forceStart=%s, isCancelRequested=%s]",mRunning,forceStart,isCancelRequested));
		// Example: with mRunning=true, or with a cancel request, nothing starts and the call only
		// returns START_NOT_STICKY.
		if(!mRunning && forceStart && !isCancelRequested) {
			if(intent != null && intent.getExtras() != null)
				start(intent.getExtras());
			else
				start(null);
		}
		// START_NOT_STICKY tells Android not to recreate the service after it is killed.
		return START_NOT_STICKY;
	}


	private void start(Bundle extras) {
		// Start can also be reached from the reminder callback, which bypasses the check in
		// onStartCommand, so the running guard is repeated here.
		if(mRunning) {
			QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update not started because one is already running.");
		}else{
			isCancelRequested = false;
			// The notification is created before the connectivity check so that serviceCompleted
			// can cancel it on the offline path as well.
			pNote = new NotificationUtility.ProgressNotification(this, null, UPDATE_SERVICE_NOTIFICATION_ID, getString(R.string.AppName), null);
			if(ActivityUtility.isOnline(this)) {
				QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update Check started.");
				checkForUpdate(extras);
                mRunning = true;
			}
			else {
				QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update Check ended because of no internet connection.");
				// Being offline is reported as noUpdate, so listeners receive the
				// update-unnecessary broadcast rather than a failure.
				serviceCompleted(DATABASE_UPDATE_PROGRESS_STATUS.noUpdate, null);
                mRunning = false;
			}
		}
	}

	@Override
	protected void serviceCompleted(DATABASE_UPDATE_PROGRESS_STATUS completeStatus, Bundle extras) {
		// The progress notification is always cancelled first, whatever the outcome.
		pNote.cancel();
		String title = null;
		String body = null;
		if (extras != null) {
			title = extras.getString(QMBundleKeys.DB_UPDATE_COMPLETE_TITLE);
			body = extras.getString(QMBundleKeys.DB_UPDATE_COMPLETE_MESSSGE);
		}
		// A completion notification with the fixed id 4 is shown if either the title or the body
		// is non-empty.
		if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {
			Intent i = NotificationUtility.getNotificationIntent(this, NotificationUtility.NOTIFICATION_DEFAULT);
			NotificationUtility.showNotification(this,4,title,body,i);
		}


		// An outcome without its own case is treated as no update needed.
		switch(completeStatus) {
			case noUpdate:
				QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update check found no update needed");
				onNoUpdateNeeded();
				break;
			case updateFail:
				QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update data failed");
				onDownloadFailed(extras);
				break;
			case jsonUpdateSuccess:
				QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("JSON Delta Update success");
				updateJSONCompleted();
				break;
			case dbDownloadSuccess:
				QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("DB download success");
				onDownloadCompleted(extras);
				break;
			case updateCancel:
				QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update data canceled");
				onUpdateCanceled();
				break;
			default:
                QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Default: No update needed");
				onNoUpdateNeeded();
				break;
		}
		// Clearing the flags here lets the next start intent or reminder callback begin a new run.
		resetService();
	}
	

	private void updateJSONCompleted(){
		// DownloadReceiverHelper handles this action the same way as a finished download.
		Intent jsonComplete = new Intent("com.dralatix.quickstart.database.updateCompleted");
		sendOrderedBroadcast(jsonComplete, null);
	}

    @Override
    public void shouldTriggerBackgroundDatabaseUpdate(Bundle extras) {
        start(extras);
    }

    protected void onNoUpdateNeeded() {
		Intent noUpdate = new Intent("com.dralatix.quickstart.database.updateUnnecessary");
		sendOrderedBroadcast(noUpdate, null);

	}
	
	protected void onUpdateCanceled() {
		Intent downloadCancel = new Intent("com.dralatix.quickstart.database.downloadUpdateCanceled");
		sendOrderedBroadcast(downloadCancel, null);
	}
	
	@Override
	protected void onUpdateProgress(int progress) {
		Intent startNote = new Intent("com.dralatix.quickstart.database.downloadProgress");
		// The progress value is stored under a key equal to the action name, and
		// DownloadReceiverHelper reads it back as an int under that same key.
		startNote.putExtra("com.dralatix.quickstart.database.downloadProgress", progress);
		sendOrderedBroadcast(startNote, null);
	}
	
	@Override
	protected void onDownloadCompleted(Bundle extras) {
		// If the extras are null, no completion broadcast is sent.
		if(extras != null) {
			String appId = extras.getString(QMBundleKeys.DB_UPDATE_DB_DOWNLOAD_APP_ID);
			extras.getString(QMBundleKeys.DB_UPDATE_DB_DOWNLOAD_PATH);
			Intent downloadIntent = new Intent("com.dralatix.quickstart.database.downloadCompleted");
			downloadIntent.putExtra("com.dralatix.quickstart.service.download.appid", appId);
			// Every extra is copied across, so receivers also get the download path and any other
			// values the base class provided.
			downloadIntent.putExtras(extras);
			sendOrderedBroadcast(downloadIntent, null);
		}
	}
	
	@Override
	protected void onXMLUpdate(String appId) {
		Intent xmlUpdate = new Intent("com.dralatix.quickstart.database.xmlUpdated");
		xmlUpdate.putExtra("com.dralatix.quickstart.service.download.appid", appId);
		sendOrderedBroadcast(xmlUpdate, null);
	}
	
	@Override
	protected void onDownloadFailed(Bundle extras) {
		String message = null;
		if(extras != null) {
			// The message is put on the intent even when it is null, so the receiver's containsKey
			// check passes and it forwards null rather than an empty string.
			message = extras.getString("errorMessage");
		}
		Intent downloadFailedIntent = new Intent("com.dralatix.quickstart.database.downloadFailed");
		downloadFailedIntent.putExtra("com.dralatix.quickstart.database.downloadFailed", message);
		sendOrderedBroadcast(downloadFailedIntent, null);
	}
	
	@Override
	protected void resetService() {
		// Clears both the running flag and the cancel flag, so a cancel request does not carry
		// over into the next run.
		mRunning = false;
		isCancelRequested = false;
	}
	
	/**
	 * Returned to bound clients so that they can reach the service instance directly.
	 */
	public class LocalBinder extends Binder {
		public DatabaseUpdateService getService() {
			return DatabaseUpdateService.this;
		}
	}
}
