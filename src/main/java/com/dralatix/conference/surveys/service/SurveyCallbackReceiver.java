/*
 * Listens for broadcasts that report the result of a survey webservice request and reads the
 * method name from the extras. For submitSurvey only, it starts
 * HandleCacheSubmitSurveySuccessAsyncTask with the whole extras bundle, so the stored answer state
 * is updated on a background thread.
 */
package com.dralatix.conference.surveys.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.core.tools.log.QL;

/**
 * Receives the callback broadcast for survey webservice requests and hands results of
 * submitSurvey over to HandleCacheSubmitSurveySuccessAsyncTask.
 */
public class SurveyCallbackReceiver extends BroadcastReceiver {

    public static final String CALLBACK_KEY = "com.dralatix.callback.SurveyCallbackReceiver";

    private static final String TAG = SurveyCallbackReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        extras.getInt(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD_ID);
        String methodName = extras.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD);

        if (methodName.equals(SurveysNetworkHelperImpl.SURVEY_RPC_METHOD_NAMES.submitSurvey.name())) {

            HandleCacheSubmitSurveySuccessAsyncTask handleAsyncTask = createHandleCacheSubmitSuccessAsyncTask(context, extras);
            // onReceive returns right away; the task does the database work on a background
            // thread.
            handleAsyncTask.execute();

        } else {
            // Any other method name is only logged as an error.
            QL.with(this).e(TAG+" does not support method: "+methodName);
        }
    }

    HandleCacheSubmitSurveySuccessAsyncTask createHandleCacheSubmitSuccessAsyncTask(Context context, Bundle bundle) {
        HandleCacheSubmitSurveySuccessAsyncTask handleAsyncTask = new HandleCacheSubmitSurveySuccessAsyncTask(context, bundle);
        return handleAsyncTask;
    }
}
