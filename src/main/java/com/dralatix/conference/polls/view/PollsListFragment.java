/*
 * A list fragment whose adapter holds SurveyInfo items. While it is started, it listens for the
 * "com.dralatix.callback.SurveyCallbackReceiver" broadcast and, 500 ms after each one arrives,
 * asks the adapter to redraw. On destroy it invalidates every SurveyInfo still in the adapter's
 * list. The receiver and Handler are built lazily and then reused, so onStart registers and onStop
 * unregisters the very same receiver instance.
 */
package com.dralatix.conference.polls.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.surveys.view.SurveyInfo;
import com.dralatix.qmactivity.QPListFragment;

import java.util.ArrayList;

public class PollsListFragment extends QPListFragment<QMArrayAdapter<?>,ArrayList<?>>{

	private Handler mHandler;
	private BroadcastReceiver mSurveyCacheCallbackReceiver;

	@Override
	public boolean shouldReportAnalytics() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each element is cast to SurveyInfo, so any other element type in the adapter list throws
		// ClassCastException; this runs after super.onDestroy, so the adapter must still be
		// reachable.
		ArrayList<?> surveysInfoList = (ArrayList<?>) mLoaderHelper.getAdapter().getList();
		for(Object obj : surveysInfoList){
			SurveyInfo surveyInfo = (SurveyInfo)obj;
			surveyInfo.invalidate();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		registerBroadcastReceivers();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterBroadcastReceivers();
	}
	protected void registerBroadcastReceivers() {
		IntentFilter filter = new IntentFilter("com.dralatix.callback.SurveyCallbackReceiver");
		BroadcastReceiver receiver = getSurveyCacheCallbackBroadcastReceiver();
		// Goes through the lazy getter, so the instance registered here is the one
		// unregisterBroadcastReceivers later removes.
		mContext.registerReceiver(receiver, filter);
	}

	protected void unregisterBroadcastReceivers(){
		BroadcastReceiver receiver = getSurveyCacheCallbackBroadcastReceiver();
		// Android throws IllegalArgumentException if this receiver is not currently registered, so
		// this relies on onStart having run first.
		mContext.unregisterReceiver(receiver);
	}

	@SuppressWarnings("rawtypes")
	protected BroadcastReceiver getSurveyCacheCallbackBroadcastReceiver() {
		if (mSurveyCacheCallbackReceiver == null) {
			mSurveyCacheCallbackReceiver =new BroadcastReceiver() {
				@Override
                public void onReceive(Context context, Intent intent) {
					// The redraw is posted with a 500 ms delay on the handler's thread instead of
					// running inside onReceive; the null check covers an adapter that is gone by
					// then.
					getHandler().postDelayed(new Runnable(){
						@SuppressWarnings("unchecked")
                        @Override
						public void run(){
							BaseAdapter adapter = mLoaderHelper.getAdapter();
							if(adapter!=null){
								adapter.notifyDataSetChanged();
							}

						}
					}, 500);

				}
			};
		}
		return mSurveyCacheCallbackReceiver;
    }

	protected Handler getHandler() {
		// new Handler() binds to the calling thread's Looper; the first call comes from onReceive,
		// which runs on the main thread for a receiver registered this way.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}
}
