/*
 * Tracks each event's download state with marker files named "ready" and "failed" in the event's
 * app root folder, resolved through a QPFileManager. Callers mark an event ready or failed after a
 * download and query the markers later. An event counts as available only when the ready marker
 * and application.xml are both present. Each check returns false when the lookup throws, so an
 * error reads the same as a missing marker.
 */
package com.dralatix.snap;

import android.content.Context;

import com.dralatix.application.QMApplication;
import com.dralatix.core.QPContext;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;

import java.io.File;
import java.io.IOException;

public class SnapFileManager {
	
	private static SnapFileManager instance;
	private QPFileManager mQPFileManager;
	private Context mContext;
	
	private SnapFileManager(Context context) {
		mContext = context;

		mQPFileManager = new QPFileManagerCore(context);
	}
	
	/**
	 * The first caller's context builds the single instance; contexts passed on later calls are
	 * ignored.
	 */
	public static SnapFileManager getInstance(Context context){
		if (instance == null)
			instance = new SnapFileManager(context);
		return instance;
	}

	static final String QUICK_EVENT_AVAILABLE_STATUS_READY = "ready";
	static final String QUICK_EVENT_AVAILABLE_STATUS_FAILED = "failed";

	public boolean isAvailable(QPContext qpContext) {
		// Short-circuits, so application.xml is looked up only when the ready marker exists.
		return isReady(qpContext) && hasApplicationXml(qpContext);
	}

	public boolean isReady(QPContext qpContext) {
		boolean fileExists = false;

		try {
			fileExists = mQPFileManager.fileExists(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, QUICK_EVENT_AVAILABLE_STATUS_READY);
		} catch (Exception e) {
			QL.with(this).w("Could not check for ready file in " + qpContext.getAppId());
		}

		return fileExists;
	}

	public boolean markReady(QPContext qpContext) {
		boolean wasCreated = false;

		File readyFile = mQPFileManager.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, QUICK_EVENT_AVAILABLE_STATUS_READY);

		try {
			// createNewFile returns false when the marker already exists, so a repeated call
			// reports false even though the event stays ready.
			wasCreated = readyFile.createNewFile();
		} catch (IOException e) {
			QL.with(this).w("Could not create ready file for " + qpContext.getAppId());
		}

		return wasCreated;
	}

	public boolean hasFailedToDownload(QPContext qpContext) {
		boolean fileExists = false;
		try {
			fileExists = mQPFileManager.fileExists(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, QUICK_EVENT_AVAILABLE_STATUS_FAILED);
		} catch (Exception e) {
			QL.with(this).w("Could not check for failed file in " + qpContext.getAppId());
		}

		return fileExists;
	}

	private boolean hasApplicationXml(QPContext qpContext) {

		boolean fileExists = false;

		try {
			fileExists = mQPFileManager.fileExists(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, "application.xml");
		} catch (Exception e) {
			QL.with(this).w("Could not check for failed file in " + qpContext.getAppId());
		}

		return fileExists;
	}
	
	/**
	 * Builds its own QPContext and file manager from the event id and the application context
	 * instead of using the stored ones, passing null as the file name and returning that result's
	 * absolute path.
	 */
	public String getEventFolder(String eventId) {
		QPContext qpContext = new QPContext(eventId);
		QPFileManager qpFileManagerCore = new QPFileManagerCore(QMApplication.context);
		File eventFolder = qpFileManagerCore.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null);
		
		return eventFolder.getAbsolutePath();
	}

	public boolean markAsFailed(QPContext qpContext) {
		boolean marked;
		try {
			File failFile = mQPFileManager.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, QUICK_EVENT_AVAILABLE_STATUS_FAILED);
			File readyFile = mQPFileManager.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, QUICK_EVENT_AVAILABLE_STATUS_READY);
			// The failed marker is created before the ready marker is removed; the results of both
			// calls are ignored, so true only means neither threw.
			failFile.createNewFile();
			readyFile.delete();
			marked = true;
		} catch (Exception e) {
			QL.with(this).e("Couldn't mark as failure for app " + qpContext.getAppId(), e);
			marked = false;
		}
		return marked;
	}

	public boolean unmarkFailed(QPContext qpContext) {
		boolean deleted;
		File failFile = mQPFileManager.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, QUICK_EVENT_AVAILABLE_STATUS_FAILED);
		// File.delete returns false when there is no marker to delete.
		deleted = failFile.delete();
		return deleted;
	}

	public boolean unmarkReady(QPContext qpContext) {
		boolean deleted = false;
		File readyFile = mQPFileManager.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, QUICK_EVENT_AVAILABLE_STATUS_READY);
		deleted = readyFile.delete();
		return deleted;
	}
}
