/*
 * A single shared instance schedules a repeating task on a Handler, and each run asks the
 * registered callback to start a database update. The first getInstance call must pass a non-null
 * QPQuickEvent before startOrResetDBUpdateReminder runs, because that call reads the poll interval
 * in seconds from it. forceUpdate runs the task at once and carries a bundle of download
 * parameters that is delivered only once, while scheduled runs pass null. Each run reposts itself
 * before calling back, so the cycle continues until stopDBUpdateReminder removes it.
 */
package com.dralatix.utility;

import android.os.Bundle;
import android.os.Handler;

import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPQuickEvent;

public class BackgroundDatabaseUpdateReminder {

	private static BackgroundDatabaseUpdateReminder reminder;
	/**
	 * Static, and kept from the first non-null value passed to getInstance; later events are
	 * ignored.
	 */
	private static QPQuickEvent mQuickEvent;

	private boolean isRunning;
	/**
	 * Default of 10 seconds, which applies when forceUpdate runs before any start call has set the
	 * interval.
	 */
	private long secondsBetweenUpdates = 10L;

	private Handler mHandler;
	private DBUpdateReminderTask mTask;
	private BackgroundDatabaseUpdateReminderCallback mCallback;

	
	/**
	 * Singular give way for utilizing the BackgroundDatabaseUpdateReminder
	 * to ensure only one instance is utilized when monitoring for database
	 * updates.
	 *  
	 * @param callback
	 * 				{@link BackgroundDatabaseUpdateReminderCallback}
	 * 
	 * @param qpQuickEvent
	 * 				QPQuickEvent providing the database poll interval
	 * 
	 * 
	 * @return
	 * 				Singular instance of BackgroundDatabaseUpdateReminder
	 * 
	 */
	public static BackgroundDatabaseUpdateReminder getInstance(BackgroundDatabaseUpdateReminderCallback callback, QPQuickEvent qpQuickEvent) {
		// The first call creates the instance, and any later non-null callback replaces the
		// previous one.
		if (reminder == null) {
			reminder = new BackgroundDatabaseUpdateReminder(callback);
		}
		if (callback != null) {
			reminder.mCallback = callback;
		}
		if (mQuickEvent == null) {
			mQuickEvent = qpQuickEvent;
		}
		return reminder;
	}
	
	public void startOrResetDBUpdateReminder(DATABASEUPDATE_INTERVAL intervalType){

		// Both interval types currently read the same poll interval.
		switch (intervalType) {
		case INTERVAL_TYPE_FREQUENT:
			this.secondsBetweenUpdates = mQuickEvent.getDatabasePollInterval();
			break;
		default:
			this.secondsBetweenUpdates = mQuickEvent.getDatabasePollInterval();
			break;
		}

		QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update reminder started");
		// Removing the pending task first means a reset reschedules it rather than running it
		// twice.
		mHandler.removeCallbacks(mTask);
		mHandler.postDelayed(mTask, convertSecondsToMilliseconds(secondsBetweenUpdates));
		this.isRunning = true;
	}

	public void forceUpdate(){
		forceUpdate("", "", "", false);
	}
	/**
	 * The bundle keys name the download URL, app id, locale and force flag; a delay of 0 runs the
	 * task on the Handler's next message pass.
	 */
	public void forceUpdate(String url, String appId, String locale, boolean forceDownload){
		Bundle bundle = new Bundle();
		bundle.putString("com.dralatix.quickstart.service.download.url", url);
		bundle.putString("com.dralatix.quickstart.service.download.appid", appId);
		bundle.putString("com.dralatix.quickstart.service.download.locale", locale);
		bundle.putBoolean("com.dralatix.quickstart.service.download.force", forceDownload);
		QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update reminder forced start.");
		this.mTask.setBundle(bundle);
		this.mHandler.removeCallbacks(this.mTask);
		this.mHandler.postDelayed(this.mTask, 0);
		this.isRunning = true;
	}

	public void stopDBUpdateReminder(){
		mHandler.removeCallbacks(mTask);
		QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update reminder stopped and killed.");
		this.isRunning = false;
	}
	
	private BackgroundDatabaseUpdateReminder(BackgroundDatabaseUpdateReminderCallback callback) {
		this.isRunning = false; 
		this.mTask = new DBUpdateReminderTask();
		// Handler() binds to the looper of the thread that made the first getInstance call, and
		// every run happens on that thread.
		this.mHandler = new Handler();
		this.mCallback = callback;
	}

	private void triggerUpdate(Bundle bundle){
		if(this.mCallback != null){
			this.mCallback.shouldTriggerBackgroundDatabaseUpdate(bundle);
		}else{
			QL.with(this).d("No callback.  Make sure DatabaseUpdateService has been started");
		}
	}

	
	public boolean isRunning(){
		return isRunning;
	}
	
	private long convertSecondsToMilliseconds(long seconds){
		return seconds*1000;
	}

	public interface BackgroundDatabaseUpdateReminderCallback{
		public void shouldTriggerBackgroundDatabaseUpdate(Bundle bundle);
	}

	/**
	 * callCounter counts runs for the log only.
	 */
	private class DBUpdateReminderTask implements Runnable{
		private Bundle bundle;
		int callCounter = 0;
		
		@Override
		public void run() {
			BackgroundDatabaseUpdateReminder.this.isRunning = true;
			// Scheduling the next run before the callback keeps the period steady; with a 60 s
			// interval, a forced run at t=0 is followed by runs at 60 s and 120 s.
			mHandler.postDelayed(DBUpdateReminderTask.this, convertSecondsToMilliseconds(BackgroundDatabaseUpdateReminder.this.secondsBetweenUpdates));
			QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).i("Update check triggered "+callCounter++);
			// The bundle is cleared before the callback, so forced parameters reach exactly one
			// run and later runs receive null.
			Bundle current = bundle;
			bundle = null;
			BackgroundDatabaseUpdateReminder.this.triggerUpdate(current);
		}

		public void setBundle(Bundle bundle) {
			this.bundle = bundle;
		}
	}
	
	public enum DATABASEUPDATE_INTERVAL {
		INTERVAL_TYPE_FREQUENT,
		INTERVAL_TYPE_INFREQUENT
	}
}
