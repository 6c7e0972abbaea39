/*
 * Shows one ongoing progress notification and keeps it updated in place. The constructor posts it
 * with an indeterminate bar and keeps the builder. Each update method changes that same builder
 * and posts it again under the stored tag and id, so the system replaces the existing notification
 * instead of adding a new one. cancel removes it using the same tag and id pair.
 */
package com.dralatix.core.tools.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dralatix.application.QMApplication;
import com.dralatix.safety2015.R;

public class ProgressNotification {

    private Notification notification;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;
    private int notificationId;
    private String mTag;

    public ProgressNotification(Context ctx, String appId, String tag, int notificationID, String notificationTitle, Intent notificationIntent) {

        //This is placed here just in case the QMApplication.context is not yet set.
        if (QMApplication.context == null) {
            // The given context is stored only when none is set yet; an existing application
            // context is left as it is.
            QMApplication.context = ctx;
        }

        notificationManager = (NotificationManager) ctx
                .getSystemService(ctx.NOTIFICATION_SERVICE);
        notificationId = notificationID;
        mTag = tag;
        mBuilder = new NotificationCompat.Builder(ctx);

        // Maximum 100, current 0, indeterminate true: the bar animates without a value until
        // updateProgress is first called.
        notification = mBuilder
                .setContentTitle(notificationTitle)
                .setSmallIcon(R.drawable.icon)
                .setProgress(100, 0, true)
                .build();

        Intent resultIntent = new Intent();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        // A content intent is attached here only below Honeycomb. When notificationIntent is null,
        // an empty Intent is wrapped instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent == null ? resultIntent : notificationIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
        }

        // The raw tag stored earlier is replaced by the composed one, and every later notify and
        // cancel uses it. For example, tag "upload" with appId "42" becomes
        // "com.dralatix.snap.upload_42".
        mTag = getNotificationTag(appId, tag);

        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    /**
     * Adds REORDER_TO_FRONT to the caller's own Intent object, wraps it with request code 0 and no
     * flags, and posts again. msgIntent must be non-null.
     */
    public void updatePendingIntent(Context ctx, Intent msgIntent) {
        Intent resultIntent = msgIntent;
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, resultIntent, 0);

        mBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    public void updatePendingIntent(PendingIntent pendingIntent) {
        mBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    /**
     * The percentage is read against the fixed maximum of 100 and switches the bar to determinate,
     * so 45 shows the bar 45% full. Values are not clamped.
     */
    public void updateProgress(int percentage) {
        mBuilder.setProgress(100, percentage, false);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    public void updateTitle(String title) {
        mBuilder.setContentTitle(title);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    public void updateContentText(String text) {
        mBuilder.setContentText(text);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    /**
     * Removes the notification only if the tag and id match the ones it was posted with, which are
     * the composed tag and the constructor id.
     */
    public void cancel() {
        notificationManager.cancel(mTag, notificationId);
    }

    /**
     * Tag comes first and appId second, joined by an underscore after the fixed prefix.
     */
    private String getNotificationTag(String appId, String tag) {
        return String.format("com.dralatix.snap.%s_%s", tag, appId);
    }

}
