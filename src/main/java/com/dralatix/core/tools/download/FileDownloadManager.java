package com.dralatix.core.tools.download;

/**
 * Tracks download progress per string tag, where T is the type that getProgress returns.
 */
public interface FileDownloadManager<T> {
	public void onDownloadComplete(String downloadFileTag, boolean wasDownloadSuccess, Exception exception);
	
	public void updateProgress(String downloadFileTag, int progress);
	
	public void removeProgress(String downloadFileTag);
	
	public T getProgress(String downloadFileTag);
	
	public void createProgress(String downloadFileTag);
	
	public boolean isDownloading(String downloadFileTag);
}
