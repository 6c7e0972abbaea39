package com.dralatix.quickstart.jsonrpc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls JSON-RPC methods: sends {"id":"&lt;id&gt;","method":"&lt;method&gt;","params":[...]} and returns the
 * "result" of the response.
 */
public abstract class JSONRPCClient {

    /**
     * @param uri the url the requests are posted to
     * @return a client that sends its requests over HTTP
     */
    public static JSONRPCClient create(String uri) {
        return new JSONRPCHttpClient(uri);
    }

    /**
     * Sends the request and returns the whole response; throws if the response has an error.
     */
    protected abstract JSONObject doJSONRequest(JSONObject request) throws JSONRPCException;

    protected abstract JSONObject doJSONRequest(String request) throws JSONRPCException;

    /**
     * Calls the method with the given params; arrays, collections and maps among them are sent as JSON arrays and objects.
     *
     * @return the "result" of the response
     */
    public Object call(String method, String id, Object... params) throws JSONRPCException {
        JSONArray jsonParams = new JSONArray();
        for (Object param : params) {
            jsonParams.put(JSONObject.wrap(param));
        }
        return call(method, id, jsonParams);
    }

    /**
     * Calls the method with the JSON array as its params.
     *
     * @return the "result" of the response
     */
    public Object call(String method, String id, JSONArray params) throws JSONRPCException {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("id", id);
            jsonRequest.put("method", method);
            jsonRequest.put("params", params);
            return doJSONRequest(jsonRequest).get("result");
        } catch (JSONException e) {
            throw new JSONRPCException("Invalid JSON RPC call of " + method, e);
        }
    }
}
