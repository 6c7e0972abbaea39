/*
 * Callback receiving either the fetched status or the TwitterException behind a failed status
 * lookup.
 */
package com.dralatix.conference.twitter.service;

import twitter4j.Status;
import twitter4j.TwitterException;

interface OnStatusListener {

    void onTwitterStatusFinished(Status tweet);

    void onTwitterStatusFailed(TwitterException error);
}
