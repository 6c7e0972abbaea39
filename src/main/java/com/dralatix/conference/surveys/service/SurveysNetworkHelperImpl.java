/*
 * Sends a finished survey to the server as an RPC call and reports the outcome through QMCallback
 * objects. submitSurvey builds a QPJsonRequestBody and wraps the caller's result and progress
 * callbacks in network callbacks. It then hands the body, a fresh NetworkContext and both wrappers
 * to networkManager. networkManager is filled by field injection, so injection must happen before
 * the first submit. mQPSnapEvent and mUserManager come from the constructor, may be replaced by
 * the setters, and are read again on every submit.
 */
package com.dralatix.conference.surveys.service;

import android.content.Context;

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

public class SurveysNetworkHelperImpl implements SurveysNetworkHelper {

	@Inject NetworkManagerInterface networkManager;

	private QPUserManagerInterface mUserManager;
	private Context mContext;
	private QPQuickEvent mQPSnapEvent;

	public SurveysNetworkHelperImpl(QPQuickEvent snapApplication, Context ctx) {
		this.mContext = ctx;
		this.mQPSnapEvent = snapApplication;
		this.mUserManager = snapApplication.getQPUserManager();
	}
	
	public void submitSurvey(QMCallback<Boolean> callback, String surveySessionId, ArrayList<ArrayList<String>> submitData, QMCallback<Integer> progressCallback){
	    NetworkCompletionCallback networkCompletionCallback = getUpdateSurveysCallback(callback);
	    NetworkProgressCallback networkProgressCallback = getUpdateSurveysProgressNotifier(progressCallback);
		// The URL and the body's method name both come from the enum constant's name, so renaming
		// the constant changes what is sent.
		String url = mQPSnapEvent.getRPCUrl(SURVEY_RPC_METHOD_NAMES.submitSurvey.name());
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = SURVEY_RPC_METHOD_NAMES.submitSurvey.name();
        // The id field carries the constant's numeric id rendered as text.
        requestBody.id = "" + SURVEY_RPC_METHOD_NAMES.submitSurvey.getMethodId();
        requestBody.params = new ArrayList<Object>();
        // Parameter order is auth token, survey session id, then the answers, which have the same
        // list-of-pairs shape that SurveyFactory.prepareSurvey returns.
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add(surveySessionId);
        requestBody.params.add(submitData);
        networkManager.callRPCMethodName(url, getCurrentContext(), requestBody, null, networkCompletionCallback, networkProgressCallback);
    }
	
	/**
	 * A network error yields done(false, exception). Otherwise success means only that the
	 * response parses as a JSON object; its content is not inspected. With a null callback the
	 * result is dropped, though a parse error is still logged.
	 */
	public NetworkCompletionCallback getUpdateSurveysCallback(final QMCallback<Boolean> callback) {
		
		return new NetworkCompletionCallback() {
			public void done(String response, NetworkManagerException networkManagerException) {
				if (networkManagerException != null) {
					if (callback != null) {
						callback.done(false, networkManagerException);
					}
				} else {
					JSONException potentialJsonException = null;

					try {
						// The parsed object is not used; the parse only checks that the body is
						// valid JSON.
						JSONObject responseObject = new JSONObject(response);
					} catch (JSONException ex) {
						potentialJsonException = ex;
						QL.with(this).e("Error parsing success response for surveys ", ex);
					}

					if (callback != null) {
						callback.done(potentialJsonException == null, potentialJsonException);
					}

				}
			}
		};
	}

	/**
	 * Forwards every reported percentage, then a final 100 on finishedProcessing, each with a null
	 * exception. Both are logged even when progressCallback is null.
	 */
	public NetworkProgressCallback getUpdateSurveysProgressNotifier(final QMCallback<Integer> progressCallback ) {

		return new NetworkProgressCallback() {

			@Override
			public void processing(int percentage) {
				String message = "this is percentage " + String.valueOf(percentage);
				QL.tag("Retrofit progress").d(message);
				if(progressCallback != null) {
					progressCallback.done(percentage, null);
				}
			}

			@Override
			public void finishedProcessing() {
					String message = "progress 100";
					QL.tag("Retrofit progress").d(message);
				if(progressCallback != null) {
					progressCallback.done(100, null);
				}

			}
		};

	}

	protected enum SURVEY_RPC_METHOD_NAMES {
		submitSurvey(146)
		;

		@Deprecated private final int methodId;

		SURVEY_RPC_METHOD_NAMES(int id) {
			this.methodId = id;
		}

		public int getMethodId() {
			return methodId;
		}
	}

	/**
	 * A new context is built per request. Its callbackKey is the same action string that
	 * SurveysListFragment registers its receiver for.
	 */
	private NetworkContext getCurrentContext() {
		NetworkContext networkContext = new NetworkContext();
		networkContext.setAppId(this.mQPSnapEvent.getAppId());
		networkContext.attendeeId = mUserManager.getUserAttendeeId();
		networkContext.callbackKey = "com.dralatix.callback.SurveyCallbackReceiver";
		networkContext.cacheRequired = true;
		return networkContext;
	}

	public void setQPSnapEvent(QPQuickEvent QPSnapEvent) {
		this.mQPSnapEvent = QPSnapEvent;
	}

	public void setUserManager(QPUserManagerInterface userManager) {
		this.mUserManager = userManager;
	}
}
