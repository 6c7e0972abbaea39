/*
 * Holds one request whose id, method and params Gson serializes into the JSON request body.
 */
package com.dralatix.core.networking.retrofit;

import java.util.ArrayList;

/**
 * Request is in the format like so: {"id":"3","method":"getSpeakers","params":["DQM2.1.{appId}","{appKey}"]}
 *
 */
public class QPJsonRequestBody {
    public String id;
    public String method;
    public ArrayList<Object> params;

    public QPJsonRequestBody(String id, String method, ArrayList<Object> params) {
        this.id = id;
        this.method = method;
        this.params = params;
    }

    /**
     * No-argument form that leaves every field null.
     */
    public QPJsonRequestBody() {
    }
}
