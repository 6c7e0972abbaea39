/*
 * AsyncTask that carries out one snap event download. It fetches the archive, unzips it, moves the
 * locale's conference database into place, reopens the databases and checks the result, then marks
 * the event ready or failed. The constructor registers the task on QPEventBus, and FileDownloader
 * progress events carrying this app's tag arrive in the two subscriber methods. These pass
 * throttled percentages through publishProgress to an ordered broadcast and to
 * MySnapEventsFragment.mDownloading. onPostExecute and onCancelled each unregister from the bus,
 * broadcast the outcome, drop the app from the progress map and start the next pending task in
 * SnapEventDownloadService.queue.
 */
package com.dralatix.quickstart.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManager;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.download.FileDownloader;
import com.dralatix.core.tools.download.event.QPOnFileDownloadCompleteEvent;
import com.dralatix.core.tools.download.event.QPOnFileDownloadProgressUpdateEvent;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QPLocaleManager;
import com.dralatix.quickstart.configuration.QPLocaleManagerCore;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.snap.MySnapEventsFragment;
import com.dralatix.snap.SnapFileManager;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.IOUtility;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SnapEventDownloader extends AsyncTask<String, Integer, Boolean> {

    /**
     * Percentage step used by onQuickEventDownloadProgressUpdate to thin out progress events.
     */
    private static final int DOWNLOAD_PROGRESS_CHANGE_THRESHOLD = 5;
    private boolean mFinished = false;
    private String mDownloadUrl;
    private String downloadPath;
    private int mServiceId = 0;
    private Context mContext;
    private String filename;
    private String password;
    private String body;
    private String eventName;
    private String mAppId;
    private long _id;
    private QPQuickEvent qpEvent;
    private String mLocale;
    private QPContext qpContext;
    private QPLocaleManager qpLocaleManager;
    private QPFileManager qpFileManager;
    private QPDatabaseManager qpDatabaseManager;
    private SnapFileManager qpSnapFileManager;
    private FileDownloader mFileDownloader;
    /**
     * Throttle counter, not the real progress: it rises by DOWNLOAD_PROGRESS_CHANGE_THRESHOLD each
     * time an update is published.
     */
    private int currentDownloadPercentage;
    private String message;

    public SnapEventDownloader(Context context, FileDownloader fileDownloader, String downloadUrl, String dowloadPath, String filename, String password,
            String appId, String eventName, long _id, String mLocale) {
        this.mContext = context;
        mFileDownloader = fileDownloader;
        this.mDownloadUrl = downloadUrl;
        this.downloadPath = dowloadPath;
        this.filename = filename;
        this.password = password;
        mAppId = appId;
        this.eventName = eventName;
        this._id = _id;
        this.mLocale = mLocale;
        qpContext = new QPContext(appId);
        qpLocaleManager = new QPLocaleManagerCore(qpContext);
        qpFileManager = new QPFileManagerCore(context);
        qpDatabaseManager = QPDatabaseManagerImpl.getInstance(mContext);
        QPMultiEventManager multiEventMgr = QPMultiEventManagerImpl.getInstance();
        qpEvent = multiEventMgr.getContainerQuickEvent();
        currentDownloadPercentage = 0;
        // Registration must happen before execute, because the synchronous download in
        // doInBackground raises the bus events this task listens for. The matching unregister is
        // in onPostExecute and onCancelled.
        QPEventBus.getInstance().register(this);
        qpSnapFileManager = SnapFileManager.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        // the download that runs is the one that SnapEventDownloadService.cancelDownload cancels
        SnapEventDownloadService.downloader = this;
    }

    @Override
    protected void onProgressUpdate(Integer... curProgress) {
        // Runs on the main thread. Receivers get the percentage under "SnapAppDownloadProgress"
        // and the app under "snapAppId".
        Intent i = new Intent(SnapEventDownloadService.SNAP_DOWNLOAD_PROGRESS);
        i.putExtra("SnapAppDownloadProgress", curProgress[0]);
        i.putExtra("snapAppId", mAppId);
        mContext.sendOrderedBroadcast(i, null);
        synchronized (MySnapEventsFragment.mDownloading) {
            // A value of 100 removes the app from the shared map and any other value stores it. So
            // 0 and 99 keep the row shown as downloading, and only the 100 published after a
            // verified success clears it here.
            if (curProgress[0] == 100) {
                MySnapEventsFragment.mDownloading.remove(mAppId);
            } else {
                MySnapEventsFragment.mDownloading.put(mAppId, curProgress[0]);
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean success = false;
        // The database context uses the locale manager's stored locale, which the service's
        // startDownload sets when a locale was resolved.
        String currentLocale = qpLocaleManager.getSelectedLocale();
        QPDBContext dbContext = new QPDBContext(mAppId, currentLocale);
        try {
            // Publishing 0 first puts the app into mDownloading before any bytes arrive.
            publishProgress(0);
            File file = new File(downloadPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Both marks are cleared so the event reads as neither ready nor failed while the
            // download is in progress.
            qpSnapFileManager.unmarkFailed(dbContext);
            qpSnapFileManager.unmarkReady(dbContext);
            String requestUrl = mDownloadUrl;
            if (password.length() > 0) {
                requestUrl = String.format("%s&pwd=%s", mDownloadUrl, password);
            }
            String fullPath = downloadPath + "/" + filename;

            // This call blocks the background thread, and progress comes back as bus events tagged
            // with this app's progress tag.
            mFileDownloader.downloadFileSynchronous(requestUrl, fullPath, getDownloadSnapEventProgressTag(mAppId));
            if (IOUtility.unzipFile(downloadPath, fullPath)) {

                // The archive is deleted after unzipping except when the app runs in debug mode.
                if (!ActivityUtility.isRunningDebugMode(mContext)) {
                    File tempFile = new File(fullPath);
                    tempFile.delete();
                }
                // A cancel seen after unzipping deletes the extracted files and then the listed
                // folders. Because the task is cancelled, AsyncTask calls onCancelled rather than
                // onPostExecute, whatever is returned.
                if (isCancelled()) {

                    List<String> filesList = new ArrayList<String>();
                    List<String> folderList = new ArrayList<String>();
                    fetchCompleteList(filesList, folderList, downloadPath);
                    for (String filePath : filesList) {
                        File tempFile = new File(filePath);
                        tempFile.delete();
                    }
                    for(String filePath : folderList) {
                        File tempFile = new File(filePath);
                        tempFile.delete();
                    }
                    mFinished = false;
                    message = "Donwload canceled";
                    body = "";
                    return mFinished;

                }
                String _db = "";
                // The package holds one database per locale: an empty mLocale picks
                // ConferenceDB_Default.rdb, and "fr_FR" picks ConferenceDB_fr_FR.rdb. The chosen
                // file is renamed to the name the database manager uses for ConferenceDB in this
                // context.
                if (TextUtils.isEmpty(mLocale)) {
                    _db = "ConferenceDB_Default";
                } else {
                    _db = String.format("ConferenceDB_%s", mLocale);

                }
                String targetNewConferenceDBFile = qpDatabaseManager.getQPDatabaseFileName(dbContext, "ConferenceDB");
                qpFileManager.moveFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Database, _db + ".rdb", QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Database,
                        targetNewConferenceDBFile);

                // Open handles for this context are closed before both databases are reopened, so
                // later reads use the file just moved in.
                qpDatabaseManager.closeDBsForContext(dbContext);
                qpDatabaseManager.getQPDatabase(dbContext, "ConferenceDB");
                qpDatabaseManager.getQPDatabase(dbContext, "UserInfoDB");

                // The query results are discarded. An exception thrown while running them falls
                // into the catch below instead of setting success.
                ActiveRecord.QueryBuilder qbEvents = new ActiveRecord.QueryBuilder().setSelect("*").setFrom("Events");
                QPDatabaseManagerImpl.getInstance(mContext).getQPDatabase(dbContext, "ConferenceDB").runQuery(qbEvents.buildQueryString()).close();

                if (qpEvent.isLocaleEnabled()) {
                    ActiveRecord.QueryBuilder qbUIStrings = new ActiveRecord.QueryBuilder().setSelect("*").setFrom("UiStrings");
                    QPDatabaseManagerImpl.getInstance(mContext).getQPDatabase(dbContext, "ConferenceDB")
                            .runQuery(qbUIStrings.buildQueryString()).close();
                }

                success = true;
            } else {
                // On an unzip failure the archive's contents are logged and success stays false.
                InputStream input = new FileInputStream(new File(fullPath));
                QL.with(this).d("Failed to unzip package. " + IOUtility.getStreamContents(mContext, input));
                input.close();
            }

            // Each check runs only while success is still true, because && short-circuits. After a
            // failed unzip, application.xml is never parsed and the databases and artifacts are
            // never checked.
            File quickEventApplicationXML = qpFileManager.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, "application.xml");
            success = success && quickEventApplicationXML.exists();

            success = success && qpEvent.parseVerification(quickEventApplicationXML.getAbsolutePath());

            success = success && qpDatabaseManager.doesDatabaseExist(dbContext, "ConferenceDB");

            success = success && qpFileManager.fileExists(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Artifacts, null);

        
        } catch (Exception e) {
            // The catch deletes the downloaded files under downloadPath but leaves its folders in
            // place.
            QL.with(this).key("SnapEvent Download").e("error downloading snapevent", e);
            deleteSnapEventFileContents();
            mFinished = false;
            message = "Download failed";
            body = e.getMessage();

        }
        // The marking step has its own try; if it throws, mFinished keeps whatever value it held
        // before.
        try {
            if (success) {
                qpSnapFileManager.markReady(dbContext);
                mFinished = true;
                // Publishing 100 removes the app from mDownloading.
                publishProgress(100);
                message = "Download finished";
                body = "";
            } else {
                qpSnapFileManager.markAsFailed(dbContext);
                mFinished = false;
                message = "Download failed";
                body = "file corrupted";
            }
        } catch (Exception e) {

        }
        return mFinished;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread only for tasks that were not cancelled; cancelled tasks go
        // through onCancelled.
        QPEventBus.getInstance().unregister(this);
        if (result) {
            Intent i = new Intent(SnapEventDownloadService.SNAP_DOWNLOAD_FINISHED);
            i.putExtra("snapAppId", mAppId);
            // Receivers get the download URL under the "databaseInfoShowName" key.
            i.putExtra("databaseInfoShowName", mDownloadUrl);
            mContext.sendOrderedBroadcast(i, null);
        } else {
            Intent i = new Intent(SnapEventDownloadService.SNAP_DOWNLOAD_FAILED);
            i.putExtra("snapAppId", mAppId);
            i.putExtra("databaseInfoShowName", mDownloadUrl);
            mContext.sendOrderedBroadcast(i, null);
        }
        synchronized (MySnapEventsFragment.mDownloading) {
            MySnapEventsFragment.mDownloading.remove(mAppId);
        }
        // Entries are polled and dropped until one is still PENDING, and that one is executed.
        // This task is still RUNNING here, so it is dropped too. For example, with [this, B, C],
        // this task and B are removed, B runs, and C waits.
        synchronized (SnapEventDownloadService.queue) {
            while (!SnapEventDownloadService.queue.isEmpty()) {
                SnapEventDownloader download = SnapEventDownloadService.queue.poll();
                if (download.getStatus().equals(Status.PENDING)) {
                    download.execute();
                    break;
                }
            }
        }

    }

    @Override
    protected void onCancelled() {
        QPEventBus.getInstance().unregister(this);

        // Mirrors onPostExecute, sending the canceled action in place of finished or failed.
        Intent i = new Intent(SnapEventDownloadService.SNAP_DOWNLOAD_CANCELED);
        i.putExtra("snapAppId", mAppId);
        i.putExtra("databaseInfoShowName", mDownloadUrl);
        mContext.sendOrderedBroadcast(i, null);

        synchronized (MySnapEventsFragment.mDownloading) {
            MySnapEventsFragment.mDownloading.remove(mAppId);
        }

        synchronized (SnapEventDownloadService.queue) {
            while (!SnapEventDownloadService.queue.isEmpty()) {
                SnapEventDownloader download = SnapEventDownloadService.queue.poll();
                if (download.getStatus().equals(Status.PENDING)) {
                    download.execute();
                    break;
                }
            }
        }

    }

    /**
     * Deletes every file found under downloadPath and leaves its folders in place.
     */
    private void deleteSnapEventFileContents() {

        List<String> filesList = new ArrayList<String>();
        List<String> folderList = new ArrayList<String>();

        fetchCompleteList(filesList, folderList, downloadPath);

        for (String filePath : filesList) {
            File tempFile = new File(filePath);
            tempFile.delete();
        }
    }

    /**
     * Walks the tree depth-first, adding each folder before its contents, and appends to the
     * caller's lists.
     */
    private void fetchCompleteList(List<String> filesList, List<String> folderList, String path) {
        File f = new File(path);
        File[] listOfFile = f.listFiles();
        for (File tempFile : listOfFile) {
            if (tempFile.isDirectory()) {
                folderList.add(tempFile.getAbsolutePath());
                fetchCompleteList(filesList, folderList, tempFile.getAbsolutePath());
            } else {
                filesList.add(tempFile.getAbsolutePath());
            }
        }
    }

    @Subscribe
    public void onQuickEventDownloadProgressUpdate(QPOnFileDownloadProgressUpdateEvent event) {
        // Events from other downloads sharing the bus are ignored by comparing their tag with this
        // app's tag.
        if (event.tag.equals(getDownloadSnapEventProgressTag(mAppId)) && !TextUtils.isEmpty(mAppId)) {
            int progressPercentage = event.percentage;
            // Example with a step of 5: starting from 0, an event at 3 is published and the
            // counter becomes 5. Later events are published only when their percentage is above
            // counter + 5, so 8 is skipped and 11 is published with the counter moving to 10.
            if ((currentDownloadPercentage == 0) || (currentDownloadPercentage + DOWNLOAD_PROGRESS_CHANGE_THRESHOLD < progressPercentage)) {
                currentDownloadPercentage += DOWNLOAD_PROGRESS_CHANGE_THRESHOLD;
                publishProgress(progressPercentage);
            }
        }
    }

    @Subscribe
    public void onQuickEventDownloadComplete(QPOnFileDownloadCompleteEvent event) {
        if (event.tag.equals(getDownloadSnapEventProgressTag(mAppId)) && !TextUtils.isEmpty(mAppId)) {
            // 99 rather than 100 keeps the app in mDownloading until verification in
            // doInBackground publishes 100.
            publishProgress(99);
        }
    }

    /**
     * The same tag is passed to downloadFileSynchronous and matched by both subscribers, so the
     * three must build it the same way.
     */
    public static String getDownloadSnapEventProgressTag(String appId) {
        return "SnapDownload_" + appId;
    }
}
