/*
 * Callback receiving either the followed user or the TwitterException from a failed follow.
 */
package com.dralatix.conference.twitter.service;

import twitter4j.TwitterException;
import twitter4j.User;

interface OnFollowListener {

    void onFollowFinished(User user);

    void onFollowFailed(TwitterException error);
}
