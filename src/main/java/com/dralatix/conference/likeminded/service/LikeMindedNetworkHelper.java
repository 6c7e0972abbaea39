/*
 * Fetches the current user's like-minded attendees and reports success to a Boolean callback.
 */
package com.dralatix.conference.likeminded.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface LikeMindedNetworkHelper {

    void getMyLikeMinded(QMCallback<Boolean> callback);
}
