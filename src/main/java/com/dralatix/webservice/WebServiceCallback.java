package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * Receives the outcome of a {@link WebService} request.
 */
public interface WebServiceCallback {

    /**
     * The request succeeded; list is what the WebServiceModule made of the response.
     */
    void webServiceCallback(ArrayList<? extends ActiveRecord> list, Bundle returnDetailsBundle);

    /**
     * The request failed.
     */
    void webServiceFail(String error_message, Bundle errorDetails);

    /**
     * The JSON result of a JSON-RPC request, before the WebServiceModule handles it.
     */
    void webServiceCalbackWithJson(JSONObject jsonResponse, Bundle returnDetailsBundle);

    /**
     * The HTTP response of a plain request ({@link WebService#requestAsynchronously(String, String)}).
     */
    void webServiceResponse(HttpResponse response);
}
