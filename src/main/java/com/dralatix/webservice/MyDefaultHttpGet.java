/*
 * Wraps a URL in a plain Apache HttpGet with no headers or parameters added.
 */
package com.dralatix.webservice;

import org.apache.http.client.methods.HttpGet;

public class MyDefaultHttpGet {

    public static HttpGet getMyDefaultHttpGet(final String url) {
        return new HttpGet(url);
    }
}
