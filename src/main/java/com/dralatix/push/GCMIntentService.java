/*
 * Receives GCM callbacks. A new registration id is stored and sent to the server through MyGCM,
 * and an incoming message becomes a notification built from its "message" extra. Unregistration,
 * deleted messages and errors are only logged.
 */
package com.dralatix.push;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.NotificationUtility;

public class GCMIntentService extends GCMBaseIntentService {

    private static final int NOTIFICATION_ID = 55;

    public GCMIntentService() {
        // The sender id from MyGCM is handed to the base service.
        super(MyGCM.SenderId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        QL.with(this).i("Device registered: regId = " + registrationId);
        // Stored locally before the server call; registerWithQS gets an empty base URL and app id,
        // so it works from the container event.
        MyGCM.setRegistrationId(context, registrationId);
        MyGCM.registerWithQS(context, registrationId, QPUserManagerCore.sharedUserManager().getUserAttendeeId(), "", "");
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        QL.with(this).i("Device unregistered: regId = " + registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        QL.with(this).i("Received message");
        
        // The intent must carry extras or this throws; a message without a "message" extra passes
        // null text to the notification.
        String message = intent.getExtras().getString("message");
        generateNotification(context, message);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        QL.with(this).i("Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        QL.with(this).i("Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message) {
        String title = L.getString(L.LABEL_NOTIFICATIONS_FROM, "" + context.getResources().getString(R.string.AppName));
        Intent notificationIntent = NotificationUtility.getNotificationIntent(context, NotificationUtility.NOTIFICATION_GLOBAL_ANNOUNCEMENT);
        // Every GCM message uses the same id 55, which is distinct from the 45 used by
        // MyC2dmReceiver.
        NotificationUtility.showNotification(context, NOTIFICATION_ID, title, message, notificationIntent);
    }

}
