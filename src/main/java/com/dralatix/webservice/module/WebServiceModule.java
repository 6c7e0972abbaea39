/*
 * Base for request modules. A subclass builds a RequestBundle for a method type in
 * getWebServiceRequestParams, and the final getRequestParams then sets that bundle's URL from
 * QPMultiEventManagerImpl, using the bundle's method name and the current app id. RequestBundle
 * holds the method name, numeric type, request string, app id, positional params, URL and callback
 * key. Its toBundle method flattens these into an Android Bundle, with the params stored as a JSON
 * array string. METHOD_TYPES and METHOD_NAMES pair numeric ids with server method names, while
 * handleResponse defaults to null and getPriority defaults to medium.
 */
package com.dralatix.webservice.module;

import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extend this class in any class that may be purposed to handle a
 * WebService request.
 */
public abstract class WebServiceModule implements WebServiceModuleInterface {

	static final String IS_ERROR = "isError";
	static final String IS_OK = "isOk";

	/**
	 * Encapsulates all request information required to execute a WebService
	 * request into a bundle to be later executed appropriately.
	 */
	public class RequestBundle {

		private String mMethod;
		private int mMethodType;
		private String mRequest;
		/**
		 * Stays null unless a URL constructor or setUrl sets it; getRequestParams sets it on every
		 * non-null bundle it returns.
		 */
		private String mUrl;
		/**
		 * Starts as the empty string; only the constructors that take a callback key, or
		 * setCallbackKey, change it.
		 */
		private String mCallbackKey = "";
		private String mAppId;
		/**
		 * Positional RPC arguments; toBundle serializes them into a JSON array in this order.
		 */
		private Object[] mParams;

		public RequestBundle(Cursor cursor) {

		}

		public RequestBundle(String method, int methodType, String request, String appId, Object[] params) {

			mMethod = method;
			mMethodType = methodType;
			mRequest = request;
			mParams = params;
			mAppId = appId;
		}

		/**
		 * Same as the five-argument form, but replaces the default empty callback key.
		 */
		public RequestBundle(String method, int methodType, String request, String appId, Object[] params, String callbackKey) {

			this(method, methodType, request, appId, params);
			mCallbackKey = callbackKey;
		}

		/**
		 * Passes an empty callback key, so this form differs from the plain five-argument form
		 * only by the URL.
		 */
		public RequestBundle(String url, String method, int methodType, String request, String appId, Object[] params) {

			this(url, method, methodType, request, appId, params, "");
		}
		
		/**
		 * Delegates first and then sets the URL, because none of the delegated constructors
		 * assigns mUrl.
		 */
		public RequestBundle(String url, String method, int methodType, String request, String appId, Object[] params, String callbackKey) {

			this(method, methodType, request, appId, params, callbackKey);
			this.mUrl = url;
		}

		public String getMethod() {

			return mMethod;
		}

		public void setMethod(String method) {

			this.mMethod = method;
		}

		public int getMethodType() {

			return mMethodType;
		}

		public void setMethodType(int methodType) {

			this.mMethodType = methodType;
		}

		public String getRequest() {

			return mRequest;
		}

		public void setRequest(String request) {

			this.mRequest = request;
		}

		public void setParams(Object[] params) {

			mParams = params;
		}

		public Object[] getParams() {

			return mParams;
		}
		
		public String getUrl(){
			return mUrl;
		}
		public void setUrl(String url){
			this.mUrl = url;
		}

		public String getCallbackKey() {
			return mCallbackKey;
		}

		public void setCallbackKey(String callbackKey) {
			this.mCallbackKey = callbackKey;
		}

		public String getAppId() {
			return mAppId;
		}

		public void setAppId(String appId) {
			this.mAppId = appId;
		}

