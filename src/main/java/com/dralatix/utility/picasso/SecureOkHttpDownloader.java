/*
 * Extends Picasso's OkHttp downloader so each image connection carries the app's Authorization
 * header, a fixed User-Agent and a Cache-Control header before Picasso uses it.
 */
package com.dralatix.utility.picasso;

import android.net.Uri;

import com.dralatix.core.tools.log.QL;
import com.dralatix.webservice.MyDefaultHttpPost;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Picasso downloader that adds the authentication header to every image request.
 */
public class SecureOkHttpDownloader extends OkHttpDownloader {
    private static final String TAG = SecureOkHttpDownloader.class.getName();

    public SecureOkHttpDownloader(OkHttpClient client) {
        super(client);
    }

    @Override
    protected HttpURLConnection openConnection(Uri uri) throws IOException {
        HttpURLConnection connection = super.openConnection(uri);
        try {
            // If building the auth header throws, the two headers after it are skipped as well, so
            // the connection goes out with none of them; the failure is only logged.
            connection.setRequestProperty("Authorization", MyDefaultHttpPost.getAuthenticationHeader());
            connection.setRequestProperty("User-Agent", "Android");
            //force revalidation so updated media is fetched
            connection.addRequestProperty("Cache-Control", "max-age=0");

        } catch (Exception ex) {
            QL.tag(TAG).e("Could not calculate Auth Header.");
        }
        return connection;
    }
}
