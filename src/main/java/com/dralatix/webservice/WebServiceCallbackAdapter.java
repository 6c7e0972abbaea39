/*
 * Gives every WebServiceCallback method an empty body, so a subclass overrides only the outcomes
 * it needs; WebService reports to an adapter only when it has no plain callback.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * A {@link WebServiceCallback} that ignores every outcome; override the ones of interest.
 */
public abstract class WebServiceCallbackAdapter implements WebServiceCallback {

    @Override
    public void webServiceCallback(ArrayList<? extends ActiveRecord> list, Bundle returnDetailsBundle) {
    }

    @Override
    public void webServiceFail(String error_message, Bundle errorDetails) {
    }

    @Override
    public void webServiceCalbackWithJson(JSONObject jsonResponse, Bundle returnDetailsBundle) {
    }

    /**
     * Receives the raw response of WebService's plain POST requests; dropped unless overridden.
     */
    @Override
    public void webServiceResponse(HttpResponse response) {
    }
}
