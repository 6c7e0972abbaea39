/*
 * Carries no data; subscribers tell it apart only by its type.
 */
package com.dralatix.conference.twitter.event;

public class TwitterOnLoginEvent {

    public TwitterOnLoginEvent() {
    }
}
