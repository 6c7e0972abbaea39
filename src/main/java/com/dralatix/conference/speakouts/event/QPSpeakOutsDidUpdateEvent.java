/*
 * Update notice for speak outs; the flag defaults to success.
 */
package com.dralatix.conference.speakouts.event;

public class QPSpeakOutsDidUpdateEvent {
    public boolean updateSuccess = true;
}
