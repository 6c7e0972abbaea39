/*
 * Contract for downloading a file from a URL into a path, either asynchronously with an optional
 * File callback or on the calling thread, and for cancelling by the tag that names each download.
 */
package com.dralatix.core.tools.download;

import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.quickstart.configuration.QMCallback;

import java.io.File;

public interface FileDownloadNetworkHelper {
	
	public void downloadFileAtUrl(String urlStr, String filePath, String downloadFileTag);
	
	public void downloadFileAtUrl(final QMCallback<File> callback, String urlStr, String filePath, final String downloadFileTag);
	
	public void cancelFileDownload(String downloadFileTag);
	
	public void downloadFileAtUrlSynchronous(String urlStr, String filePath, String downloadFileTag) throws NetworkManagerException;
	
}
