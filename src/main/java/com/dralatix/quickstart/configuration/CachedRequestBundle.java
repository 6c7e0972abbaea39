/*
 * Holds one stored network request (URL, method name and numeric type, request text, cached
 * parameter text, callback key, app and attendee ids, and a row id) and converts it into an
 * Android Bundle. toBundle writes each field under a QMBundleKeys constant. Params are not set by
 * the constructor, so they appear in the bundle only after setParams supplies them, serialized as
 * a JSON array string.
 */
package com.dralatix.quickstart.configuration;

import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;

import org.json.JSONArray;

public class CachedRequestBundle {

	/**
	 * The constructor overwrites this initial empty string with whatever callbackKey is passed,
	 * including null.
	 */
	private String mCallbackKey = "";
	private String mUrl;
	private String mMethod;
	private int mMethodType;
	private String mRequest;
	/**
	 * Stays null until setParams is called.
	 */
	private Object[] mParams;
	private long _id;
	private String cachedParams;
	private String appId;
	private String attendeeId;

	public CachedRequestBundle(long id, String url, String method, int methodType, String request, String cachedParams, String callbackKey, String appId, String attendeeId) {
		mUrl = url;
		mMethod = method;
		mMethodType = methodType;
		mRequest = request;
		mCallbackKey = callbackKey;
		this._id = id;
		this.cachedParams = cachedParams;
		this.appId = appId;
		setAttendeeId(attendeeId);
	}

	public void setCachedParams(String cachedParams) {
		this.cachedParams = cachedParams;
	}
	public String getCachedParams() {
		return cachedParams;
	}
	
	public void setId(long id) {
		this._id = id;
	}
	public long getId() {
		return _id;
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

	public void setParams(Object[] 
			params) {
		this.mParams = params;
	}
	public Object[] getParams() {
		return mParams;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getCallbackKey() {
		return mCallbackKey;
	}

	public void setCallbackKey(String key) {
		this.mCallbackKey = key;
	}

    /**
     * The row id and the callback key are not written to the bundle.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_URL, getUrl());
        bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD, getMethod());
        bundle.putInt(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD_ID, getMethodType());
        bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_REQUEST, getRequest());
        bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_APP_ID, getAppId());

        // When params is null, the PARAMS key is left out entirely rather than stored as null, so
        // readers must check whether it is present.
        if(getParams() != null){
            JSONArray jsonParams = new JSONArray();
            for (int i = 0; i < getParams().length; i++) {
                // Each element is stored as is; for example, {"a", 3} becomes the string ["a",3].
                jsonParams.put(getParams()[i]);
            }
            bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS, jsonParams.toString());
        }

        // A null field is stored as a null value under its key.
        bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_CACHED_PARAMS, getCachedParams());
        bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_APP_ID, getAppId());
        bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_ATTENDEE_ID, getAttendeeId());
        return bundle;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

	public String getAttendeeId() {
		return attendeeId;
	}

	public void setAttendeeId(String attendeeId) {
		this.attendeeId = attendeeId;
	}
}
