/*
 * Callback receiving either the posted tweet or the TwitterException behind a failed post.
 */
package com.dralatix.conference.twitter.service;

import twitter4j.Status;
import twitter4j.TwitterException;

interface OnTweetListener {

    void onTweetFinished(Status tweet);

    void onTweetFailed(TwitterException error);
}
