/*
 * Downloads a file from a URL to a local path through an injected network manager, and keeps a
 * download manager informed under a tag. A progress entry is created before the request, is
 * updated from each progress report, and is closed with success or failure when the request ends.
 * The asynchronous path also turns the network result string into a File for an optional caller
 * callback. The synchronous path reports completion itself and rethrows network errors. The event
 * supplies the app id set on each request context.
 */
package com.dralatix.core.tools.download;

import android.text.TextUtils;

import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.io.File;

import javax.inject.Inject;

public class FileDownloadNetworkHelperImpl implements FileDownloadNetworkHelper {
	
	private QPQuickEvent mQPSnapEvent;
	private FileDownloadManager mDownloadManager;

	/**
	 * Field-injected, so it must be set before either download method runs; the constructor does
	 * not assign it.
	 */
	@Inject
	NetworkManagerInterface networkManager;

	public FileDownloadNetworkHelperImpl(QPQuickEvent qpSnapEvent, FileDownloadManager downloadManager) {
		mQPSnapEvent = qpSnapEvent;
		mDownloadManager = downloadManager;
	}
	
	@Override
	public void downloadFileAtUrl(String urlStr, String filePath, String downloadFileTag) {
		downloadFileAtUrl(null, urlStr, filePath, downloadFileTag);
	}
	
	@Override
	public void downloadFileAtUrl(final QMCallback<File> callback, String urlStr, String filePath, final String downloadFileTag) {
		// A null or empty tag fails at once: the manager and any callback get an
		// IllegalArgumentException and no network request is made.
		if(TextUtils.isEmpty(downloadFileTag)) {
			IllegalArgumentException exception = new IllegalArgumentException("File download tag not provided");
			mDownloadManager.onDownloadComplete(downloadFileTag, exception == null, exception);
			if(callback != null) {
				callback.done(null, exception);
			}
		} else {
			NetworkCompletionCallback networkCompletionCallback = getDownloadFileCallback(callback, downloadFileTag);
			NetworkContext networkContext = new NetworkContext();
			networkContext.setAppId(mQPSnapEvent.getAppId());
			networkContext.callbackKey = "";
			networkContext.cacheRequired = false;
			// Progress for the tag is created before the request starts, so later progress reports
			// and the completion call arrive after it exists.
			mDownloadManager.createProgress(downloadFileTag);
			networkManager.downloadFileAtUrl(urlStr, filePath, networkContext, networkCompletionCallback, getFileDownloadProgressNotifier(downloadFileTag));
		}
	}
	
	@Override
	public void downloadFileAtUrlSynchronous(String urlStr, String filePath, String downloadFileTag) throws NetworkManagerException {
		NetworkContext networkContext = new NetworkContext();
		networkContext.setAppId(mQPSnapEvent.getAppId());
		networkContext.callbackKey = "";
		networkContext.cacheRequired = false;
		mDownloadManager.createProgress(downloadFileTag);
		// On a NetworkManagerException the manager records the failure before it is rethrown; only
		// a normal return is reported as success.
		try {
			networkManager.downloadFileAtUrlSynchronous(urlStr, filePath, networkContext, getFileDownloadProgressNotifier(downloadFileTag));
		} catch (NetworkManagerException networkException) {
			mDownloadManager.onDownloadComplete(downloadFileTag, false, networkException);
			throw networkException;
		}
		mDownloadManager.onDownloadComplete(downloadFileTag, true, null);
	}

	@Override
	public void cancelFileDownload(String downloadFileTag) {
		// Cancelling only removes the tag's progress entry; nothing here calls the network
		// manager.
		mDownloadManager.removeProgress(downloadFileTag);
	}
	
	public NetworkCompletionCallback getDownloadFileCallback(final QMCallback<File> callback, final String downloadFileTag) {
		return new NetworkCompletionCallback() {
			@Override
			public void done(String result, NetworkManagerException networkException) {
				// The manager is told first, with success meaning no exception, whatever the
				// result string holds.
				mDownloadManager.onDownloadComplete(downloadFileTag, networkException == null, networkException);

				File resultFile = null;
				// A File is built only with no error and a non-empty result; otherwise the
				// callback receives null.
				if(networkException == null && !TextUtils.isEmpty(result)) {
					resultFile = new File(result);
				}
				if(callback != null) {
					//hand the downloaded file (or null) and the error to the caller
					callback.done(resultFile, networkException);
				}
			}
		};
	}
	
	@SuppressWarnings("unchecked")
	public NetworkProgressCallback getFileDownloadProgressNotifier(final String downloadFileTag) {
		return new NetworkProgressCallback() {
			@Override
			public void processing(int progress) {
				// Each progress value is passed on unchanged under the tag.
				mDownloadManager.updateProgress(downloadFileTag, progress);	
			}

			@Override
			public void finishedProcessing() {
			}
		};
	}

	/**
	 * The callbacks read these fields when they fire, so replacing the manager also redirects
	 * reports from downloads already in flight.
	 */
	public void setQPSnapEvent(QPQuickEvent qpSnapEvent) {
		mQPSnapEvent = qpSnapEvent;
	}

	public void setFileDownloadManager(FileDownloadManager fileDownloadManager) {
		mDownloadManager = fileDownloadManager;
	}

}
