package com.dralatix.quickstart.service;

import android.content.Intent;

/**
 * Unlike OnDownloadStatusChangedListener, every callback receives the raw broadcast, so progress
 * must be read from the intent's extras.
 */
public interface OnDownloadReceiver {

	/**
	 * The callback when the download starts.
	 */
	public void onDownloadStarted(Intent update);

	/**
	 * The callback when the download progress changes.
	 */
	public void onDownloadProgressChange(Intent update);
	
	/**
	 * The callback when the download has finished and the UI should be restored.
	 */
	public void onDownloadFinished(Intent update);
	
	/**
	 * The callback when the download failed.
	 */
	public void onDownloadFailed(Intent broadcast);

	/**
	 * The callback when the download was canceled.
	 */
	public void onDownloadCanceled(Intent update);
		
}
