/*
 * Public entry point for downloads that builds its own collaborators: one
 * FileDownloadManagerClassic shared with a FileDownloadNetworkHelperImpl, whose network manager
 * the given Dagger ObjectGraph then injects. Every download and cancel call is passed to the
 * helper, while progress is read directly from the shared manager. Both therefore see the same
 * per-tag state.
 */
package com.dralatix.core.tools.download;

import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.io.File;

public class FileDownloaderCore implements FileDownloader {
	
	private QPQuickEvent mQPSnapEvent;
	private FileDownloadManager<Integer> mDownloadManager;
	private FileDownloadNetworkHelper networkHelper;

	public FileDownloaderCore(ObjectGraph objectGraph, QPQuickEvent qpSnapEvent) {
		mQPSnapEvent = qpSnapEvent;
		mDownloadManager = new FileDownloadManagerClassic();
		networkHelper = new FileDownloadNetworkHelperImpl(mQPSnapEvent, mDownloadManager);
		// Injection must happen here, before any download, because the helper's network manager
		// field is set only by the graph.
		objectGraph.inject(networkHelper);
	}

	@Override
	public void downloadFile(String urlStr, String filePath, String downloadFileTag) {
		networkHelper.downloadFileAtUrl(urlStr, filePath, downloadFileTag);
	}

	@Override
	public void downloadFile(final QMCallback<File> callback, String urlStr, String filePath, final String downloadFileTag) {
		networkHelper.downloadFileAtUrl(callback, urlStr, filePath, downloadFileTag);
	}

	@Override
	public void downloadFileSynchronous(String urlStr, String filePath, String downloadFileTag) throws NetworkManagerException {
		networkHelper.downloadFileAtUrlSynchronous(urlStr, filePath, downloadFileTag);
	}

	@Override
	public void cancelDownloadFile(String downloadFileTag) {
		networkHelper.cancelFileDownload(downloadFileTag);
	}

	@Override
	public int getDownloadFileProgress(String downloadFileTag) {
		// Unboxes the manager's Integer, which is -1 for a tag not being downloaded.
		return mDownloadManager.getProgress(downloadFileTag);
	}

}
