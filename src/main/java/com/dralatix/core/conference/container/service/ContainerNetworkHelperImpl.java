/*
 * Builds JSON-RPC requests for an event list, one event's synopsis, event info from a full URL,
 * and a password check, then sends them through the injected network manager. Each public method
 * fills a request body with a method name, an id string and a positional params list, and pairs it
 * with a completion callback from the factory methods below. The network manager calls back with
 * either the raw reply text or an exception. The callbacks use the SnapEventDAO to turn JSON into
 * QPSnapEvent objects, and an event-list reply also clears the stored events table.
 */
package com.dralatix.core.conference.container.service;

import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.webservice.module.WebServiceModule.METHOD_TYPES;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContainerNetworkHelperImpl implements ContainerNetworkHelper {

    /**
     * Each constant's name() is used both as the wire method name and as the key for looking up
     * the RPC URL, so renaming a constant changes both; methodId comes from METHOD_TYPES and is
     * sent as the request id.
     */
    protected enum CONTAINER_RPC_METHOD_NAMES {
        getSnapEvents(METHOD_TYPES.SNAP_GET_SNAP_EVENTS),
        getSnapEventSynopsis(METHOD_TYPES.SNAP_GET_SNAP_SYNOPSIS),
        verifySnapEventPwd(METHOD_TYPES.SNAP_VERIFY_EVENT_PWD);

        @Deprecated
        private final int methodId;

        CONTAINER_RPC_METHOD_NAMES(int methodId) {
            this.methodId = methodId;
        }

        public int getMethodId() {
            return methodId;
        }
    }

    /**
     * Package-private so the injection adapter in the same package can assign it; it stays null
     * until the object graph injects it.
     */
    @Inject
    NetworkManagerInterface networkManager;

    /**
     * The DAO builds QPSnapEvent objects from JSON and owns the stored events table that each
     * successful getEvents reply clears.
     */
    private SnapEventDAO mSnapEventDAO;
    private QPQuickEvent mQPQuickEvent;

    public ContainerNetworkHelperImpl(QPQuickEvent quickEvent, SnapEventDAO snapEventDAO) {
        this.mQPQuickEvent = quickEvent;
        this.mSnapEventDAO = snapEventDAO;
    }

    /**
     * getSnapEvents RPC Method
     *
     * OUTPUT
     * {
     *     "snapEvents":[
     *         {
     *             information of an object conforming to the snapEvent milestone.
     *         }
     *     ]
     * }
     *
     * @param params event Ids (strings) to send as request parameters; may be null
     */
    @Override
    public void getEvents(final QMCallback<ArrayList<QPSnapEvent>> callback, String... params) {
        NetworkCompletionCallback networkCompletionCallback = getGetEventsNetworkCallback(callback);
        // The endpoint is resolved per method name from the quick event, while the context always
        // carries the current quick event's app id, not the requested ids.
        String containerBaseUri = mQPQuickEvent.getRPCUrl(CONTAINER_RPC_METHOD_NAMES.getSnapEvents.name());

        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPQuickEvent.getAppId());

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = CONTAINER_RPC_METHOD_NAMES.getSnapEvents.name();
        // The id is the enum's methodId turned into a decimal string.
        requestBody.id = CONTAINER_RPC_METHOD_NAMES.getSnapEvents.getMethodId() + "";
        requestBody.params = new ArrayList();

        // An explicit null array sends an empty params list; otherwise each id becomes one
        // positional param in order, so getEvents(cb, "a", "b") sends ["a", "b"].
        if (params != null) {
            for (String eventId : params) {
                requestBody.params.add(eventId);
            }
        }

        networkManager.callRPCMethodName(containerBaseUri, currentContext, requestBody, null, networkCompletionCallback);
    }


    /**
     * getEventSynopsis RPC Method
     * INPUT
     * - string AppIdentifier - unique identifier of the quickevent (the appId)
     * OUTPUT
     * {"snapEvent"=>{
     *     information of an object conforming to the snapEvent milestone
     *  }
     * }
     * @param callback
     * @param eventAppId
     */
    @Override
    public void getEventSynopsis(final QMCallback<QPSnapEvent> callback, String eventAppId) {
        NetworkCompletionCallback networkCompletionCallback = getEventInfoAndSynopsisNetworkCallback(callback);
        String containerBaseUri = mQPQuickEvent.getRPCUrl(CONTAINER_RPC_METHOD_NAMES.getSnapEventSynopsis.name());

        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPQuickEvent.getAppId());

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = CONTAINER_RPC_METHOD_NAMES.getSnapEventSynopsis.name();
        requestBody.id = CONTAINER_RPC_METHOD_NAMES.getSnapEventSynopsis.getMethodId() + "";
        requestBody.params = new ArrayList();

        // The app id is the only positional param.
        requestBody.params.add(eventAppId);

        networkManager.callRPCMethodName(containerBaseUri, currentContext, requestBody, null, networkCompletionCallback);
    }


    /**
     * getEventInfo Web Method
     * INPUT
     * - fully formed request URL
     * OUTPUT
     * {"snapEvent"=>{
     *      information of an object conforming to the snapEvent milestone
     *  }
     * }
     * @param callback
     * @param url
     */
    @Override
    public void getEventInfo(final QMCallback<QPSnapEvent> callback, String url) {
        // The reply is expected in the same "snapEvent" shape as a synopsis, so this reuses the
        // same parsing callback.
        NetworkCompletionCallback networkCompletionCallback = getEventInfoAndSynopsisNetworkCallback(callback);

        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPQuickEvent.getAppId());

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        // The body reuses the synopsis method name and id with empty params, but the request goes
        // to the caller's url rather than a looked-up RPC URL.
        requestBody.method = CONTAINER_RPC_METHOD_NAMES.getSnapEventSynopsis.name();
        requestBody.id = CONTAINER_RPC_METHOD_NAMES.getSnapEventSynopsis.getMethodId() + "";
        requestBody.params = new ArrayList();

        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback);
    }

    /**
     * verifySnapEventPwd RPC Method
     *
     * INPUT
     * - string AppIdentifier - the appId of the event
     * - string Discriminator - the password to check
     *
     * @param callback
     * @param eventAppId - the appId of the event
     * @param password - the password to check against the event
     */
    @Override
    public void verifyEventPassword(final QMCallback<Boolean> callback, String eventAppId, String password) {
        NetworkCompletionCallback networkCompletionCallback = getVerifyEventPasswordNetworkCallback(callback);
        String containerBaseUri = mQPQuickEvent.getRPCUrl(CONTAINER_RPC_METHOD_NAMES.verifySnapEventPwd.name());

        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPQuickEvent.getAppId());

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = CONTAINER_RPC_METHOD_NAMES.verifySnapEventPwd.name();
        requestBody.id = CONTAINER_RPC_METHOD_NAMES.verifySnapEventPwd.getMethodId() + "";
        requestBody.params = new ArrayList();

        // Params are positional: the app id first, then the password.
        requestBody.params.add(eventAppId);
        requestBody.params.add(password);

        networkManager.callRPCMethodName(containerBaseUri, currentContext, requestBody, null, networkCompletionCallback);
    }




    // ------------------------------------------------------------------------------------------------------------------------
    // Network Callbacks


    protected NetworkCompletionCallback getGetEventsNetworkCallback(final QMCallback<ArrayList<QPSnapEvent>> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException e) {
                // A transport error is passed on with a null list, so parsing and clearing the
                // table are both skipped.
                if (e != null) {
                    callback.done(null, e);
                } else {
                    ArrayList<QPSnapEvent> listOfSnapEvents = null;
                    boolean isSuccess = false;
                    try {
                        // Parsing runs before deleteAll, so malformed JSON throws before the table
                        // is cleared and the stored events stay as they were.
                        listOfSnapEvents = parseJSONToSnapEventRecords(result);
                        // Clear the events DB
                        isSuccess = mSnapEventDAO.deleteAll();
                    } catch (Exception ex) {
                        QL.with(this).e("Unable to parse QuickEvent data from getSnapEvents", ex);
                    }
                    // If parsing or clearing failed - don't return the events
                    if (!isSuccess) {
                        // Example: if parsing succeeds but deleteAll returns false, the callback
                        // gets (null, null); a parse exception also lands here, is only logged,
                        // and the callback again sees a null list with no error.
                        listOfSnapEvents = null;
                    }
                    if (callback != null)
                        callback.done(listOfSnapEvents, null);
                }
            }
        };
    }


    protected NetworkCompletionCallback getEventInfoAndSynopsisNetworkCallback(final QMCallback<QPSnapEvent> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException e) {
                if (e != null) {
                    callback.done(null, e);
                } else {
                    QPSnapEvent qpSnapEvent = null;

                    try {
                        // The reply must have a top-level "snapEvent" object; bad JSON or a
                        // missing key throws, the exception goes to the callback as the error, and
                        // the return stops done from being called a second time.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject eventObj = jsonObject.getJSONObject("snapEvent");
                        qpSnapEvent = mSnapEventDAO.init(eventObj);
                    } catch (Exception ex) {
                        callback.done(null, ex);
                        return;
                    }

                    if (callback != null)
                        callback.done(qpSnapEvent, null);
                }
            }
        };
    }


    // TODO: rewrite to actually verify that the password was a match
    protected NetworkCompletionCallback getVerifyEventPasswordNetworkCallback(final QMCallback<Boolean> callback) {
        // Success depends only on whether the network layer passed an exception: false with the
        // error, otherwise true with null.
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException e) {
                if (e != null) {
                    callback.done(false, e);
                } else {
                    // TODO: actually parse the result here
                    callback.done(true, null);
                }
            }
        };
    }




    // ------------------------------------------------------------------------------------------------------------------------
    // Parsers


    protected ArrayList<QPSnapEvent> parseJSONToSnapEventRecords(String data) throws Exception {
        // Example: {"snapEvents":[{...},{...}]} gives a list of two events in array order, an
        // empty array gives an empty list, and a missing "snapEvents" key throws.
        ArrayList<QPSnapEvent> listOfEvents = new ArrayList<QPSnapEvent>();
        JSONObject jsnData = new JSONObject(data);

        JSONArray snapEventsArr = jsnData.getJSONArray("snapEvents");
        for (int index = 0; index < snapEventsArr.length(); index++) {
            JSONObject eventObj = snapEventsArr.getJSONObject(index);
            QPSnapEvent qpSnapEvent = mSnapEventDAO.init(eventObj);
            listOfEvents.add(qpSnapEvent);
        }

        return listOfEvents;
    }

}
