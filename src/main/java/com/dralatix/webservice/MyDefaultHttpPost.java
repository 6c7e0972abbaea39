/*
 * Creates POST requests for a url that carry an Authorization header computed from the current
 * event's app id and a server key.
 */
package com.dralatix.webservice;

import com.dralatix.core.networking.QPNetworkHelper;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

import org.apache.http.client.methods.HttpPost;

public class MyDefaultHttpPost {
    private static final String TAG = MyDefaultHttpPost.class.getName();

    public static HttpPost getMyDefaultHttpPost(final String url) {
        final HttpPost httpPost = new HttpPost(url);
        try {
            httpPost.setHeader("Authorization", getAuthenticationHeader());
        } catch (Exception e) {
            // A failure to compute the header is only logged, so the request is still returned,
            // but without an Authorization header.
            QL.tag(TAG).e("Auth header generation failed: " + e.getMessage());
        }
        return httpPost;
    }

    /**
     * @return the Authorization header for the current event (see {@link QPNetworkHelper#getAuthenticationHeader(String, String)})
     * @throws Exception if the header cannot be computed
     */
    public static String getAuthenticationHeader() throws Exception {
        // Computed afresh on each call from the app id that QPMultiEventManagerImpl's instance
        // holds at that moment.
        return QPNetworkHelper.getAuthenticationHeader(QPMultiEventManagerImpl.getInstance().getAppId(), QPNetworkHelper.SERVER_KEY);
    }
}
