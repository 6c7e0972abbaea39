package com.dralatix.conference.logon.event;

/**
 * logInSuccess defaults to true, so a failure must be set explicitly.
 */
public class QPLogOnEvent {
    /***
     * Whether the log on was success.
     */
    public boolean logInSuccess = true;
}
