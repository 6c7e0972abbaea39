/*
 * Declares the server calls for settings and the user's profile: saving display settings, saving
 * profile fields, and uploading or removing a profile photo. Each call reports its outcome through
 * a completion callback and its progress through an integer callback.
 */
package com.dralatix.conference.settings.service;

import android.content.Context;

import com.dralatix.quickstart.configuration.QMCallback;

import java.util.Map;

public interface SettingsNetworkHelper {

    @Deprecated
    public void saveSettings(QMCallback<Boolean> completionCallback, int showEmail, int showPhone, int allowMessage, QMCallback<Integer> progressCallback);
    public void saveMyProfile(QMCallback<Boolean> completionCallback, Map<String,String> myProfileInfo, QMCallback<Integer> progressCallback);
    public void uploadMyProfilePhoto(QMCallback<String> completionCallback, Context cxt, String uploadUrl, byte[] imageData, Map<String,String> args, QMCallback<Integer> progressCallback);
    public void removeMyProfilePhoto(QMCallback<Boolean> completionCallback, QMCallback<Integer> progressCallback);

}
