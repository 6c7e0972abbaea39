package com.dralatix.core.conference.container.service;

import android.os.Build;

import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.net.URLEncoder;
import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRegisterNetworkHelperImpl implements PushRegisterNetworkHelper {

    /**
     * Names act as the url key and the method field. Numbers become the request id, so
     * pushRegister sends "1" and pushUnregister sends "2".
     */
    protected enum PUSH_RPC_METHOD_NAMES {
        pushRegister(1),
        pushUnregister(2);

        @Deprecated
        private final int methodId;

        PUSH_RPC_METHOD_NAMES(int methodId) {
            this.methodId = methodId;
        }

        public int getMethodId() {
            return methodId;
        }
    }

    @Inject
    NetworkManagerInterface networkManager;

    private QPMultiEventManager multiEventManager;

    public PushRegisterNetworkHelperImpl(QPMultiEventManager multiEventManager) {
        this.multiEventManager = multiEventManager;
    }

    /**
     * pushRegister RPC Method
     *
     * The single request parameter carries:
     * - registrationid - the push registration Id of the device
     * - attendeeid - the attendee Id of the user signing up for push notifications
     * - devicename - the URL-encoded device name
     * - devicemodel - the URL-encoded manufacturer and model of the device
     * - deviceversion - the Android version of the device
     *
     * @param quickEvent  - the quickEvent in which to register for push notifications
     * @param registrationId - the push registration Id of the device
     * @param attendeeId - the attendee Id of the user signing up for push notifications
     * @param callback
     */
    @Override
    public void registerPush(final QMCallback<Boolean> callback, QPQuickEvent quickEvent, String registrationId, String attendeeId) {
        NetworkCompletionCallback networkCompletionCallback = getRegisterAndUnregisterPushCallback(callback);
        String containerBaseUri = quickEvent.getRPCUrl(PUSH_RPC_METHOD_NAMES.pushRegister.name());
        NetworkContext currentContext = new NetworkContext();
        // The request context takes its appId from the event object, not from a separate argument.
        currentContext.setAppId(quickEvent.getAppId());

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = PUSH_RPC_METHOD_NAMES.pushRegister.name();
        requestBody.id = PUSH_RPC_METHOD_NAMES.pushRegister.getMethodId() + "";
        requestBody.params = new ArrayList();

        // Device name and manufacturer/model are URL-encoded, so the "/" separator becomes "%2F".
        // The Android release string is sent unencoded.
        String deviceNameEncoded = URLEncoder.encode(Build.DEVICE);
        String deviceModelEncoded = URLEncoder.encode(Build.MANUFACTURER + "/" + Build.MODEL);
        String deviceVersion = Build.VERSION.RELEASE;

        QPRetrofitPushMessageParam pushParamObject = new QPRetrofitPushMessageParam();
        pushParamObject.attendeeid = attendeeId;
        pushParamObject.registrationid = registrationId;
        pushParamObject.devicename = deviceNameEncoded;
        pushParamObject.devicemodel = deviceModelEncoded;
        pushParamObject.deviceversion = deviceVersion;

        // All five fields travel inside one params object, not as positional params.
        requestBody.params.add(pushParamObject);

        networkManager.callRPCMethodName(containerBaseUri, currentContext, requestBody, null, networkCompletionCallback);
    }

    /**
     * pushUnregister RPC Method
     *
     * The single request parameter carries the registrationid of the device.
     *
     * @param eventAppId  - the ID of the quickEvent in which to unregister for push notifications
     * @param registrationId - the push registration Id of the device
     * @param callback
     */
    @Override
    public void unregisterPush(final QMCallback<Boolean> callback, String eventAppId, String registrationId) {
        NetworkCompletionCallback networkCompletionCallback = getRegisterAndUnregisterPushCallback(callback);
        String containerBaseUri = null;
        // The url comes from the loaded event when one exists for this appId. Otherwise the
        // manager builds it from the appId alone.
        QPQuickEvent quickEvent = multiEventManager.getSnapEventByAppId(eventAppId);
        if (quickEvent != null) {
            containerBaseUri = (quickEvent.getRPCUrl(PUSH_RPC_METHOD_NAMES.pushUnregister.name()));
        } else {
            containerBaseUri = multiEventManager.getRPCUrl(PUSH_RPC_METHOD_NAMES.pushUnregister.name(), eventAppId);
        }

        NetworkContext currentContext = new NetworkContext();
        // Uses the passed appId, because a loaded event may not exist.
        currentContext.setAppId(eventAppId);

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = PUSH_RPC_METHOD_NAMES.pushUnregister.name();
        requestBody.id = PUSH_RPC_METHOD_NAMES.pushUnregister.getMethodId() + "";
        requestBody.params = new ArrayList();

        // Unregister sends a JSONObject and register sends a param object. Both carry the id under
        // the key "registrationid".
        JSONObject _params = new JSONObject();

        try {
            // With org.json, a null registrationId removes the key instead of storing null, so an
            // empty object is sent.
            _params.put(FIELD_REGISTRATION_ID, registrationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBody.params.add(_params);

        networkManager.callRPCMethodName(containerBaseUri, currentContext, requestBody, null, networkCompletionCallback);
    }


    /**
     * Shared by register and unregister. It reports true on any non-error response without reading
     * the body, and false with the exception on error. callback must be non-null.
     */
    protected NetworkCompletionCallback getRegisterAndUnregisterPushCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException e) {
                if (e != null) {
                    callback.done(false, e);
                } else {
                    callback.done(true, null);
                }
            }
        };
    }


    /**
     * Only FIELD_REGISTRATION_ID is read in this class. The register object sets its matching
     * fields directly.
     */
    public static String FIELD_REGISTRATION_ID = "registrationid";
    public static String FIELD_ATTENDEE_ID = "attendeeid";
    public static String FIELD_DEVICE_NAME = "devicename";
    public static String FIELD_DEVICE_MODEL = "devicemodel";
    public static String FIELD_DEVICE_VERSION = "deviceversion";

}
