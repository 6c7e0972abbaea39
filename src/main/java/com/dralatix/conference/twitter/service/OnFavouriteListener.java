/*
 * Callback receiving either the favourited tweet or the TwitterException behind a failed
 * favourite.
 */
package com.dralatix.conference.twitter.service;

import twitter4j.Status;
import twitter4j.TwitterException;

interface OnFavouriteListener {

    void onFavouriteFinished(Status tweet);

    void onFavouriteFailed(TwitterException error);
}
