/*
 * Implements ProgressNotificationUtility by holding one ProgressNotification, created in init, and
 * forwarding every other call to it. init must run first, because any other method called before
 * it hits a null field. Calling init again replaces the held instance without cancelling the
 * notification it had posted.
 */
package com.dralatix.core.tools.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ProgressNotificationClassic implements ProgressNotificationUtility{

	private ProgressNotification mProgressNotification;
	
	@Override
	public ProgressNotification init(Context ctx, String appId, String tag, int notificationID, 
			String title, Intent notificationIntent) {
		// The constructor already posts the notification, so it is visible as soon as init
		// returns.
		mProgressNotification = new ProgressNotification(ctx, appId, tag, 
				notificationID, title, notificationIntent);
		
		return mProgressNotification;
	}

	@Override
	public void updatePendingIntent(Context ctx, Intent msgIntent) {
		mProgressNotification.updatePendingIntent(ctx, msgIntent);
	}

	@Override
	public void updatePendingIntent(PendingIntent pendingIntent) {
		mProgressNotification.updatePendingIntent(pendingIntent);
	}

	@Override
	public void updateProgress(int percentage) {
		mProgressNotification.updateProgress(percentage);
	}

	@Override
	public void updateTitle(String title) {
		mProgressNotification.updateTitle(title);
	}

	@Override
	public void updateContentText(String text) {
		mProgressNotification.updateContentText(text);
	}

	@Override
	public void cancel() {
		mProgressNotification.cancel();		
	}


}
