/*
 * Uploads a photo in two network calls chained through callbacks. uploadPhoto first sends a
 * contributePhoto RPC that carries only the user's authentication token. The callback built by
 * getContributePhotoNetworkCompletionCallback reads an upload url from the JSON reply and takes
 * JPEG bytes from the byte array, or converts the Bitmap into bytes. It then posts those bytes as
 * a multipart form to that url, together with the device id, the comments and the rotation. The
 * outcome reaches the caller's Boolean callback through getUploadPhotoNetworkCompletionCallback,
 * and progress reaches the Integer callback through getUploadPhotoNetworkProgressCallback. The
 * injected networkManager is shared by both calls and must be set before uploadPhoto runs.
 */
package com.dralatix.conference.gallery.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;

import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkManagerMultipartFormMetadata;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.tools.notification.ProgressNotificationClassic;
import com.dralatix.core.tools.notification.ProgressNotificationUtility;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.utility.BitmapDrawableUtil;
import com.dralatix.utility.BitmapDrawableUtilImpl;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryNetworkHelperImpl implements GalleryNetworkHelper {

    /**
     * Log key shared by the upload completion and progress callbacks.
     */
    private static final String LOG_KEY_GALLERY_NETWORK_HELPER = "PhotoUpload";

    /**
     * The constructor does not set this field. It is filled by injection after construction, and
     * both requests fail with a null reference without it.
     */
    @Inject
    NetworkManagerInterface networkManager;

    /**
     * Source of the RPC url, app id, attendee id and authentication token for both requests.
     */
    private QPGalleryComponent qpGalleryComponent;

    private ProgressNotificationUtility mProgressNotificationUtility;
    /**
     * Used only when the image is given as a Bitmap, and can be replaced through
     * setDrawableUtility.
     */
    private BitmapDrawableUtil mDrawableUtility;

    private static final String POST_URL_BOUNDARY = "----------MyB0uNDryStr1ng4QuickMobile";

    /**
     * Builds the default drawable converter. networkManager still has to be injected separately.
     */
    public GalleryNetworkHelperImpl(QPGalleryComponent qpGalleryComponent) {
        this.qpGalleryComponent = qpGalleryComponent;
        mProgressNotificationUtility = new ProgressNotificationClassic();
        mDrawableUtility = new BitmapDrawableUtilImpl();

    }

    @Override
    public void uploadPhoto(final Context context,  byte[] image, final String comments, final String rotation, final QMCallback<Boolean> callback, final QMCallback<Integer> progressCallback) {
        // The byte path passes a null Bitmap, so the later conversion step is skipped.
        NetworkCompletionCallback contributePhotoNetworkCompletionCallback = getContributePhotoNetworkCompletionCallback(context, null, image, comments, rotation, callback, progressCallback);
        contributePhotoRequest(contributePhotoNetworkCompletionCallback);
    }

    @Override
    public void uploadPhoto(final Context context, final Bitmap image, final String comments, final String rotation, final QMCallback<Boolean> callback, final QMCallback<Integer> progressCallback) {
        // The Bitmap path passes null bytes, so the bitmap is converted only after the
        // contributePhoto call succeeds.
        NetworkCompletionCallback contributePhotoNetworkCompletionCallback = getContributePhotoNetworkCompletionCallback(context, image, null, comments, rotation, callback, progressCallback);
        contributePhotoRequest(contributePhotoNetworkCompletionCallback);
    }

    private void contributePhotoRequest(NetworkCompletionCallback contributePhotoNetworkCompletionCallback) {
        // The RPC url is chosen by the enum constant's name, "contributePhoto".
        String url = qpGalleryComponent.getQPQuickEvent().getRPCUrl(GALLERY_RPC_METHOD_NAMES.contributePhoto.name());

        NetworkContext networkContext = new NetworkContext();
        networkContext.setAppId(qpGalleryComponent.getQPQuickEvent().getAppId());
        // Caching is turned off, because each call must reach the server to get a fresh upload
        // url.
        networkContext.cacheRequired = false;
        networkContext.attendeeId = qpGalleryComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId();

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = GALLERY_RPC_METHOD_NAMES.contributePhoto.name();
        // The JSON-RPC id is the method id as a string. For contributePhoto this is "112".
        requestBody.id = "" + GALLERY_RPC_METHOD_NAMES.contributePhoto.getMethodId();

        ArrayList<Object> contributePhotoParams = new ArrayList<>();
        // The only parameter is the authentication token. No image data goes in this first
        // request.
        contributePhotoParams.add(qpGalleryComponent.getQPQuickEvent().getQPUserManager().getUserAuthenticationToken());
        requestBody.params = contributePhotoParams;

        // The image, comments and rotation are carried by the completion callback, which starts
        // the second request.
        networkManager.callRPCMethodName(url, networkContext, requestBody, null, contributePhotoNetworkCompletionCallback, null);
    }

    protected NetworkCompletionCallback getContributePhotoNetworkCompletionCallback(final Context context, final Bitmap bitmap, final byte[] image,
                                                                                    final String comments, final String rotation, final QMCallback<Boolean> callback, final QMCallback<Integer> progressCallback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException error) {
                // The callback is called without a null check, so callers must pass a non-null
                // callback. Its Boolean result is false here, and the network error is passed on.
                if (error != null) {
                    callback.done(false, error);
                } else {
                    String url = "";
                    // Any parsing failure, including a missing "url" key or a reply that is not
                    // JSON, is only logged. url stays "", and the check below reports the failure.
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        url = resultObject.getString("url");
                    } catch (Exception e) {
                        QL.with(this).key("Contribute Photo")
                                .e("error parsing result from contribute photo - " + result, e);
                    }
                    // TextUtils.isEmpty treats both null and "" as empty. For example, a reply of
                    // {"url":""} ends here with an IllegalArgumentException.
                    if (TextUtils.isEmpty(url)) {
                        callback.done(false, new IllegalArgumentException("PhotoUpload url from contributePhoto is blank or invalid."));
                    } else {
                        // Raw bytes take priority. The Bitmap is converted only when no bytes were
                        // given.
                        byte[] imageBytes = image;
                        if (imageBytes == null && bitmap != null) {
                            imageBytes = mDrawableUtility.convertBitmapToBytes(bitmap);
                        }
                        // Reached when both inputs were null, or when the conversion returned
                        // null.
                        if (imageBytes == null) {
                            QL.with(this).key("Photo Upload")
                                    .e("Photo upload does not have a valid image (byte[] or Bitmap)");
                            callback.done(false, new IllegalArgumentException("PhotoUpload could not find image data to upload."));
                        } else {
                            // The multipart request gets its own context, built the same way as
                            // the RPC context.
                            NetworkContext networkContext = new NetworkContext();
                            networkContext.setAppId(qpGalleryComponent.getQPQuickEvent().getAppId());
                            networkContext.cacheRequired = false;
                            networkContext.attendeeId = qpGalleryComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId();
                            // The device id travels as the "UID" form field.
                            String udid = getDeviceId(context);
                            NetworkManagerMultipartFormMetadata metadata = new NetworkManagerMultipartFormMetadata();
                            metadata.setFileFieldName("media");
                            metadata.setFileName("media.jpg");
                            metadata.setFileMimeType("image/jpeg");
                            // The extra params map is filled in place, so these fields travel
                            // inside the metadata object.
                            final Map<String, String> extraParams = metadata.getExtraParams();
                            extraParams.put("UID", udid);
                            extraParams.put("comments", comments);
                            extraParams.put("rotation", rotation);
                            // The Boolean callback and the progress callback are wrapped
                            // separately: one reports the final result, the other reports each
                            // progress step.
                            networkManager.multipartFormRequest(url, networkContext, imageBytes, metadata,
                                    getUploadPhotoNetworkCompletionCallback(callback), getUploadPhotoNetworkProgressCallback(progressCallback));

                        }
                    }
                }
            }
        };
    }

    protected NetworkCompletionCallback getUploadPhotoNetworkCompletionCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException exception) {
                // Success requires no exception and a "status" of exactly "200" as text. For
                // example, {"status":"200"} succeeds, while {"status":"500"} or a reply with no
                // status fails.
                final String successOKResponseCode = "200";
                String resultStatus = "";
                // A parse failure is logged, and resultStatus stays "", so the upload counts as
                // failed.
                try {
                    JSONObject response = getJSONObject(result);
                    if(response.has("status")){
                        resultStatus = response.getString("status");
                    }
                } catch (JSONException ex) {
                    QL.with(this).e("Error parsing success response for photo upload ", ex);
                }
                boolean isSuccess = exception == null && successOKResponseCode.equals(resultStatus);
                QL.with(this).key(LOG_KEY_GALLERY_NETWORK_HELPER).d("Photo upload callback success=" + isSuccess);
                if (!isSuccess) {
                    // If the request reported no exception but the status was not "200", a generic
                    // exception is created, so the caller always receives a non-null error on
                    // failure.
                    NetworkManagerException incomingException = exception;
                    if (incomingException == null) {
                        incomingException = new NetworkManagerException("Internal Server Error occurred while uploading photo");
                    }
                    QL.with(this).key(LOG_KEY_GALLERY_NETWORK_HELPER).e("Photo upload callback failed with message " + incomingException.getMessage());
                    callback.done(false, incomingException);
                } else {
                    // exception is always null on this branch.
                    callback.done(true, exception);
                }
            }
        };
    }

    protected NetworkProgressCallback getUploadPhotoNetworkProgressCallback(final QMCallback<Integer> progressCallback) {
        return  new NetworkProgressCallback() {
            @Override
            public void processing(int progress) {
                QL.with(this).key(LOG_KEY_GALLERY_NETWORK_HELPER).d(String.format("progress of upload - %s", "" + progress));
                // Unlike the result callback, the progress callback may be null.
                if (progressCallback != null) {
                    progressCallback.done(progress, null);
                }
            }

            @Override
            public void finishedProcessing() {
                QL.with(this).key(LOG_KEY_GALLERY_NETWORK_HELPER).d("Finished photo upload");
                // Finishing always reports 100, whatever the last processing value was.
                int finishedProgress = 100;
                if (progressCallback != null) {
                    progressCallback.done(finishedProgress, null);
                }
            }
        };
    }

    /**
     * Protected accessor for the fixed boundary constant, so a subclass can return a different
     * one.
     */
    protected String getPostUrlBoundary() {
        return POST_URL_BOUNDARY;
    }

    /**
     * Returns the Android secure ANDROID_ID. It is protected, so a subclass can supply another id.
     */
    protected String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Replaces the converter used to turn a Bitmap into bytes. It only matters for the Bitmap
     * overload of uploadPhoto.
     */
    public void setDrawableUtility(BitmapDrawableUtil drawableUtility) {
        mDrawableUtility = drawableUtility;
    }

    /**
     * Throws JSONException on malformed text. Because this is an overridable instance method, a
     * subclass can change how the upload reply is parsed.
     */
    public JSONObject getJSONObject(String result) throws JSONException {
        return  new JSONObject(result);
    }
}
