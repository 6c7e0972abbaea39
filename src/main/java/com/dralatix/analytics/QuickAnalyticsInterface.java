/*
 * The session start, session stop and event calls that analytics callers use.
 */
package com.dralatix.analytics;

import android.content.Context;

public interface QuickAnalyticsInterface {

	public void startSession(Context context, String pIsRpc);
	public void stopSession(String param);
	public void reportEvent(String paramter, String... paramters);
	
}
