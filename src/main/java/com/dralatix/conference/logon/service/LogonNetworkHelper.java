/*
 * Declares the two server calls the logon component makes, each reporting completion as a Boolean
 * and progress as an integer percentage.
 */
package com.dralatix.conference.logon.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface LogonNetworkHelper {

    void logOn(final QMCallback<Boolean> completionCallback, final String userName, String pwd, final Boolean getUserInfo
            , QMCallback<Integer> progressCallback);

    void forgetPassword(QMCallback<Boolean> completionCallback, String email, QMCallback<Integer> progressCallback);

}
