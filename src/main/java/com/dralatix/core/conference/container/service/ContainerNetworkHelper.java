/*
 * Defines asynchronous event lookups and password checks; every method returns void and delivers
 * its result, or an error, through the QMCallback it is given.
 */
package com.dralatix.core.conference.container.service;

import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.quickstart.configuration.QMCallback;

import java.util.ArrayList;

public interface ContainerNetworkHelper {

    void getEvents(QMCallback<ArrayList<QPSnapEvent>> callback, String... appIds);

    void getEventSynopsis(QMCallback<QPSnapEvent> callback, String eventAppId);

    void getEventInfo(QMCallback<QPSnapEvent> callback, String eventInfoUrl);

    void verifyEventPassword(QMCallback<Boolean> callback, String appId, String password);

}
