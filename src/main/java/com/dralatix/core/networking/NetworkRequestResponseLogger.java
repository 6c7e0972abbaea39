/*
 * Formats request and response traffic into NetworkCallLogBuilder entries, redacting the second
 * parameter of login and verifySnapEventPwd requests and truncating long response text. Every
 * logResponseOfRequest overload ends in the four-argument version, which builds the entry. A
 * Retrofit Response is read once from its body stream, and that stream is closed afterwards.
 */
package com.dralatix.core.networking;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.client.Response;

public class NetworkRequestResponseLogger {

    // Replaces sensitive params in logged requests.
    static final String LOG_REDACT = "<redact>";
    /**
     * Upper bound in characters for logged response text, and the byte size of the buffer used to
     * read a raw Response.
     */
    static final int LOG_RESPONSE_LIMIT = 5000;

    public void logNetworkRequest(String url, QPJsonRequestBody requestBody) {
        // The Body line of the entry is this serialized, redacted copy, not the request object
        // itself.
        String paramsAsJSONString = censorSensitiveRequestDataForLog(requestBody);

        NetworkCallLogBuilder builder = new NetworkCallLogBuilder(url, true);
        builder.logValueSameLine("Url", url);
        builder.logValueSameLine("id", requestBody.id);
        builder.logValueSameLine("Method", requestBody.method);
        builder.logValueSeparateLine("Body", paramsAsJSONString);
        builder.log();
    }

    protected String censorSensitiveRequestDataForLog(QPJsonRequestBody requestBody) {
        Gson gson = new Gson();
        String paramsAsJSONString = gson.toJson(requestBody);

        // Matching is case-insensitive; for example params ["user","secret"] on a login request
        // are logged as ["user","<redact>"].
        if (requestBody.method.equalsIgnoreCase("login")) {
            JSONObject jsonBody = null;
            try {
                jsonBody = new JSONObject(paramsAsJSONString);
                JSONArray paramsArray = jsonBody.getJSONArray("params");
                // Lists with fewer than two entries are logged unchanged.
                if (paramsArray.length() >= 2) {
                    paramsArray.put(1, LOG_REDACT);
                }
            } catch (Exception e) { }
            paramsAsJSONString = jsonBody.toString();

        } else if (requestBody.method.equalsIgnoreCase("verifySnapEventPwd")){
            // Same redaction as the login branch, applied to the second parameter.
            JSONObject jsonBody = null;
            try {
                jsonBody = new JSONObject(paramsAsJSONString);
                JSONArray paramsArray = jsonBody.getJSONArray("params");
                if (paramsArray.length() >= 2) {
                    paramsArray.put(1, LOG_REDACT);
                }
            } catch (Exception e) { }
            paramsAsJSONString = jsonBody.toString();

        }

        return paramsAsJSONString;
    }

    public void logResponseOfRequest(String url, QPJsonRequestBody request, String result) {
        logResponseOfRequest(url, request.id, request.method, result);
    }

    public void logResponseOfRequest(String url, String requestId, String requestMethod, String result) {
        // Limit the max length of the result we are logging
        String loggingResult = result;
        // For example, a 7000-character result is logged as its first 5000 characters.
        if (result.length() > LOG_RESPONSE_LIMIT) {
            loggingResult = result.substring(0, LOG_RESPONSE_LIMIT);
        }
        NetworkCallLogBuilder builder = new NetworkCallLogBuilder(url, false);
        // The id line is left out for null or empty ids, which is what the three-argument overload
        // passes.
        if (!TextUtils.isEmpty(requestId)) {
            builder.logValueSameLine("id", requestId);
        }
        builder.logValueSameLine("Method", requestMethod);
        builder.logValueSameLine("Url", url);
        builder.logValueSeparateLine("Body", loggingResult);
        builder.log();
    }

    public void logResponseOfRequest(String url, String requestMethod, String result) {
        logResponseOfRequest(url, null, requestMethod, result);
    }

    public void logResponseOfRequest(String url, String requestMethod, Response response) {
        InputStream stream = null;
        try {
            // If getBody or the read throws, no entry is logged at all, because the catch below
            // ignores the exception.
            stream = response.getBody().in();
            byte[] buffer = new byte[LOG_RESPONSE_LIMIT];
            // A single read takes at most LOG_RESPONSE_LIMIT bytes; a result of zero or -1 is
            // logged as the fallback message.
            int lengthRead = stream.read(buffer);
            String responseString;
            if (lengthRead > 0) {
                responseString = new String(buffer);
            } else {
                responseString = "Could not read response from request.";
            }
            logResponseOfRequest(url, requestMethod, responseString);
        } catch (Exception e){}
        finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {}
            }

        }

    }



}
