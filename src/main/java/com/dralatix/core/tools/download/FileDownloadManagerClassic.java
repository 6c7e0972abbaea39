/*
 * Keeps the progress of each active download in a map keyed by tag, where having an entry means
 * the download is in progress. createProgress starts tracking at 0. updateProgress and
 * onDownloadComplete act only while the tag is tracked. Each change is announced as an event on
 * the shared QPEventBus.
 */
package com.dralatix.core.tools.download;

import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.download.event.QPOnFileDownloadCompleteEvent;
import com.dralatix.core.tools.download.event.QPOnFileDownloadProgressUpdateEvent;

import java.util.HashMap;
import java.util.Map;

public class FileDownloadManagerClassic implements FileDownloadManager<Integer> {
	
	private Map<String, Integer> mapOfProgress = new HashMap<String, Integer>();

	@Override
	public void onDownloadComplete(String downloadFileTag, boolean wasDownloadSuccess, Exception exception) {
		// If the tag was already removed, for example by a cancel, completion does nothing and no
		// complete event is posted.
		if(isDownloading(downloadFileTag)) {
			removeProgress(downloadFileTag);
			QPEventBus.getInstance().post(new QPOnFileDownloadCompleteEvent(downloadFileTag, wasDownloadSuccess, exception));
		}
	}
	
	@Override
	public void updateProgress(String downloadFileTag, int progress) {
		if(isDownloading(downloadFileTag)) {
			mapOfProgress.put(downloadFileTag, progress);
			QPEventBus.getInstance().post(new QPOnFileDownloadProgressUpdateEvent(downloadFileTag, progress));
		}
	}

	@Override
	public void removeProgress(String downloadFileTag) {
		mapOfProgress.remove(downloadFileTag);
	}
	
	@Override
	public Integer getProgress(String downloadFileTag) {
		// Returns -1 for an untracked tag; a tracked tag returns its last stored value, which is 0
		// right after createProgress.
		return isDownloading(downloadFileTag) ? mapOfProgress.get(downloadFileTag) : Integer.valueOf(-1);
	}
	
	@Override
	public void createProgress(String downloadFileTag) {
		// Creating progress again for a tag already tracked resets it to 0.
		mapOfProgress.put(downloadFileTag, 0);
		QPEventBus.getInstance().post(new QPOnFileDownloadProgressUpdateEvent(downloadFileTag, 0));
	}
	
	@Override
	public boolean isDownloading(String downloadFileTag) {
		return mapOfProgress.containsKey(downloadFileTag);
	}
	
}