		/**
		 * Copies every field except the callback key; a null URL, request or app id is stored as a
		 * null string under its key.
		 */
		public Bundle toBundle() {
			Bundle bundle = new Bundle();
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_URL, getUrl());
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD, getMethod());
			bundle.putInt(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD_ID, getMethodType());
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_REQUEST, getRequest());
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_APP_ID, getAppId());
			// When params is null, the params key is left out of the Bundle rather than stored as
			// an empty array.
			if(getParams() != null){
				JSONArray params = new JSONArray();
				for(int i = 0; i < getParams().length; i++){
					// Each element is stored as is, so the log module's single JSONArray argument
					// holding two entries serializes as "[[{...},{...}]]".
					params.put(getParams()[i]);
				}
				bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS, params.toString());				
			}
			return bundle;
		}
	}

	/**
	 * Numeric request ids that modules switch on to choose which request to build; all values here
	 * are distinct, so no two types can be confused in a switch.
	 */
	public interface METHOD_TYPES {
		
		int UNREGISTER_PUSH_NOTIFICATION = 2;

		int REGISTER_PUSH_NOTIFICATION = 1;
		int FORGET_PASSWORD = 17;
		int GET_APP_XML = 64;
		int GET_DB_LIST = 65;
		int DATABASE_UPDATE_CHECK = 256;
		int DATABASE_UPDATE = 257;
		int LOCALIZATION_GET_AVAILABLE_LOCALES = 288;

		int LOGIN = 16;
		int GET_COMOPLETED_SURVEYS = 33;
		int SUBMIT_SURVEY = 32;
		int SUBMIT_POST = 34;
		int GET_MESSAGES = 51;
		int SEND_EMAIL_MESSAGE = 52;
		int SEND_APP_MESSAGE = 53;
		int RPC_LOG = 352;

		int GET_MY_SCHEDULE = 80;
		int ADD_MY_SCHEDULE = 83;
		int REMOVE_MY_SCHEDULE = 82;
		int SYNC_MY_SCHEDULE = 81;

		
		int GET_MY_CONTACT = 304;
		int ADD_MY_CONTACT = 306;
		int REMOVE_MY_CONTACT = 305;

		int GET_MY_LEAD = 320;
		int ADD_MY_LEAD = 322;
		int REMOVE_MY_LEAD = 321;

		int GAME_SUBMIT = 336;
		int GET_SETTINGS = 97;
		int SAVE_SETTINGS = 96;

		int CONTRIBUTE_PHOTO = 112;
		int GET_SPEAKOUTS = 146;
		int SUBMIT_SPEAKOUT = 145;
		int DELETE_SPEAKOUT = 144;

		int MEETING_GET = 129;
		int MEETING_CREATE = 128;
		int MEETING_EDIT = 130;

		int MEETING_SEND_MEETING_RESPONSE = 131;
		int MEETING_OWNER_HAS_READ_MEETING = 132;

		int MY_PROFILE_SAVE = 98;
		int MY_PROFILE_UPDATE_PHOTO = 99;
		int MY_PROFILE_REMOVE_PHOTO = 100;

		int SNAP_GET_SNAP_EVENTS = 272;
		int SNAP_GET_SNAP_INFO = 274;
		int SNAP_GET_SNAP_SYNOPSIS = 273;
		int SNAP_VERIFY_EVENT_PWD = 275;

	}

	/**
	 * Server method names, placed in RequestBundle's method field and passed to getUrl to look up
	 * the endpoint.
	 */
	public interface METHOD_NAMES {
		
		String DATABASE_UPDATE_CHECK = "checkDBUpdates";
		String DATABASE_UPDATE = "downloadDeltaDB";
		String DATABASE_DOWNLOAD = "downloadDB";
		String LOCALIZATION_GET_AVAILABLE_LOCALES = "getLocaleList";
		String LOGIN = "login";
		String GET_COMOPLETED_SURVEYS = "getCompletedSurveys";
		String SUBMIT_SURVEY = "submitSurvey";

		String SUBMIT_POST = "submitPost";
		String GET_MESSAGES = "getMessages";
		String SEND_EMAIL_MESSAGE = "sendEmailMessage";
		String SEND_APP_MESSAGE = "sendInAppMessage";
		String GET_DB_LIST = "getDBList";
		String RPC_LOG = "logError";
		String FORGET_PASSWORD = "forgetPassword";
		String GET_MY_SCHEDULE = "getMySchedule";
		
		/**
		 * Add and remove share one server name, so the method name alone does not tell them apart;
		 * only the numeric type and the params differ.
		 */
		String ADD_MY_SCHEDULE = "AddRemoveMySchedule";
		String REMOVE_MY_SCHEDULE = "AddRemoveMySchedule";
		
		String PUSH_MESSAGE_REGISTER = "pushRegister";
		String PUSH_MESSAGE_UNREGISTER = "pushUnregister";

		String GET_MY_CONTACT = "getMyContacts";
		String ADD_MY_CONTACT = "addMyContact";
		String REMOVE_MY_CONTACT = "removeMyContact";

		String GET_MY_LEAD = "getMyLeads";
		String ADD_MY_LEAD = "addMyLead";
		String REMOVE_MY_LEAD = "removeMyLead";

		String GAME_SUBMIT = "gameSubmit";

		String GET_SETTINGS = "getSettings";
		String SAVE_SETTINGS = "saveSettings";

		String CONTRIBUTE_PHOTO = "contributePhoto";
		String SUBMIT_SPEAKOUT = "submitSpeakOut";
		String GET_SPEAKOUTS = "getSpeakOuts";
		String DELETE_SPEAKOUT = "deleteSpeakOut";

		String MEETING_GET = "getMyMeetings";
		String MEETING_CREATE = "createMeeting";
		String MEETING_EDIT = "editMeeting";

		String MEETING_OWNER_HAS_READ_MEETING = "ownerHasReadMeetingResponse";

		String MEETING_SEND_MEETING_RESPONSE = "sendMeetingResponse";

		String MY_PROFILE_SAVE = "updateAttendeeProfile";
		String MY_PROFILE_UPDATE_PHOTO = "updateAttendeePhoto";
		String MY_PROFILE_REMOVE_PHOTO = "removeAttendeeProfilePhoto";

		String SNAP_GET_SNAP_EVENTS = "getSnapEvents";
		String SNAP_GET_SNAP_SYNOPSIS = "getSnapEventSynopsis";
		String SNAP_VERIFY_EVENT_PWD = "verifySnapEventPwd";

	}

	/**
	 * getPriority returns one of these values.
	 */
	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_MEDIUM = 2;
	public static final int PRIORITY_HIGH = 3;


	/**
	 * Returns a list of <code>ActiveRecord</code> items upon successful handling of WebService
	 * response.
	 * 
	 * @param methodType
	 *            A <code>RequestBundle</code> methodType
	 * @param jsonObject
	 *            <code>JSONObject</code> returned from a completed WebService
	 *            request
	 * @param params
	 *            Any params needed for the WebService request
	 */
	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject jsonObject, Bundle params) throws JSONException {

		// Callers get null unless a subclass overrides this, so they must accept a null list.
		return null;
	}

	/**
	 * Returns the priority of the request
	 */
	public int getPriority() {

		// Subclasses may override this to report PRIORITY_LOW or PRIORITY_HIGH instead.
		return WebServiceModule.PRIORITY_MEDIUM;
	}
	
	public String getUrl(String method,int MethodId){
		// Looks up the current app id and asks QPMultiEventManagerImpl for the RPC URL of the
		// given method name under that id.
		String appId = QPMultiEventManagerImpl.getInstance().getAppId();
		String url = QPMultiEventManagerImpl.getInstance().getRPCUrl(method, appId);
		return url;
	}

	/**
	 * Returns a <code>RequestBundle</code> on the appropriate Request type
	 * 
	 * @param method
	 *            A <code>METHOD_TYPES</code> value for the desired request
	 */
	protected abstract RequestBundle getWebServiceRequestParams(int method);
	
	/**
	 * @param method
	 *            A <code>METHOD_TYPES</code> value for the desired request
	 */
	@Override
	public final RequestBundle getRequestParams(int method){

		// Because this method is final, every subclass's bundle passes through this URL step; a
		// null from the subclass, such as for an unhandled type, is returned unchanged.
		RequestBundle requestBundle = getWebServiceRequestParams(method);
		if(requestBundle != null){
			// Any URL a subclass set through the URL constructors is overwritten here with the
			// looked-up one.
			requestBundle.setUrl(this.getUrl(requestBundle.getMethod(),requestBundle.getMethodType()));
		}
		return requestBundle;
	}
}
