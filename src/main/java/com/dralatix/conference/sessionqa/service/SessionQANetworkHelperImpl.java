/*
 * Submits a session question as an RPC request through the injected network manager and turns the
 * outcome into Boolean and progress callbacks. sendSessionQA resolves the URL from the method name
 * and builds a context from the event's app id and the user's attendee id. It fills the body with
 * the method name, a fixed id and three positional params. The completion adapter reports failure
 * on a network exception, and otherwise reports success only if the response text parses as a JSON
 * object. networkManager is filled by member injection, not by the constructor, so it must be
 * injected before sendSessionQA runs.
 */
package com.dralatix.conference.sessionqa.service;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionQANetworkHelperImpl implements SessionQANetworkHelper {
	
	
    /**
     * Taken from the event at construction; setUserManager can replace it, and sendSessionQA reads
     * the token and attendee id from whichever manager is current.
     */
    private QPUserManagerInterface mUserManager;
    private QPQuickEvent mQPSnapEvent;
    @Inject
	NetworkManagerInterface networkManager;

	
    /**
     * Used both to look up the endpoint URL and as the body's method, so the two always match.
     */
    private static final String SESSION_QA_RPC_METHOD_NAME = "submitPost";
    private static final String SESSION_QA_RPC_METHOD_ID = "22";
    
    
    public SessionQANetworkHelperImpl(QPQuickEvent qpSnapEvent){
        super();
        this.mQPSnapEvent = qpSnapEvent;
        this.mUserManager = qpSnapEvent.getQPUserManager();
        
    }

	@Override
	public void sendSessionQA(QMCallback<Boolean> callback, String sessionId,
			String questionText, QMCallback<Integer> progressCallback) {

    	NetworkCompletionCallback networkCompletionCallback = getSendSessionQACallback(callback);
	    String url = mQPSnapEvent.getRPCUrl(SESSION_QA_RPC_METHOD_NAME);   	    		
		NetworkContext currentContext = new NetworkContext();
		currentContext.setAppId(mQPSnapEvent.getAppId());
		currentContext.attendeeId = mUserManager.getUserAttendeeId();
		currentContext.callbackKey = "";
		currentContext.cacheRequired = true;
	    		
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = SESSION_QA_RPC_METHOD_NAME;
		body.id = SESSION_QA_RPC_METHOD_ID;
		body.params = new ArrayList<Object>();
		// The order is token, question text, session id; the params list carries no names, so
		// position alone identifies each value.
		body.params.add(mUserManager.getUserAuthenticationToken());
    	body.params.add(questionText);
    	body.params.add(sessionId);
    	
    	networkManager.callRPCMethodName(
    			url,
    			currentContext,
    			body,
    			null,
    			networkCompletionCallback,
    			getSessionQAProgressNotifier(progressCallback));
		
	}
	

    public NetworkCompletionCallback getSendSessionQACallback(final QMCallback<Boolean> callback){
    	
        return new NetworkCompletionCallback() {
			
			@Override
			public void done(String result,
					NetworkManagerException networkManagerException) {
				
                if (networkManagerException != null) {
                	if (callback != null) {
                		callback.done(false, networkManagerException);
                	}
                    
                } else {
                    boolean success = false;
                    JSONException potentialJsonException = null;
            		try {
						// The parsed object is discarded because the parse only checks that the
						// reply is a JSON object, so "{}" counts as success and a bare "OK" as
						// failure.
						new JSONObject(result);
					} catch (JSONException e) {
						potentialJsonException = e;
						QL.with(this).e("Error parsing success response for sending session qa ", e);
					}
            		// Parse errors are logged even when no callback is given; success is false
            		// exactly when the parse threw.
            		if (callback != null) {
            			success = potentialJsonException == null;
            			callback.done(success, potentialJsonException);
            		}
                }
				
			}
		};

	}
	
	public NetworkProgressCallback getSessionQAProgressNotifier(final QMCallback<Integer> progressCallback){
		return new NetworkProgressCallback() {
			
			@Override
			public void processing(int percentage) {
				QL.tag("Retrofit progress").d("this is percentage " + String.valueOf(percentage));
				if (progressCallback != null) {
					progressCallback.done(percentage, null);
				}
			}

			@Override
			public void finishedProcessing() {
				// Reports 100 on completion whatever percentage was last seen, so a listener ends
				// at 100 even if processing never reached it.
				QL.tag("Retrofit progress").d("progress 100");
				if (progressCallback != null) {
					progressCallback.done(100, null);
				}
			}
		};
	}
    

    public void setQPSnapEvent(QPQuickEvent qpQuickEvent) {
        mQPSnapEvent = qpQuickEvent;
    }

    public void setUserManager(QPUserManagerInterface userManager) {
        mUserManager = userManager;
    }

	
	

}
