/*
 * Sends JSON-RPC requests as HTTP POST bodies to one service URI and turns each reply into a
 * JSONObject. The string overload parses its argument and hands off to the JSONObject overload.
 * That overload builds the POST with fixed timeouts and JSON headers, logs the call through
 * logRPCCall with login passwords masked, executes it on this instance's client and parses the
 * trimmed body. A reply with a non-null "error" member reaches the caller as a JSONRPCException,
 * as does any transport, parse or other failure.
 */
package com.dralatix.quickstart.jsonrpc;

import android.text.TextUtils;

import com.dralatix.core.tools.log.QL;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.MyDefaultHttpClient;
import com.dralatix.webservice.MyDefaultHttpPost;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRPCHttpClient extends JSONRPCClient {
    public static final String TAG = JSONRPCHttpClient.class.getName();

    /**
     * HTTP/1.0 is applied through each request's parameters below rather than on the client.
     */
    private static final ProtocolVersion PROTOCOL_VERSION = new ProtocolVersion("HTTP", 1, 0);
    /**
     * One client per instance, reused for every call made through this object.
     */
    private HttpClient httpClient = new MyDefaultHttpClient().getMyDefaultHttpClient();
    private String serviceUri;

    public JSONRPCHttpClient(String uri) {
        super();
        serviceUri = uri;
    }

    /**
     * Returns the parsed reply when "error" is absent or JSON null, otherwise throws.
     * responseString is declared outside the try so the catch block can log whatever body had been
     * read before a failure.
     */
    @Override
    protected JSONObject doJSONRequest(JSONObject jsonRequest)
            throws JSONRPCException {

        String responseString = "";

        try {
            String requestMethod = jsonRequest.getString("method");
            HttpPost request = MyDefaultHttpPost.getMyDefaultHttpPost(serviceUri);
            HttpParams params = new BasicHttpParams();
            // 300000 ms gives both the connection attempt and each socket read a five-minute
            // limit.
            HttpConnectionParams.setConnectionTimeout(params, 300000);
            HttpConnectionParams.setSoTimeout(params, 300000);
            HttpProtocolParams.setVersion(params, PROTOCOL_VERSION);
            request.setParams(params);
            QL.with(this).key(QL.LOG_KEY.RPC).i("+++++ RPC call Start - " + requestMethod);
            logRPCCall(jsonRequest);
            JSONEntity entity = new JSONEntity(jsonRequest, "UTF-8");

            request.setEntity(entity);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-Type", "application/json");
            request.setHeader("User-Agent", "Android");

            long t = System.currentTimeMillis();

            HttpResponse response = httpClient.execute(request);

            t = System.currentTimeMillis() - t;
            QL.with(this).key(QL.LOG_KEY.RPC).i("Response time: " + t + "ms");

            responseString = EntityUtils.toString(response.getEntity());
            // Trailing whitespace would otherwise make the JSONObject parse below fail.
            responseString = responseString.trim();// trim space around the string especially the tail spaces which could crash response transform to json object. 

            //we only display RPC response to logcat in 'In-Product Development Mode'
            if (ActivityUtility.isInProductDevelopment()) {
                QL.with(this).key(QL.LOG_KEY.RPC).i("RPC response \n" + responseString);
            }
            JSONObject jsonResponse = new JSONObject(responseString);
            if(jsonResponse.has("error")) {
                // org.json stores a JSON null as JSONObject.NULL, whose equals(null) is true, so
                // "error":null counts as success.
                if (jsonResponse.get("error").equals(null)) {//includes "error":null

                    QL.with(this).key(QL.LOG_KEY.RPC).i("----- RPC call End - " + requestMethod);

                }else {
                    throw new JSONRPCException(jsonResponse.get("error"));
                }
            }else {
                QL.with(this).key(QL.LOG_KEY.RPC).i("----- RPC call End - " + requestMethod);
            }
            return jsonResponse;

        } catch (Exception e) {
            QL.with(this).key(QL.LOG_KEY.RPC).e(e.getClass().getSimpleName()
                    + " while performing JSON RPC", e);

            // The body is only logged when one was read; a failure before or during the read
            // leaves it empty.
            if (!TextUtils.isEmpty(responseString)) {
                QL.with(this).key(QL.LOG_KEY.RPC).e("Response from Server. \n" + responseString);
            }
            throw new JSONRPCException("Unexpected error occurred", e);
        }
    }

    /**
     * Text that is not a JSON object is reported as a JSONRPCException naming that text, before
     * any network call is made.
     */
    @Override
    protected JSONObject doJSONRequest(String request) throws JSONRPCException {
        try {
            JSONObject jsonObject = new JSONObject(request);
            return doJSONRequest(jsonObject);
        } catch (JSONException e) {
            throw new JSONRPCException("Unable to parse " + request
                    + " to JSONObject", e);
        }
    }

    /**
     * Logs the request text unless its "method" is missing or empty; a missing key is caught and
     * treated as empty, so logging never throws from here.
     */
    private void logRPCCall(JSONObject jsonRequest){
        String logString = jsonRequest.toString();

        String methodName = "";
        try{
            methodName = jsonRequest.getString("method");
        }catch(Exception e){
            methodName = "";
        }
        if(!TextUtils.isEmpty(methodName)){
            // mask the password parameter of login calls before logging
            if("login".equals(methodName)){
                try {
                    // Masks a fresh copy parsed from the logged text, so the request actually sent
                    // keeps its real parameters.
                    JSONObject loginJSON = new JSONObject(logString);
                    JSONArray jsonParameters = loginJSON.getJSONArray("params");
                    // Index 1 of params is treated as the password position and overwritten with a
                    // fixed placeholder.
                    jsonParameters.put(1, "ASDFZXCV");
                    logString = loginJSON.toString();
                } catch (Exception e) {
                }
            }

            QL.with(this).key(QL.LOG_KEY.RPC).i("RPC call: " + logString);
        }

    }

}
