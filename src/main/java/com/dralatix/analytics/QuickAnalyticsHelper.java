/*
 * A lazily created single instance that exposes QuickAnalytics through QuickAnalyticsInterface by
 * forwarding each call to the static method of the same name.
 */
package com.dralatix.analytics;

import android.content.Context;

public class QuickAnalyticsHelper implements QuickAnalyticsInterface{

	private static QuickAnalyticsHelper SINGLETON;
	
	private QuickAnalyticsHelper(){}
	
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static QuickAnalyticsHelper getInstance(){
		if (SINGLETON == null){
			SINGLETON = new QuickAnalyticsHelper();
		}
		return SINGLETON;
	}
	
	@Override
	public void startSession(Context context, String pIsRpc) {
		QuickAnalytics.startSession(context, pIsRpc);	
	}

	@Override
	public void stopSession(String param) {
		QuickAnalytics.stopSession(param);
	}

	@Override
	public void reportEvent(String param, String... paramters) {
		QuickAnalytics.reportEvent(param, paramters);		
	}
}
