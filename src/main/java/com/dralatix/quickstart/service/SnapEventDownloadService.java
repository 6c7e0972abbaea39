/*
 * Android Service that takes snap event download requests as start Intents and queues them as
 * SnapEventDownloader tasks. The public startDownload overloads pick a locale from the event's
 * locales and the container event's selected locale and build the download URL. They then call the
 * private startDownload, which resolves the app root folder, records the locale, packs everything
 * into Intent extras and starts this service. onStartCommand unpacks those extras, and start adds
 * a downloader to the static queue, running it at once only when the queue was empty. Finished or
 * cancelled downloaders later poll that queue for the next pending task, and the static downloader
 * field lets cancelDownload reach the running one.
 */
package com.dralatix.quickstart.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.tools.download.FileDownloader;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPLocaleManager;
import com.dralatix.quickstart.configuration.QPLocaleManagerCore;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.snap.SnapFileManager;
import com.dralatix.snap.SnapLocaleManager;
import com.dralatix.snap.SnapUrlHelper;
import com.dralatix.utility.ActivityUtility;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SnapEventDownloadService extends Service {

    /**
     * These action strings are shared with SnapDownloadReceiverHelper's filters and with the
     * broadcasts sent by SnapEventDownloader.
     */
    public final static String SNAP_DOWNLOAD_FINISHED = "com.dralatix.snap.snapEventDownloadCompleted";
    public final static String SNAP_DOWNLOAD_PROGRESS = "com.dralatix.snap.snapEventDownloadProgress";
    public final static String SNAP_DOWNLOAD_CANCELED = "com.dralatix.snap.snapEventDownloadCanceled";
    public final static String SNAP_DOWNLOAD_FAILED = "com.dralatix.snap.snapEventDownloadFailed";
    public final static String SNAP_DOWNLOAD_STARTED = "com.dralatix.snap.snapEventDownloadStarted";
	public final static int NOTIFICATION_ID = 56789;
	private int mServiceId = 0;
	/**
	 * The same service instance serves every start request, so these fields are overwritten by
	 * each onStartCommand before start reads them.
	 */
	private String mDownloadUrl = "";
    private String mLocale = "";
    private String mAppId = "";

    /**
     * Every download writes its archive under this one fixed name inside the event's own download
     * folder.
     */
    private static final String filename = "test.zip";
    /**
     * Shared between this service and SnapEventDownloader; both lock on the queue object itself
     * around their check-then-act steps.
     */
    public static Queue<SnapEventDownloader> queue = new ConcurrentLinkedQueue<SnapEventDownloader>();

    /**
     * Assigned in SnapEventDownloader.onPreExecute, so it points at the task that most recently
     * began executing.
     */
    static SnapEventDownloader downloader;

    /**
     * The locale is chosen from the event's own locales against the container event's current
     * selection, and the URL is built for that same locale. It may be null, which the private
     * overload handles.
     */
    public static void startDownload(Context context, SnapEventDAO snapEventDAO, MySnapEventDAO mySnapEventDAO, QPMySnapEvent snapEvent, String password) {
        QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
        QPQuickEvent containerQuickEvent = multiEventManager.getContainerQuickEvent();
        String containerLoc = containerQuickEvent.getQPEventLocaleManager().getSelectedLocale();

        String locale = SnapLocaleManager.getInstance().getSnapEventAvailableLocale(true, snapEvent.getLocales(), containerLoc);
        startDownload(context, snapEventDAO, mySnapEventDAO, snapEvent.getAppId(), locale, SnapUrlHelper.getInstance().getSnapEventDownloadUrl(snapEvent, false, locale), snapEvent.getId(), snapEvent.getName(), password);
    }

    /**
     * Same steps as the overload above, for a QPSnapEvent argument given in a different parameter
     * order.
     */
    public static void startDownload(Context context, QPSnapEvent snapEvent, SnapEventDAO snapEventDAO, MySnapEventDAO mySnapEventDAO, String password) {
        QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
        QPQuickEvent containerQuickEvent = multiEventManager.getContainerQuickEvent();
        String containerLoc = containerQuickEvent.getQPEventLocaleManager().getSelectedLocale();

        String locale = SnapLocaleManager.getInstance().getSnapEventAvailableLocale(true, snapEvent.getLocales(), containerLoc);
        startDownload(context, snapEventDAO, mySnapEventDAO, snapEvent.getAppId(), locale, SnapUrlHelper.getInstance().getSnapEventDownloadUrl(snapEvent, false, locale), snapEvent.getId(), snapEvent.getName(), password);
    }

    private static void startDownload(Context context, SnapEventDAO snapEventDAO, MySnapEventDAO mySnapEventDAO, String appId, String tempLocale, String url, long id, String name, String password) {
        QPContext quickContext = new QPContext(appId);
        QPLocaleManager qpLocaleManager = new QPLocaleManagerCore(quickContext);

        QPFileManager fileManager = new QPFileManagerCore(context);
        SnapFileManager snapFileManager = SnapFileManager.getInstance(context);
        // A null name asks the file manager for the app root folder itself; its absolute path
        // becomes the download and unzip target.
        File f = fileManager.getFile(quickContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null);
        String downloadPath = f.getAbsolutePath();
        String locale = "";

        // Prefer the available locale, then the stored one; otherwise fall back to en_US
        if (tempLocale != null) {
            qpLocaleManager.setSelectedLocale(tempLocale);
            locale = tempLocale;
        } else if (!TextUtils.isEmpty(qpLocaleManager.getSelectedLocale())) {
            locale = qpLocaleManager.getSelectedLocale();
        } else {
            // In this fallback the locale extra stays "", so en_US is only stored in the locale
            // manager. The downloader then moves ConferenceDB_Default.rdb rather than a localized
            // file.
            qpLocaleManager.setSelectedLocale("en_US");
        }

        // Clears a failed mark left by an earlier attempt for this app before the new request
        // starts.
        snapFileManager.unmarkFailed(quickContext);

        Intent i = new Intent(context, SnapEventDownloadService.class);
        // Extra keys must match the ones read in onStartCommand; a missing "ID" is read back as
        // -1.
        i.putExtra("snapAppId", appId);
        i.putExtra("snapDownloadUrl", url);
        i.putExtra("snapDownloadPath", downloadPath);
        i.putExtra("ID", id);
        i.putExtra("snapEventTitle", name);
        i.putExtra("password", password);
        i.putExtra("snapEventLocale", locale);
        // startService only delivers the Intent; the download runs later, so the save below
        // happens whatever the download's outcome.
        context.startService(i);
        QPSnapEvent tempSnapEvent = snapEventDAO.init(appId);
        mySnapEventDAO.saveToMySnapEvent(tempSnapEvent);
        tempSnapEvent.invalidate();
    }

    /**
     * Only the task held in downloader is cancelled, with thread interruption allowed. Its
     * onCancelled then broadcasts SNAP_DOWNLOAD_CANCELED and starts the next pending queued task;
     * other queued tasks are not touched.
     */
    public static void cancelDownload(Context context) {
        Intent i = new Intent(context, SnapEventDownloadService.class);
        context.stopService(i);
        if (downloader != null) {
            downloader.cancel(true);
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QL.with(this).i("Received start id " + startId + ": " + intent);
        mServiceId = this.hashCode();
        mDownloadUrl = intent.getStringExtra("snapDownloadUrl");
        String downloadPath = intent.getStringExtra("snapDownloadPath");
        long ID = intent.getLongExtra("ID", -1);
        String password = intent.getStringExtra("password");
        mAppId = intent.getStringExtra("snapAppId");
        String eventName = intent.getStringExtra("snapEventTitle");
        mLocale = intent.getStringExtra("snapEventLocale");
        QPQuickEvent qpContainerQuickEvent = QPMultiEventManagerImpl.getInstance().getContainerQuickEvent();
        start(qpContainerQuickEvent.getFileDownloader(), downloadPath, password, eventName, ID);
        // START_NOT_STICKY stops the system from recreating the service with a null Intent after
        // the process is killed, which matters because the extras are read from intent without a
        // null check.
        return START_NOT_STICKY;
    }

    private void start(FileDownloader fileDownloader, String downloadPath, String password, String eventName, long _id) {
        // When the device is not online for the action, the request is dropped: no task is queued
        // and no broadcast is sent.
        if (ActivityUtility.isOnlineForAction(this)) {
            SnapEventDownloader newDownloader = new SnapEventDownloader(this, fileDownloader, mDownloadUrl, downloadPath, filename, password, mAppId, eventName, _id, mLocale);
            // Holding the queue lock makes the empty check and the offer one step, and
            // onPostExecute and onCancelled take the same lock while polling.
            synchronized (queue) {
                // The first task stays in the queue while it runs, so a request that arrives
                // meanwhile sees a non-empty queue and only waits; onPostExecute or onCancelled
                // later polls it and calls execute.
                if (queue.isEmpty()) {
                    queue.offer(newDownloader);
                    newDownloader.execute();

                } else {
                    queue.offer(newDownloader);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        stopSelf();
        super.onDestroy();
    }

}
