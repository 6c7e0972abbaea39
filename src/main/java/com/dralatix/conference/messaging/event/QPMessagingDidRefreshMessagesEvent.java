/*
 * Declares a mutable event object with two public boolean flags, defaulting to true and false.
 */
package com.dralatix.conference.messaging.event;

public class QPMessagingDidRefreshMessagesEvent {
    public boolean updateStatus = true;
    public boolean isFromPeriodicRefresh = false;
}
