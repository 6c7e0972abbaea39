/*
 * Posts and cancels status-bar notifications, choosing their tag from an explicit argument or,
 * inside a snap event, from the current event id via getSnapEventTag, so notifications of
 * different events stay apart. The showNotification overloads funnel into one method that builds
 * the notification and, when no intent is given, falls back to getNotificationIntent.
 * dismissNotification and reset cancel using the same tag choice. ProgressNotification keeps its
 * builder, tag and id so each update rebuilds and reposts one ongoing notification. Posting
 * records the given context in QMApplication.context if none is set yet.
 */
package com.dralatix.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;

public class NotificationUtility {


    /**
     * Types understood by getNotificationIntent; only NOTIFICATION_MESSAGE_INBOX gets a specific
     * target, the others produce an empty Intent.
     */
    public static final int NOTIFICATION_DEFAULT                = 0;
    public static final int NOTIFICATION_GLOBAL_ANNOUNCEMENT    = 4;
    public static final int NOTIFICATION_MESSAGE_INBOX          = 5;

    /**
     * Untagged overload with the app icon; the full overload then picks the tag by the snap-event
     * rule.
     */
    public static void showNotification(Context ctx, int notificationID, String title, String message, final Intent notificationIntent) {
        showNotification(ctx ,null, notificationID, R.drawable.icon, title, message, notificationIntent);
    }

    public static void showNotification(Context ctx, String tag, int notificationID, String title, String message, final Intent notificationIntent) {
        showNotification(ctx, tag, notificationID, R.drawable.icon, title, message, notificationIntent);
    }
    
    /**
     * Tag unique per current quick event, e.g. event id "42" gives "com.dralatix.snap.42", so
     * equal notification ids in different events do not replace or cancel each other.
     */
    public static String getSnapEventTag() {
    	return "com.dralatix.snap." + QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId();
    }

