/*
 * Builds a fresh DefaultHttpClient on each call, configured by MyDefaultHttpParams' default
 * params.
 */
package com.dralatix.webservice;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyDefaultHttpClient {

    public HttpClient getMyDefaultHttpClient() {
        return new DefaultHttpClient(MyDefaultHttpParams.getMyDefaultHttpParams());
    }
}
