/*
 * Declares the call that submits the answers for a survey session, reporting a boolean result and
 * an integer request id through two callbacks.
 */
package com.dralatix.conference.surveys.service;

import com.dralatix.quickstart.configuration.QMCallback;

import java.util.ArrayList;

public interface SurveysNetworkHelper {

    void submitSurvey(QMCallback<Boolean> booleanQMCallback, String surveySessionId, ArrayList<ArrayList<String>> allAnswers, QMCallback<Integer> webserviceRequestCallId);
}
