/*
 * Runs JSON-RPC calls for a WebServiceModule and routes the reply to the callback fields inherited
 * from WebService. request() asks the module for the URL, method, type and params of a given type;
 * invoke() makes the call and parseResponse() decides between failure and success, letting the
 * module turn the JSON into a result object. Each parsed reply is passed on as raw JSON before
 * success or failure is reported. mExtras is created on demand and sent with every notification.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.application.QMApplication;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.jsonrpc.JSONRPCException;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.webservice.module.WebServiceModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRPCWebService extends WebService {

    public JSONRPCWebService(WebServiceCallback webServiceCallback) {
        super(webServiceCallback);
    }

    public JSONRPCWebService(WebServiceCallback webServiceCallback, Bundle extras) {
        super(webServiceCallback, extras);
    }

    protected void invoke(String url, String methodString, int type, JSONArray params) {

        if (mExtras == null) {
            mExtras = new Bundle();
        }
        try {

            JSONRPCClient client = JSONRPCClient.create(url);
            // The request type is sent as a string next to the method name. Any other exception,
            // including a ClassCastException when the reply is not a JSON object, is reported the
            // same way below.
            JSONObject jsonResponse = (JSONObject) client.call(methodString, String.valueOf(type), params);
            parseResponse(jsonResponse, type);

        } catch (JSONRPCException j) {
            j.printStackTrace();
            QL.with(this).e("web service failed: " + j.getMessage());
            mCallback.webServiceFail(j.getMessage(), mExtras);
        } catch (JSONException e) {
            e.printStackTrace();
            QL.with(this).e("web service failed: " + e.getMessage());
            mCallback.webServiceFail(e.getMessage(), mExtras);
        } catch (Exception e) {
            e.printStackTrace();
            QL.with(this).e("web service failed: " + e.getMessage());
            mCallback.webServiceFail(e.getMessage(), mExtras);
        }
    }

    protected final void parseResponse(JSONObject jsonResponse, int type) throws JSONException {
        if (mExtras == null) {
            mExtras = new Bundle();
        }

        notifyWebserviceFinishedWithJson(jsonResponse, mExtras);

        // A reply with an isError key fails with that value's text, e.g. {"isError":"Session
        // expired"} gives "Session expired"; without a module the call succeeds with a null
        // result.
        if (jsonResponse.has("isError")) {
            notifyWebserviceFailed(jsonResponse.get("isError").toString(), mExtras);
        } else if (mModule == null) {
            try {
                notifyWebserviceSucceeded(null, mExtras);
            } catch (Exception ex) {
                QL.with(this).key(QL.LOG_KEY.RPC).e("Error handling JSON RPC response.", ex);
                // Uses the localized connection error text, with the bundled string resource as
                // fallback.
                notifyWebserviceFailed(L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE, QMApplication.context.getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE)), mExtras);
            }
        } else {
            try {
                Object response = mModule.handleResponse(type, jsonResponse, mExtras);
                notifyWebserviceSucceeded(response, mExtras);
            } catch (Exception ex) {
                QL.with(this).key(QL.LOG_KEY.RPC).e("Error handling JSON RPC response.", ex);
                notifyWebserviceFailed(L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE, QMApplication.context.getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE)), mExtras);
            }
        }

    }

    @Override
    protected void invoke(String url, String methodString, int type, Object... params) {
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        try {
            JSONRPCClient client = JSONRPCClient.create(url);
            // Unlike the JSONArray overload, only these two exception types are caught here; any
            // other exception leaves this method and reaches the caller of request.
            JSONObject jsonResponse = (JSONObject) client.call(methodString, String.valueOf(type), params);
            parseResponse(jsonResponse, type);
        } catch (JSONRPCException j) {
            QL.with(this).key(QL.LOG_KEY.RPC).e("web service failed for method : " + methodString, j);
            mCallback.webServiceFail(j.getMessage(), mExtras);
        } catch (JSONException e) {
            QL.with(this).key(QL.LOG_KEY.RPC).e("web service failed for method : " + methodString, e);
            mCallback.webServiceFail(e.getMessage(), mExtras);
        }
    }

    @Override
    public boolean request(int type, WebServiceModule module) {
        // A null module returns false with no call made, and a module with no RequestBundle for
        // the type raises NullPointerException. Otherwise the module is kept for parseResponse and
        // true is returned once invoke ends.
        if (module == null) {
            return false;
        } else {
            mModule = module;
            WebServiceModule.RequestBundle bundle = module.getRequestParams(type);
            if (bundle != null) {
                invoke(bundle.getUrl(), bundle.getMethod(), bundle.getMethodType(), bundle.getParams());
                return true;
            } else {
                throw new NullPointerException("-RequestBundle cannot be null where type = " + type);
            }
        }
    }

    private void notifyWebserviceFinishedWithJson(JSONObject jsonResponse, Bundle extras) {

        // The callback takes precedence; the adapter receives the JSON only when no callback is
        // set.
        if (mCallback != null) {
            mCallback.webServiceCalbackWithJson(jsonResponse, extras);
        } else if (mAdapter != null) {
            mAdapter.webServiceCalbackWithJson(jsonResponse, extras);
        }
    }


}
