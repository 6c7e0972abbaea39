/*
 * Contract for sending one survey session's poll answers, with success reported through one
 * callback and upload progress through another.
 */
package com.dralatix.conference.polls.service;

import com.dralatix.quickstart.configuration.QMCallback;

import java.util.ArrayList;

public interface PollsNetworkHelper {
    void submitPoll(QMCallback<Boolean> callback, String surveySessionId, ArrayList<ArrayList<String>> responses, QMCallback<Integer> progressCallback);

}
