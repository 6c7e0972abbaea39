/*
 * Declares the contract for a progress notification: create and post it with init, then change its
 * intent, progress, title or text, or cancel it. ProgressNotificationClassic implements it by
 * delegation.
 */
package com.dralatix.core.tools.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public interface ProgressNotificationUtility {

	public ProgressNotification init(Context ctx, String appId, String tag, 
			int notificationID, String title, Intent notificationIntent);
	
	public void updatePendingIntent(Context ctx, Intent msgIntent);
	
	public void updatePendingIntent(PendingIntent pendingIntent);
	
	public void updateProgress(int percentage);
	
	public void updateTitle(String title);
	
	public void updateContentText(String text);
	
	public void cancel();
}
