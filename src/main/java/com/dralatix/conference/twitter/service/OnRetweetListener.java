/*
 * Callback receiving either the retweeted status or the TwitterException behind a failed retweet.
 */
package com.dralatix.conference.twitter.service;

import twitter4j.Status;
import twitter4j.TwitterException;

interface OnRetweetListener {

    void onRetweetFinished(Status tweet);

    void onRetweetFailed(TwitterException error);
}
