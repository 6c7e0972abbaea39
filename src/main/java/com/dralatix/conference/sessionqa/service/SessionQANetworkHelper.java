/*
 * Declares the single operation for submitting a session question, reporting the result and
 * progress through callbacks.
 */
package com.dralatix.conference.sessionqa.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface SessionQANetworkHelper {
	
	public void sendSessionQA(QMCallback<Boolean> callback, String sessionId, 
						String comment,  QMCallback<Integer> progressCallBack);
	
}
