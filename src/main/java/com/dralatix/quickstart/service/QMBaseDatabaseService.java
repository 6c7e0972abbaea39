package com.dralatix.quickstart.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.core.conference.update.DatabaseUpdateCheckResponse;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.dao.LastServerUpdateDAO;
import com.dralatix.core.database.QPDatabaseManager;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.IOUtility;
import com.dralatix.utility.NotificationUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.DatabaseUpdateModule;

/**
 * Base of the service that keeps the data of an event up to date. {@link #checkForUpdate(Bundle)} asks the server
 * whether there is an update, brings in the event's new XML package if there is one, then applies the JSON delta
 * or downloads the full database and swaps it in, and reports the outcome through {@link #serviceCompleted}.
 */
public abstract class QMBaseDatabaseService extends Service implements DatabaseUpdateModule.DatabaseUpdateProgressInterface {

	public enum DATABASE_UPDATE_PROGRESS_STATUS {
		noUpdate, updateFail, jsonUpdateSuccess, dbDownloadSuccess, updateCancel
	}

	private static final String XML_PACKAGE_FILE_NAME = "xmlUpdate.zip";

	protected boolean isCancelRequested = false;
	protected NotificationUtility.ProgressNotification pNote;

	private String mAppId;
	private String mLocale;
	private String mJsonUrl;
	private String mLastUpdateTimestamp;
	private WebService mWebService;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs the update in the background and reports its outcome through {@link #serviceCompleted}.
	 *
	 * @param extras optional (see BackgroundDatabaseUpdateReminder.forceUpdate): the url of the JSON update, the app id
	 *               and the locale to update (the current event and its locale when empty), and whether to download the
	 *               full database whatever the size of the update
	 */
	protected void checkForUpdate(Bundle extras) {
		mAppId = null;
		mLocale = null;
		mJsonUrl = null;
		boolean forceDownload = false;
		if (extras != null) {
			mJsonUrl = extras.getString("com.dralatix.quickstart.service.download.url");
			mAppId = extras.getString("com.dralatix.quickstart.service.download.appid");
			mLocale = extras.getString("com.dralatix.quickstart.service.download.locale");
			forceDownload = extras.getBoolean("com.dralatix.quickstart.service.download.force", false);
		}

		QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
		if (TextUtils.isEmpty(mAppId)) {
			mAppId = multiEventManager.getAppId();
		}
		QPQuickEvent quickEvent = multiEventManager.getSnapEventByAppId(mAppId);
		if (quickEvent != null && TextUtils.isEmpty(mLocale)) {
			mLocale = quickEvent.getQPEventLocaleManager().getSelectedLocale();
		}

		mWebService = new JSONRPCWebService(new WebServiceCallbackAdapter() {
			@Override
			public void webServiceFail(String error_message, Bundle errorDetails) {
				onDatabaseUpdateFailed(error_message);
			}
		});
		new DatabaseUpdateCheckTask(quickEvent, forceDownload).execute();
	}

	/**
	 * Checks for an update and brings in the new XML package in the background, then starts the database update.
	 */
	private class DatabaseUpdateCheckTask extends AsyncTask<Void, Void, DatabaseUpdateCheckResponse> {

		private QPQuickEvent mQuickEvent;
		private boolean mForceDownload;
		private String mErrorMessage = "";
		private boolean mXMLUpdated = false;

		DatabaseUpdateCheckTask(QPQuickEvent quickEvent, boolean forceDownload) {
			mQuickEvent = quickEvent;
			mForceDownload = forceDownload;
		}

		@Override
		protected DatabaseUpdateCheckResponse doInBackground(Void... params) {
			if (mQuickEvent == null) {
				QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("No event to update for appId " + mAppId);
				return null;
			}
			DatabaseUpdateCheckResponse response = null;
			try {
				mLastUpdateTimestamp = String.valueOf(mQuickEvent.getLastServerUpdateDAO().getLastServerUpdate(null,
						LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.dbUpdate.name(), mLocale));
				response = mQuickEvent.getDataUpdateNetworkHelper().checkDBUpdate(mLocale, mForceDownload);
				if (response != null && response.isXMLUpdateAvailable) {
					mXMLUpdated = updateXMLPackage(mQuickEvent, response);
				}
			} catch (NetworkManagerException e) {
				QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).e("Update check failed", e);
				mErrorMessage = e.getMessage();
			}
			return response;
		}

		@Override
		protected void onPostExecute(DatabaseUpdateCheckResponse response) {
			if (mXMLUpdated) {
				onXMLUpdate(mAppId);
			}

			if (mQuickEvent == null || (response != null && !response.isUpdateAvailable)) {
				serviceCompleted(DATABASE_UPDATE_PROGRESS_STATUS.noUpdate, null);
			} else if (response == null) {
				onDatabaseUpdateFailed(mErrorMessage);
			} else if (response.shouldDownloadFullDB) {
				startDownload(response.dbDownloadUrl);
			} else {
				startJSONUpdate();
			}
		}
	}

