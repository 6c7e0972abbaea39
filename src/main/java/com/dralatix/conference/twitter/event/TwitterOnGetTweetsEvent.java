/*
 * Event object carrying a list of tweets in its public statuses field.
 */
package com.dralatix.conference.twitter.event;

import java.util.List;

import twitter4j.Status;

public class TwitterOnGetTweetsEvent {

    public TwitterOnGetTweetsEvent() {

    }

    public List<Status> statuses;

}