    /**
     * A null notificationIntent falls back to getNotificationIntent with -1, which hits the
     * default case and yields an empty Intent.
     */
    public static void showNotification(Context ctx, String tag, int notificationID, int icon, String title, String message, final Intent notificationIntent) {
        setGlobalsContextIfItIsBlank(ctx);
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = null;

        Intent intent = notificationIntent;

        if (intent == null) {
            intent = getNotificationIntent(ctx, -1);
        }

        if (intent != null) {
            // The current time as request code makes each PendingIntent distinct, so
            // FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier notification's intent.
            pendingIntent = PendingIntent.getActivity(ctx, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification notification;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notification = mBuilder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();

        // Auto-cancel removes it when tapped; only-alert-once keeps reposts with the same id from
        // alerting again.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
        
        // An explicit tag wins; otherwise the snap-event tag is used inside an event and no tag
        // outside, and cancelling must use the same tag.
        if (!TextUtils.isEmpty(tag)) {
        	notificationManager.notify(tag, notificationID, notification);	
        } else {
	    	if(QPMultiEventManagerImpl.getInstance().isInSnapEvent()) {
	    		notificationManager.notify(getSnapEventTag(), notificationID, notification);
	    	} else {
	    		notificationManager.notify(notificationID, notification);
	    	}
        }
    }

    /**
     * Builds the tap target for a notification type. For the inbox type it looks up the messaging
     * component of the current quick event and opens its main view on the Inbox folder, with the
     * event's app id and the component id as extras. If the event has no such component the result
     * is null, leaving showNotification without a content intent.
     */
    public static Intent getNotificationIntent(Context ctx, int notificationType){
        Intent intent = null;

        switch (notificationType) {
            case NOTIFICATION_MESSAGE_INBOX:
    			String currentSnapEventId = QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId();

    			QPQuickEvent quickEvent = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(currentSnapEventId);
    			QPComponent component = quickEvent.getQPComponentsByName().get(QPMessagingComponent.getComponentName());

                if (component != null) {
                	intent = component.getMainViewIntent(ctx);
                	Bundle extras = new Bundle();
                    extras.putString("folder", "Inbox");
                    extras.putString("snapAppId", quickEvent.getAppId());
                    extras.putString("component_id", component.getComponentId());
                    // Brings an already running instance of that activity forward instead of
                    // stacking another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                	intent.putExtras(extras);
                }
            	break;
            case NOTIFICATION_GLOBAL_ANNOUNCEMENT:
            	intent = new Intent();
            	break;
            default:
            	intent = new Intent();
            	break;
        }

        return intent;
    }

    /**
     * Acts only inside a snap event; outside one nothing is cancelled.
     */
    public static void reset(Context ctx){
    	if(QPMultiEventManagerImpl.getInstance().isInSnapEvent()){
    		resetForTag(ctx, getSnapEventTag());
    	}
    }

    public static void resetForTag(Context ctx, String tag){
    	// Cancels only the notification posted with id 66 under tag; others with the same tag
    	// remain.
    	dismissNotification(ctx, tag, 66);
    }

    /**
     * Mirrors showNotification's untagged choice: snap-event tag inside an event, no tag outside.
     * Notifications posted with an explicit tag need the tagged overload.
     */
    public static void dismissNotification(Context ctx,int notificationID){
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    	if(QPMultiEventManagerImpl.getInstance().isInSnapEvent()) {
    		notificationManager.cancel(getSnapEventTag(), notificationID);
    	} else {
    		notificationManager.cancel(notificationID);
    	}
    }
    
    public static void dismissNotification(Context ctx, String tag, int notificationID){
    	NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    	notificationManager.cancel(tag, notificationID);
    }

    /**
     * Sets QMApplication.context to the given context when it has not been set yet.
     *
     * @param ctx Valid Context
     */
    private static void setGlobalsContextIfItIsBlank(Context ctx){
        if(QMApplication.context == null) {
            QMApplication.context = ctx;
        }
    }
    
    /**
     * Ongoing progress notification posted once by the constructor and updated in place; every
     * method reposts mBuilder with the same tag and id, and cancel removes it.
     */
    public static class ProgressNotification {
        
        private Notification notification;
        private NotificationManager notificationManager;
        private int notificationId;
        private String mTag;
        private NotificationCompat.Builder mBuilder;

        public ProgressNotification(Context ctx, String tag, int notificationID, String title, final Intent notificationIntent) {
            NotificationUtility.setGlobalsContextIfItIsBlank(ctx);
            notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationId = notificationID;
            mTag = tag;

            mBuilder = new NotificationCompat.Builder(ctx);
            notification = mBuilder .setContentTitle(title)
                    .setSmallIcon(R.drawable.icon)
                    .setProgress(100, 0, true)
                    .build();

            Intent intent = new Intent();  
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            
            // A content intent is attached here only below Honeycomb, using the given intent or an
            // empty fallback; on newer versions none is set until updatePendingIntent.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent == null ? NotificationUtility.getNotificationIntent(ctx, NOTIFICATION_GLOBAL_ANNOUNCEMENT) : notificationIntent, 0);
                mBuilder.setContentIntent(contentIntent);
            }

            // The given tag, else an empty string outside a snap event, else the snap-event tag;
            // stored so later updates and cancel reach the same notification.
            if (!TextUtils.isEmpty(tag))
            	mTag = tag;
            else if (!QPMultiEventManagerImpl.getInstance().isInSnapEvent())
            	mTag = "";
            else 
            	mTag = getSnapEventTag();
            
            notificationManager.notify(mTag, notificationId, mBuilder.build());
        }

        /**
         * Adds reorder-to-front to the caller's intent, then reposts with the new tap target;
         * request code 0 with no flags reuses any matching PendingIntent as is.
         */
        public void updatePendingIntent(Context ctx, Intent intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
            mBuilder.setContentIntent(contentIntent);
            notificationManager.notify(mTag, notificationId, mBuilder.build());
        }

        public void updatePendingIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            notificationManager.notify(mTag,notificationId, mBuilder.build());
        }

        /**
         * Switches to a determinate bar; percentage is read on the 0–100 scale, e.g. 40 fills 40
         * percent.
         */
        public void updateProgress(int percentage){
            mBuilder.setProgress(100, percentage, false);
            notificationManager.notify(mTag, notificationId, mBuilder.build());
        }

        public void updateTitle(String title){
            mBuilder.setContentTitle(title);
            notificationManager.notify(mTag, notificationId, mBuilder.build());
        }

        public void updateContentText(String text){
            mBuilder.setContentText(text);
            notificationManager.notify(mTag, notificationId, mBuilder.build());
        }

        /**
         * Removes the notification using the tag and id stored at construction.
         */
        public void cancel(){
            notificationManager.cancel(mTag, notificationId);
        }
    }

}
