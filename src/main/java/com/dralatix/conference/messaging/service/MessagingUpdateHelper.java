/*
 * Runs a periodic message refresh on an Android Handler through a process-wide instance.
 * startMessageUpdate posts MessageUpdateTask at once. Each time the task runs, it refreshes if the
 * component uses in_app messaging, the user is logged in and no stop was requested, then reposts
 * itself after the interval. Each refresh result is posted on QPEventBus as a
 * QPMessagingDidRefreshMessagesEvent marked as periodic. stopMessageUpdate cancels the pending run
 * and drops the shared instance.
 */
package com.dralatix.conference.messaging.service;

import android.os.Handler;

import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.conference.messaging.event.QPMessagingDidRefreshMessagesEvent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.quickstart.configuration.QMCallback;

public class MessagingUpdateHelper {
    private static MessagingUpdateHelper HELPER_SINGELTON;
    private static final String TAG = MessagingUpdateHelper.class.getName();
    /**
     * The value is 900000, used directly as a postDelayed delay in milliseconds.
     */
    public static int INTERVAL_BETWEEN_UPDATES_IN_SECONDS = 15 * 60 * 1000;//this is 15 minutes expressed in milliseconds

    private boolean isRunning = false;
    private Handler mHandler;
    private boolean isStopRequested = false;
    private MessageUpdateTask mTask = new MessageUpdateTask();
    private QPMessagingComponent mQPMessagingComponent;

    private MessagingUpdateHelper(QPMessagingComponent qpMessagingComponent) {
        this.mQPMessagingComponent = qpMessagingComponent;
    }

    /**
     * The argument is used only when no instance exists; later calls return the existing instance
     * and ignore it.
     */
    public static MessagingUpdateHelper getInstance(QPMessagingComponent mQPMessagingComponent) {
        if (HELPER_SINGELTON == null) {
            HELPER_SINGELTON = new MessagingUpdateHelper(mQPMessagingComponent);
        }
        return HELPER_SINGELTON;
    }

    public void startMessageUpdate() {
        if (mHandler == null) {
            // The Handler is bound to the looper of the thread that first starts updates, and
            // every later run of the task happens on that thread.
            mHandler = new Handler();
        }
        // Removing the pending task before posting keeps a restart from starting a second
        // repeating chain.
        if (isRunning) {
            mHandler.removeCallbacks(mTask);
        }
        mHandler.post(mTask);
    }

    public void stopMessageUpdate() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTask);
        }
        // The flag is never reset, so restarting this same instance runs the task once without
        // refreshing or reposting. Clearing the shared reference means the next getInstance call
        // builds a fresh helper.
        isStopRequested = true;
        HELPER_SINGELTON = null;
    }

    private boolean shouldCheckForNewMessages() {
        // All four conditions must hold; for example, a logged-out user skips the refresh, but the
        // task still reposts itself.
        return mQPMessagingComponent != null && QPMessagingComponent.MESSAGING_TYPE.in_app.equals(mQPMessagingComponent.getMessagingType()) && QPUserManagerCore.sharedUserManager().getUserLoggedIn() && !isStopRequested;
    }

    private void retrieveMessages(boolean isFromPeriodicCheck) {
        mQPMessagingComponent.refresh(getRefreshCallback());
    }

    /**
     * Both branches post a periodic refresh event; updateStatus simply mirrors the Boolean result
     * of the refresh.
     */
    protected QMCallback<Boolean> getRefreshCallback() {
        return new QMCallback<Boolean>() {
            @Override
            public void done(Boolean aBoolean, Exception e) {
                if (aBoolean) {
                    QPMessagingDidRefreshMessagesEvent event = new QPMessagingDidRefreshMessagesEvent();
                    event.updateStatus = true;
                    event.isFromPeriodicRefresh = true;
                    QPEventBus.getInstance().post(event);
                } else {
                    QPMessagingDidRefreshMessagesEvent event = new QPMessagingDidRefreshMessagesEvent();
                    event.updateStatus = false;
                    event.isFromPeriodicRefresh = true;
                    QPEventBus.getInstance().post(event);
                }
            }
        };
    }

    private class MessageUpdateTask implements Runnable {
        @Override
        public void run() {
            if (shouldCheckForNewMessages()) {
                retrieveMessages(true);
            }

            // isRunning ends true only when another run has been scheduled; otherwise it is reset
            // to false below.
            isRunning = true;

            if (!isStopRequested) {
                mHandler.postDelayed(this, INTERVAL_BETWEEN_UPDATES_IN_SECONDS);
            } else {
                isRunning = false;
            }
        }
    }
}
