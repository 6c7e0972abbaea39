/*
 * Carries Bundles between parts of one app through LocalBroadcastManager, with the Intent action
 * acting as the event key. register wraps a NotificationCallback in a BroadcastReceiver for the
 * given actions and returns it, and the caller must keep that receiver to pass to unregister
 * later. bus sends an Intent whose action is the key and whose extras are the Bundle. busSuccess
 * and busFail first write a boolean completion status into that Bundle.
 */
package com.dralatix.core.tools.bus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dralatix.common.QMBundleKeys;

public class QPBroadcastReceiverNotification implements QPNotification<NotificationCallback<Bundle>, BroadcastReceiver, Bundle> {

	private static QPBroadcastReceiverNotification instance;
	
	public static <T> QPBroadcastReceiverNotification getInstance() {
		if (instance == null) {
			instance = new QPBroadcastReceiverNotification();
		}
		return instance;
	}
	
	private QPBroadcastReceiverNotification() {
		
	}
	
	@Override
	public BroadcastReceiver register(Context context, final NotificationCallback<Bundle> listener, String... keys) {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
					// Passes the intent's extras on as they are, which is null for an intent that
					// carried none.
					Bundle bundle = intent.getExtras();
					listener.callback(bundle);
			}

		};
		
		IntentFilter filter = new IntentFilter();

		// Each key becomes one action on a single filter, so this one receiver hears every listed
		// key.
		for (String key : keys) {
			filter.addAction(key);
		}

		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
		return receiver;
	}

	/**
	 * The broadcast transport does not track posters, so this method and unregisterPoster do
	 * nothing.
	 */
	@Override
	public void registerPoster(Object obj) {
		
	}
	
	@Override
	public void unregisterPoster(Object obj) {
		
	}

	@Override
	public void unregister(Context context, BroadcastReceiver listener) {
		// A null receiver is ignored, and any exception thrown while unregistering is swallowed.
		if (listener != null) {
			try {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(listener);
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * A null Bundle is replaced by an empty one so the flag can always be written (true here,
	 * false in busFail). A Bundle passed in by the caller is changed in place.
	 */
	public void busSuccess(Context context, String key, Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putBoolean(QMBundleKeys.BUS_RESPONSE_COMPLETION_STATUS, true);
		bus(context, key, bundle);
	}
	
	public void busFail(Context context, String key, Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putBoolean(QMBundleKeys.BUS_RESPONSE_COMPLETION_STATUS, false);
		bus(context, key, bundle);
	}
	
	@Override
	public void bus(Context context, String key, Bundle object) {
		// Reaches receivers registered for an action equal to key. A null object sends an intent
		// with no extras, which arrives at callbacks as a null Bundle.
		Intent intent = new Intent(key);
		if (object != null) {
			intent.putExtras(object);
		}

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
}
