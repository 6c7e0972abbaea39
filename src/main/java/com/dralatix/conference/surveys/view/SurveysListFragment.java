/*
 * Lists surveys and refreshes the list whenever a broadcast with the survey callback action
 * arrives. The receiver is registered in onStart and removed in onStop, so it listens only while
 * the fragment is started. onDestroy invalidates every SurveyInfo held by the adapter.
 */
package com.dralatix.conference.surveys.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.qmactivity.QPListFragment;

import java.util.ArrayList;

public class SurveysListFragment extends QPListFragment<QMArrayAdapter<?>, ArrayList<?>>{

    private BroadcastReceiver mSurveyCacheCallbackReceiver;
	
	/**
	 * Null args leave the fragment with no arguments set.
	 */
	public static SurveysListFragment newInstance(Bundle args){
		SurveysListFragment frag = new SurveysListFragment();
		if(args != null){
			frag.setArguments(args);
		}
		return frag;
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
	
	/**
	 * Every adapter item is cast to SurveyInfo, so putting any other type in the list would throw
	 * ClassCastException here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if ( mLoaderHelper != null && mLoaderHelper.getAdapter() != null ){
		    for ( Object obj : mLoaderHelper.getAdapter().getList() ) {
		        SurveyInfo info = ( SurveyInfo ) obj;
		        info.invalidate();
		    }
		}
	}
	
	protected void registerBroadcastReceivers(){
		IntentFilter filter = new IntentFilter("com.dralatix.callback.SurveyCallbackReceiver");
		this.mContext.registerReceiver(getSurveyCacheCallbackBroadcastReceiver(), filter);
	}
	
	protected void unregisterBroadcastReceivers() {
		this.mContext.unregisterReceiver(getSurveyCacheCallbackBroadcastReceiver());
	}
	
	/**
	 * Created lazily once and then reused, so unregisterReceiver receives the same instance that
	 * registerReceiver did.
	 */
	protected BroadcastReceiver getSurveyCacheCallbackBroadcastReceiver() {
		if (mSurveyCacheCallbackReceiver == null) {
			mSurveyCacheCallbackReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					Handler handler = new Handler();
					// The Handler is created on the thread running onReceive. The redraw is
					// delayed 500 ms, and it is skipped if no adapter exists yet.
					handler.postDelayed(new Runnable() {
						@Override
						public void run(){
							BaseAdapter adapter = mLoaderHelper.getAdapter();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}, 500l);
				}
			};
		}
		return mSurveyCacheCallbackReceiver;

	}
	
	@Override
	public boolean shouldReportAnalytics() {
		return true;
	}
}
