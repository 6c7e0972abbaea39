/*
 * Turns the five download broadcasts sent by SnapEventDownloader into calls on one
 * OnDownloadReceiver callback. The constructor builds one IntentFilter per action and a single
 * anonymous BroadcastReceiver that picks the callback method from the Intent's action. register
 * stores the callback and attaches that same receiver under all five filters. unregisterReceiver
 * detaches it and clears the context, so register has to come before unregisterReceiver and the
 * helper cannot be registered again afterwards. While no callback is set, each event is logged and
 * dropped.
 */
package com.dralatix.quickstart.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dralatix.core.tools.log.QL;

public class SnapDownloadReceiverHelper {
    
    /**
     * One receiver instance is shared by all five filters, so the single unregisterReceiver call
     * in unregisterReceiver removes every registration made by register.
     */
    private BroadcastReceiver mDownloadReceiver;
    private IntentFilter mDownloadStartedFilter;
    private IntentFilter mDownloadProgressFilter;
    private IntentFilter mDownloadCanceledFilter;
    private IntentFilter mDownloadFailedFilter;
    private IntentFilter mDownloadFinishedFilter;
    private Context mContext;
    private OnDownloadReceiver mReceiver;

    public SnapDownloadReceiverHelper(Context context) {
        this.mContext = context;
        this.mDownloadFinishedFilter = new IntentFilter(SnapEventDownloadService.SNAP_DOWNLOAD_FINISHED);
        this.mDownloadProgressFilter = new IntentFilter(SnapEventDownloadService.SNAP_DOWNLOAD_PROGRESS);
        this.mDownloadCanceledFilter = new IntentFilter(SnapEventDownloadService.SNAP_DOWNLOAD_CANCELED);
        this.mDownloadFailedFilter = new IntentFilter(SnapEventDownloadService.SNAP_DOWNLOAD_FAILED);
        this.mDownloadStartedFilter = new IntentFilter(SnapEventDownloadService.SNAP_DOWNLOAD_STARTED);        
        
        // Dispatch is by exact action string; an Intent whose action is none of the five is
        // ignored without logging.
        this.mDownloadReceiver = new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(SnapEventDownloadService.SNAP_DOWNLOAD_FINISHED)) {
                    notifyDownloadFinished(intent);
                } else if (intent.getAction().equals(SnapEventDownloadService.SNAP_DOWNLOAD_PROGRESS)) {
                    notifyDownloadProgress(intent);
                } else if (intent.getAction().equals(SnapEventDownloadService.SNAP_DOWNLOAD_CANCELED)) {
                    notifyDownloadCancelled(intent);
                } else if (intent.getAction().equals(SnapEventDownloadService.SNAP_DOWNLOAD_FAILED)) {
                    notifyDownloadFailed(intent);                
                } else if (intent.getAction().equals(SnapEventDownloadService.SNAP_DOWNLOAD_STARTED)) {
                    notifyDownloadStarted(intent);
                } 
                
            }
        };        
    }
    
    /**
     * Each notify method passes the untouched broadcast Intent to the callback, so the callback
     * reads extras such as "snapAppId" itself; with a null callback only a debug line naming the
     * event is written.
     */
    private void notifyDownloadStarted(Intent i) {
        if (mReceiver != null) {
            mReceiver.onDownloadStarted(i);
        } else {
            log("onDownloadStarted()");
        }
    }
    
    private void notifyDownloadFailed(Intent i) {
        if (mReceiver != null) {
            mReceiver.onDownloadFailed(i);
        } else {
            log("onDownloadFailed");
        }
    }
    
    private void notifyDownloadCancelled(Intent i) {
        if (mReceiver != null) {
            mReceiver.onDownloadCanceled(i);
        } else {
            log("onDownloadCanceled");
        }
    }
    
    private void notifyDownloadFinished(Intent i) {
        if (mReceiver != null) {
            mReceiver.onDownloadFinished(i);
        } else {
            log("onDownloadFinished");
        }
    }
    
    private void notifyDownloadProgress(Intent i) {
        if (mReceiver != null) {
            mReceiver.onDownloadProgressChange(i);
        } else {
            log("onDownloadProgressChanged");
        }
    }
    
    /**
     * The argument is only used as a label in the debug message.
     */
    private void log(String method) {
        QL.with(this).d(String.format("Callback not found.  Silencing %s broadcast message", method));
    } 
    
    /**
     * The callback may be null, in which case every broadcast is just logged. Calling register
     * twice adds the receiver under each filter again and replaces the stored callback.
     */
    public void register(OnDownloadReceiver callback) {
        mReceiver = callback;
        mContext.registerReceiver(mDownloadReceiver, mDownloadStartedFilter);
        mContext.registerReceiver(mDownloadReceiver, mDownloadProgressFilter);
        mContext.registerReceiver(mDownloadReceiver, mDownloadCanceledFilter);
        mContext.registerReceiver(mDownloadReceiver, mDownloadFailedFilter);
        mContext.registerReceiver(mDownloadReceiver, mDownloadFinishedFilter);
    }

    /**
     * Clearing mContext here means a later register call has no context to register with, so the
     * helper is single use.
     */
    public void unregisterReceiver() {
        if (mContext != null || mDownloadReceiver != null) {
            mContext.unregisterReceiver(mDownloadReceiver);
            mDownloadReceiver = null;
            mContext = null;
        }
    }

}
