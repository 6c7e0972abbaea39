/*
 * Declares the two photo upload entry points. They take the image either as a Bitmap or as raw
 * bytes, with a comment string and a rotation string. The outcome is reported through a Boolean
 * callback, and upload progress through an Integer callback.
 */
package com.dralatix.conference.gallery.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralatix.quickstart.configuration.QMCallback;

public interface GalleryNetworkHelper {

    /**
     * Uploads a photo
     */
    void uploadPhoto(Context context, Bitmap image, String comments, String rotation,
            final QMCallback<Boolean> callback, final QMCallback<Integer> progressCallback);

    /**
     * Uploads a photo
     */
    void uploadPhoto(Context context, byte[] image, String comments, String rotation,
            final QMCallback<Boolean> callback, final QMCallback<Integer> progressCallback);

}
