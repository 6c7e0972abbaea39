/*
 * Declares the messaging network operations: one refresh and two sends that take recipient ids, a
 * subject and a body, each reporting a Boolean outcome through a QMCallback.
 */
package com.dralatix.conference.messaging.service;

import com.dralatix.quickstart.configuration.QMCallback;

import java.util.ArrayList;

public interface MessagingNetworkHelper {

    void refresh(QMCallback<Boolean> callback);
    void sendEmailMessageWithIds(QMCallback<Boolean> callback, ArrayList<String> MessageIds, String Subject, String Body);
    void sendInAppMessageWithIds(QMCallback<Boolean> callback, ArrayList<String> MessageIds, String Subject, String Body);
}
