/*
 * Declares the three remote speak-out operations: fetch, submit and delete. Each one reports its
 * outcome through a Boolean completion callback and its progress through an Integer callback.
 */
package com.dralatix.conference.speakouts.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface SpeakOutsNetworkHelper {

    public void getSpeakOuts(QMCallback<Boolean> completionCallback, String tableLabel, String tableId, long publishTimeStamp, int limit, QMCallback<Integer> progressCallback);

    public void submitSpeakOut(QMCallback<Boolean> completionCallback, String content, String tableLabel, String tableId, QMCallback<Integer> progressCallback);

    public void deleteSpeakOut(QMCallback<Boolean> completionCallback, String speakoutId, QMCallback<Integer> progressCallback);

}
