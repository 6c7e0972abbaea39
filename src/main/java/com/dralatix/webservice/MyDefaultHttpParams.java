/*
 * Builds new Apache HttpParams on each call, fixing the protocol at HTTP/1.0 and using one timeout
 * for both connecting and reading.
 */
package com.dralatix.webservice;

import org.apache.http.ProtocolVersion;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class MyDefaultHttpParams {
    private static final ProtocolVersion PROTOCOL_VERSION = new ProtocolVersion("HTTP", 1, 0);
    /**
     * Milliseconds, so five minutes.
     */
    private static final int timeout = 300000;

    public static HttpParams getMyDefaultHttpParams() {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpProtocolParams.setVersion(httpParams, PROTOCOL_VERSION);
        return httpParams;
    }
}