	/**
	 * Downloads the event's XML package (application.xml and artifacts) into the event folder.
	 *
	 * @return true if the package was brought in
	 */
	private boolean updateXMLPackage(QPQuickEvent quickEvent, DatabaseUpdateCheckResponse response) {
		QPFileManager fileManager = new QPFileManagerCore(this);
		String appRootPath = fileManager.getFile(quickEvent.getQPContext(), QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null).getAbsolutePath();
		String packagePath = appRootPath + "/" + XML_PACKAGE_FILE_NAME;

		boolean updated = false;
		try {
			quickEvent.getFileDownloader().downloadFileSynchronous(response.xmlDownloadUrl, packagePath, XML_PACKAGE_FILE_NAME);
			updated = IOUtility.unzipFile(appRootPath, packagePath);
			IOUtility.deleteFile(packagePath);
		} catch (NetworkManagerException e) {
			QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).e("XML package download failed from " + response.xmlDownloadUrl, e);
		}

		if (updated) {
			quickEvent.getLastServerUpdateDAO().setLastServerUpdate("", LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.project.name(),
					null, response.xmlDownloadVintageTime);
		}
		return updated;
	}

	private void startJSONUpdate() {
		DatabaseUpdateModule.startUpdate(mWebService, this, mLastUpdateTimestamp, mAppId, mLocale, mJsonUrl);
	}

	private void startDownload(String dbDownloadUrl) {
		QPDBContext dbContext = new QPDBContext(mAppId, mLocale);
		String newFilePath = QPDatabaseManagerImpl.getInstance(this)
				.getTemporaryDatabaseFile(dbContext, QPDatabaseManager.CONFERENCE_DB_ALIAS).getAbsolutePath();
		DatabaseUpdateModule.startDownload(mWebService, this, mLastUpdateTimestamp, mAppId, mLocale, newFilePath, dbDownloadUrl);
	}

	private void sendDownloadStartedBroadcast() {
		Intent downloadStarted = new Intent("com.dralatix.quickstart.database.downloadStarted");
		sendOrderedBroadcast(downloadStarted, null);
	}

	@Override
	public void onDatabaseUpdateStart() {
		sendDownloadStartedBroadcast();
	}

	@Override
	public void onDatabaseDownloadStart() {
		sendDownloadStartedBroadcast();
	}

	@Override
	public boolean isDatabaseUpdateCancelRequested() {
		return isCancelRequested;
	}

	@Override
	public void onDatabaseUpdateProgress(DatabaseUpdateModule.UPDATE_STATUS status, int percentage) {
		pNote.updateProgress(percentage);
		onUpdateProgress(percentage);
	}

	@Override
	public void onDatabaseUpdateCompleted() {
		serviceCompleted(DATABASE_UPDATE_PROGRESS_STATUS.jsonUpdateSuccess, null);
	}

	@Override
	public void onDatabaseUpdateCanceled() {
		serviceCompleted(DATABASE_UPDATE_PROGRESS_STATUS.updateCancel, null);
	}

	@Override
	public void onDatabaseUpdateFailed(String errorMessage) {
		Bundle extras = new Bundle();
		extras.putString("errorMessage", errorMessage);
		serviceCompleted(DATABASE_UPDATE_PROGRESS_STATUS.updateFail, extras);
	}

	/**
	 * Swaps the downloaded database in.
	 */
	@Override
	public void onDatabaseDownloadCompleted(String newFilePath, String id, long dbVintageTimestamp) {
		QPDBContext dbContext = new QPDBContext(id, mLocale);
		QPDatabaseManager databaseManager = QPDatabaseManagerImpl.getInstance(this);
		if (databaseManager.isSwapDatabaseAvailable(dbContext)) {
			databaseManager.swapDatabase(dbContext);

			Bundle extras = new Bundle();
			extras.putString(QMBundleKeys.DB_UPDATE_DB_DOWNLOAD_APP_ID, id);
			extras.putString(QMBundleKeys.DB_UPDATE_DB_DOWNLOAD_PATH, newFilePath);
			serviceCompleted(DATABASE_UPDATE_PROGRESS_STATUS.dbDownloadSuccess, extras);
		} else {
			onDatabaseUpdateFailed("");
		}
	}

	/**
	 * The full database could not be downloaded: the JSON update is tried instead.
	 */
	@Override
	public void onDatabaseDownloadFailed(String errorMessage) {
		QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("DB download failed (" + errorMessage + "), trying the JSON update");
		startJSONUpdate();
	}

	/**
	 * Called once the update has ended, with the outcome; extras hold the details of the outcome
	 * (QMBundleKeys.DB_UPDATE_DB_DOWNLOAD_APP_ID and DB_UPDATE_DB_DOWNLOAD_PATH for dbDownloadSuccess,
	 * "errorMessage" for updateFail).
	 */
	protected abstract void serviceCompleted(DATABASE_UPDATE_PROGRESS_STATUS completeStatus, Bundle extras);

	/**
	 * Called as the JSON update or the database download progresses, with the percentage done.
	 */
	protected abstract void onUpdateProgress(int progress);

	protected abstract void onDownloadCompleted(Bundle extras);

	/**
	 * Called once a new XML package of the event has been brought in.
	 */
	protected abstract void onXMLUpdate(String appId);

	protected abstract void onDownloadFailed(Bundle extras);

	/**
	 * Makes the service ready for the next update.
	 */
	protected abstract void resetService();
}
