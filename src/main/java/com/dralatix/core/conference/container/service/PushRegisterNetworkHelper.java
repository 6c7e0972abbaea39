/*
 * Declares how a device's push registration id is added to or removed from an event's server; the
 * outcome goes back through the QMCallback as a Boolean plus any error.
 */
package com.dralatix.core.conference.container.service;

import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

public interface PushRegisterNetworkHelper {

    public void registerPush(final QMCallback<Boolean> callback, QPQuickEvent quickEvent, String regId, String attendeeId);

    public void unregisterPush(final QMCallback<Boolean> callback, String appId, String registrationId);

}
