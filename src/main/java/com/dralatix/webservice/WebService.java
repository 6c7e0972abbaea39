package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.module.WebServiceModule;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Sends the requests of WebServiceModules and reports their outcome to a {@link WebServiceCallback}.
 * This class posts plain HTTP requests; {@link JSONRPCWebService} invokes the JSON-RPC methods of modules.
 */
public class WebService {

    protected WebServiceCallback mCallback;
    protected WebServiceCallbackAdapter mAdapter;
    protected Bundle mExtras;
    protected WebServiceModule mModule;

    public WebService(WebServiceCallback webServiceCallback) {
        this(webServiceCallback, null);
    }

    public WebService(WebServiceCallback webServiceCallback, Bundle extras) {
        mCallback = webServiceCallback;
        mExtras = extras;
    }

    public WebService(WebServiceCallbackAdapter adapter, Bundle extras) {
        mAdapter = adapter;
        mExtras = extras;
    }

    /**
     * Sends the request of the given type of the module on a background thread.
     *
     * @param type a <code>WebServiceModule.METHOD_TYPES</code> value
     * @param module the module that builds the request and handles the response
     * @param cacheIfOffline when there is no connection, queue the request in the
     *            {@link WebServiceCacheManager} to be sent later instead
     */
    public void requestAsynchronously(final int type, final WebServiceModule module, final boolean cacheIfOffline) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cacheIfOffline && !ActivityUtility.isOnline(QMApplication.context)) {
                    cacheRequest(type, module);
                } else {
                    request(type, module);
                }
            }
        }).start();
    }

    private void cacheRequest(int type, WebServiceModule module) {
        WebServiceModule.RequestBundle bundle = module.getRequestParams(type);
        WebServiceCacheManager.getWebServiceCacheManager().cacheJSON(
                bundle.getUrl(),
                bundle.getMethod(),
                bundle.getMethodType(),
                bundle.getRequest(),
                bundle.getParams(),
                bundle.getCallbackKey(),
                module.getPriority(),
                bundle.getAppId(),
                QPUserManagerCore.sharedUserManager().getUserAttendeeId());
        notifyWebserviceFailed(L.ALERT_MESSAGE_CACHED.name(), mExtras);
    }

    /**
     * Sends the request of the given type of the module on the calling thread.
     *
     * @return false when there is no module
     */
    public boolean request(int type, WebServiceModule module) {
        if (module == null) {
            return false;
        }
        mModule = module;
        WebServiceModule.RequestBundle bundle = module.getRequestParams(type);
        invoke(bundle.getUrl(), bundle.getMethod(), bundle.getMethodType(), bundle.getParams());
        return true;
    }

    /**
     * Invokes a remote method; a plain WebService has no RPC protocol, {@link JSONRPCWebService} has.
     */
    protected void invoke(String url, String methodString, int type, Object... params) {
        throw new UnsupportedOperationException(getClass().getName() + " cannot invoke the method " + methodString);
    }

    /**
     * POSTs the request body to the url on a background thread and hands the HTTP response to
     * {@link WebServiceCallback#webServiceResponse(HttpResponse)}.
     */
    public void requestAsynchronously(final String url, final String request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    HttpPost httpPost = getHttpPost(MyDefaultHttpPost.getMyDefaultHttpPost(url));
                    httpPost.setEntity(new StringEntity(request, "UTF-8"));
                    response = new MyDefaultHttpClient().getMyDefaultHttpClient().execute(httpPost);
                } catch (Exception e) {
                    QL.with(this).key(QL.LOG_KEY.RPC).e("web service request failed for url : " + url, e);
                    notifyWebserviceFailed(e.getMessage(), mExtras);
                    return;
                }
                notifyWebserviceResponse(response);
            }
        }).start();
    }

    /**
     * Lets subclasses adapt the POST request (e.g. add headers) before it is sent.
     */
    protected HttpPost getHttpPost(HttpPost setRequest) {
        return setRequest;
    }

    @SuppressWarnings("unchecked")
    protected void notifyWebserviceSucceeded(Object response, Bundle extras) {
        if (mCallback != null) {
            mCallback.webServiceCallback((ArrayList<? extends ActiveRecord>) response, extras);
        } else if (mAdapter != null) {
            mAdapter.webServiceCallback((ArrayList<? extends ActiveRecord>) response, extras);
        }
    }

    protected void notifyWebserviceFailed(String errorMessage, Bundle extras) {
        if (mCallback != null) {
            mCallback.webServiceFail(errorMessage, extras);
        } else if (mAdapter != null) {
            mAdapter.webServiceFail(errorMessage, extras);
        }
    }

    protected void notifyWebserviceResponse(HttpResponse response) {
        if (mCallback != null) {
            mCallback.webServiceResponse(response);
        } else if (mAdapter != null) {
            mAdapter.webServiceResponse(response);
        }
    }
}
