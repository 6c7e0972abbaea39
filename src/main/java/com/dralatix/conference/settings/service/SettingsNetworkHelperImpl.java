/*
 * Sends changes to the signed-in user's settings and profile to the event server and turns the
 * replies into QMCallback results. The three RPC calls each build a body with a method name, a
 * fixed id and a positional params list that starts with the user's auth token, and post it to the
 * URL the event gives for that method. The photo upload sends the image bytes as a multipart form
 * instead. Every request wraps the caller's callbacks in one of the get...Callback factories,
 * which turn network errors or unparsable replies into failed results, and in the shared progress
 * notifier.
 */
package com.dralatix.conference.settings.service;

import android.content.Context;

import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkManagerMultipartFormMetadata;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsNetworkHelperImpl implements SettingsNetworkHelper {

    private static final String SAVE_SETTINGS = "saveSettings";
    private static final String MY_PROFILE_SAVE = "updateAttendeeProfile";
    private static final String MY_PROFILE_REMOVE_PHOTO = "removeAttendeeProfilePhoto";

    /**
     * Separator between the parts of the multipart photo upload; by the multipart format it must
     * not appear inside the image bytes or the form fields.
     */
    private static final String POST_URL_BOUNDARY = "----------MyB0uNDryStr1ng4QuickMobile";


    private QPUserManagerInterface mUserManager;
    private QPQuickEvent mQPSnapEvent;
    private AttendeeDAO mAttendeeDAO;
    /**
     * Not set by the constructor but filled by the generated inject adapter, so injection must
     * happen before any request method runs, or the call fails with a NullPointerException.
     */
    @Inject
    NetworkManagerInterface networkManager;

    /**
     * The event supplies URLs and the app id, and the user manager supplies the token and attendee
     * id. The attendee store is used only to clear the local photo URLs after a removal.
     */
    public SettingsNetworkHelperImpl(QPQuickEvent qpSnapEvent,
            QPUserManagerInterface userManager, AttendeeDAO attendeeDAO) {

        mQPSnapEvent = qpSnapEvent;
        mUserManager = userManager;
        mAttendeeDAO = attendeeDAO;

    }

    @Override
    @Deprecated
    public void saveSettings(final QMCallback<Boolean> completionCallback,
            int showEmail, int showPhone, int allowMessage, final QMCallback<Integer> progressCallback) {

        NetworkCompletionCallback networkCompletionCallback = getUpdateSettingsCallback(completionCallback);
        NetworkProgressCallback networkProgressCallback = getUpdateSettingsProgressNotifier(progressCallback);

        String url = mQPSnapEvent.getRPCUrl(SAVE_SETTINGS);

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = SAVE_SETTINGS;
        // Each RPC sends its own fixed id string: "60" here, "61" for the profile save and "63"
        // for the photo removal.
        requestBody.id = "60";
        requestBody.params = new ArrayList<Object>();
        // In all three RPC methods the token is the first entry of the positional params list.
        requestBody.params.add(mUserManager.getUserAuthenticationToken());

        // Values go in the order email, message, phone, which differs from the parameter order;
        // for showEmail=1, showPhone=0, allowMessage=1 the array is [1,1,0].
        JSONArray settings = new JSONArray();
        settings.put(showEmail);
        settings.put(allowMessage);
        settings.put(showPhone);

        requestBody.params.add(settings);

        networkManager.callRPCMethodName(url,
                getCurrentContext(),
                requestBody,
                null,
                networkCompletionCallback,
                networkProgressCallback);
    }
        
    @Override
    public void saveMyProfile(final QMCallback<Boolean> completionCallback, Map<String, String> myProfileInfo, final QMCallback<Integer> progressCallback) {

        NetworkCompletionCallback networkCompletionCallback = getUpdateSettingsCallback(completionCallback);
        NetworkProgressCallback networkProgressCallback = getUpdateSettingsProgressNotifier(progressCallback);

        String url = mQPSnapEvent.getRPCUrl(MY_PROFILE_SAVE);

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MY_PROFILE_SAVE;
        requestBody.id = "61";

        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        // The whole profile map goes in as the second param after the token; its keys and values
        // are not checked here.
        requestBody.params.add(myProfileInfo);

        networkManager.callRPCMethodName(url,
                getCurrentContext(),
                requestBody,
                null,
                networkCompletionCallback,
                networkProgressCallback);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void uploadMyProfilePhoto(final QMCallback<String> completionCallback, Context cxt,
                                     String uploadUrl, byte[] imageData, Map<String,String> args, final QMCallback<Integer> progressCallback) {

        NetworkCompletionCallback networkCompletionCallback = getUploadPhotoCallback(completionCallback);
        NetworkProgressCallback networkProgressCallback = getUpdateSettingsProgressNotifier(progressCallback);

        // Without image data no request is made: the error is logged and the caller gets an empty
        // URL with an IllegalArgumentException straight away.
        if(imageData == null) {
            QL.with(this).key("Profile Photo Upload").e("Profile photo upload does not have a valid image");
            completionCallback.done("", new IllegalArgumentException("uploadMyProfilePhoto could not find image data to upload"));
        }else {
            if(!uploadUrl.startsWith("https")) {
                uploadUrl = "https" + uploadUrl.substring("http".length());
            }
            NetworkContext networkContext = new NetworkContext();
            networkContext.setAppId(mQPSnapEvent.getAppId());
            // Unlike the RPC context from getCurrentContext, the upload turns caching off.
            networkContext.cacheRequired = false;
            networkContext.attendeeId = mUserManager.getUserAttendeeId();
            networkContext.callbackKey = "";
            
            NetworkManagerMultipartFormMetadata metadata = new NetworkManagerMultipartFormMetadata();
            // The image is sent in a part named media as media.jpg of type image/jpeg, so the
            // bytes are expected to be JPEG; the token travels as an extra form field rather than
            // as an RPC param.
            metadata.setBoundaryMessage(POST_URL_BOUNDARY);
            metadata.setFileFieldName("media");
            metadata.setFileName("media.jpg");
            metadata.setFileMimeType("image/jpeg");
            Map<String, String> extraParams = metadata.getExtraParams();
            extraParams.put("authenticationToken", mUserManager.getUserAuthenticationToken());

            networkManager.multipartFormRequest(uploadUrl, networkContext,
                    imageData, metadata, networkCompletionCallback,
                    networkProgressCallback);
        }
    }

    @Override
    public void removeMyProfilePhoto(final QMCallback<Boolean> completionCallback, final QMCallback<Integer> progressCallback) {

        // Uses its own callback so that a successful removal also clears the stored photo URLs of
        // the signed-in attendee.
        NetworkCompletionCallback networkCompletionCallback = getRemoveProfilePhotoCallback(completionCallback);
        NetworkProgressCallback networkProgressCallback = getUpdateSettingsProgressNotifier(progressCallback);

        String url = mQPSnapEvent.getRPCUrl(MY_PROFILE_REMOVE_PHOTO);

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MY_PROFILE_REMOVE_PHOTO;
        requestBody.id = "63";

        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());

        networkManager.callRPCMethodName(url,
                getCurrentContext(),
                requestBody,
                null,
                networkCompletionCallback,
                networkProgressCallback);
    }




    /**
     * Maps the upload reply to the new photo URL. A network error gives "" with that error, and
     * {"result":{"url":"u"}} gives "u". A reply with no result key gives "" and no error, while
     * unparsable JSON or a result without url gives "" with the JSONException.
     */
    public NetworkCompletionCallback getUploadPhotoCallback(final QMCallback<String> callback) {

        return new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException e) {

                if(e != null) {
                    if(callback != null) {
                        callback.done("", e);
                    }
                }else {
                    JSONException potentialJSONException = null;
                    String photoUrl = "";
                    try{
                        JSONObject response = getJSONObject(result);
                        if(response.has("result")) {
                            photoUrl = response.getJSONObject("result").get("url").toString();
                        }

                    }catch(JSONException ex) {
                        potentialJSONException = ex;
                        QL.with(this).e("Error parsing success response for profile photo upload ", ex);
                    }
                    if(callback != null) {
                        callback.done(potentialJSONException != null ? "" : photoUrl, potentialJSONException);
                    }
                }
            }
        };
    }

    /**
     * Reports true whenever the reply body parses as a JSON object, without reading its content. A
     * network failure or a parse failure gives false with the error. Both saveSettings and
     * saveMyProfile use it.
     */
    public NetworkCompletionCallback getUpdateSettingsCallback(final QMCallback<Boolean> callback) {

        return new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException e) {

                if(e != null) {
                    if(callback != null) {
                        callback.done(false, e);
                    }
                }else {
                    JSONException potentialJSONException = null;
                    try{
                        new JSONObject(result);

                    }catch(JSONException ex) {
                        potentialJSONException = ex;
                        QL.with(this).e("Error parsing success response for log on ", ex);
                    }
                    if(callback != null) {
                        callback.done(potentialJSONException == null, potentialJSONException);
                    }
                }
            }
        };
    }

    /**
     * Works like getUpdateSettingsCallback, but after a parsable reply it also blanks the small,
     * medium and large image URLs of the current attendee in the local store.
     */
    public NetworkCompletionCallback getRemoveProfilePhotoCallback(final QMCallback<Boolean> callback) {

        return new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException e) {

                if(e != null) {
                    if(callback != null) {
                        callback.done(false, e);
                    }
                }else {
                    JSONException potentialJSONException = null;
                    try{
                        new JSONObject(result);
                        // Reached only after the reply has parsed, since new JSONObject throws
                        // first; failures from here on fall to the generic catch below.
                        QPAttendee qpAttendee = mAttendeeDAO.init(mUserManager.getUserAttendeeId());
                        if(qpAttendee.exists()) {
                            qpAttendee.setSmallImageUrl("");
                            qpAttendee.setMediumImageUrl("");
                            qpAttendee.setLargeImageUrl("");
                            qpAttendee.save();
                        }
                        // Runs whether or not the attendee record existed.
                        qpAttendee.invalidate();

                    }catch(JSONException ex) {
                        potentialJSONException = ex;
                        QL.with(this).e("Error parsing success response for log on ", ex);
                    }catch(Exception ex){
                        QL.with(this).w("Could not remove photo url locally after request to remove photo from QP.");
                    }
                    if(callback != null) {
                        callback.done(potentialJSONException == null, potentialJSONException);
                    }
                }
            }
        };
    }




    /**
     * Passes each percentage to the caller unchanged, always with a null error, and reports 100
     * when processing finishes.
     */
    public NetworkProgressCallback getUpdateSettingsProgressNotifier(final QMCallback<Integer> progressCallback) {
        return new NetworkProgressCallback() {

            @Override
            public void processing(int percentage) {
                QL.tag("Retrofit progress").d("this is percentage "+String.valueOf(percentage));
                if(progressCallback != null)
                    progressCallback.done(percentage, null);
            }

            @Override
            public void finishedProcessing() {
                QL.tag("Retrofit progress").d("progress 100");
                if(progressCallback != null)
                    progressCallback.done(100, null);
            }
        };
    }


    private NetworkContext getCurrentContext() {
        // this method will expect the currently selected attendee to be setup
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        currentContext.attendeeId = mUserManager.getUserAttendeeId();
        currentContext.callbackKey = "";
        // RPC requests are marked cacheable; the photo upload builds its own context with caching
        // off.
        currentContext.cacheRequired = true;

        return currentContext;
    }
    
    /**
     * Replaces the event that later requests read for URLs and the app id; each request reads the
     * field at call time.
     */
    public void setQPSnapEvent(QPQuickEvent qpSnapEvent) {
        this.mQPSnapEvent = qpSnapEvent;
    }
    
    /**
     * Replaces the source of the token and attendee id for later requests and for the
     * photo-removal callback, which reads it when the reply arrives.
     */
    public void setUserManager(QPUserManagerInterface userManager) {
        this.mUserManager = userManager;
    }

    /**
     * Only the upload callback parses through this method; the other two callbacks build a
     * JSONObject directly.
     */
    public JSONObject getJSONObject(String result) throws JSONException {
        return new JSONObject(result);
    }

}
