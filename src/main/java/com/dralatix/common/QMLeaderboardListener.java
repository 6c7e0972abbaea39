/*
 * Callback asking for data, either untyped or for one type string.
 */
package com.dralatix.common;

public interface QMLeaderboardListener {
	
	public void onRetrieveData();
	
	public void onRetrieveData(String type);
}
