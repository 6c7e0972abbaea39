package com.dralatix.core.tools.download;

import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.quickstart.configuration.QMCallback;

import java.io.File;

/**
 * The tag links progress queries and cancellation to a download.
 */
public interface FileDownloader {
	
	/**
	 * Download the file from the specified url path in the background, without a callback.
	 * @param urlStr - the url to download the file from 
	 * @param filePath - where to store the file
	 * @param downloadFileTag - the tag the download progress is tracked under
	 */
	public void downloadFile(String urlStr, String filePath, String downloadFileTag);
	
	/** 
	 * Download the file from the specified url path in the background.
	 * @param callback - receives the downloaded file or the error when the download finishes
	 * @param urlStr - the url to download the file from 
	 * @param filePath - where to store the file
	 * @param downloadFileTag - the tag the download progress is tracked under
	 */
	public void downloadFile(final QMCallback<File> callback, String urlStr, String filePath, final String downloadFileTag);
	
	/** 
	 * Download the file from the specified url path on the calling thread.
	 * @param urlStr - the url to download the file from 
	 * @throws NetworkManagerException - if a network error occurs 
	 */
	public void downloadFileSynchronous(String urlStr, String filePath, String downloadFileTag) throws NetworkManagerException;
	
	/**
	 * Stops tracking the progress of a pending file download
	 * @param downloadFileTag
	 */
	public void cancelDownloadFile(String downloadFileTag);	
	
	
	/**
	 * Returns the progress of the download, or -1 if it is not downloading
	 * @param downloadFileTag
	 */
	public int getDownloadFileProgress(String downloadFileTag);
	
}
