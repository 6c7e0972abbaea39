/*
 * Callback contract: one call reports that tweets are loading, the other delivers the loaded list.
 */
package com.dralatix.conference.twitter.service;

import java.util.List;

import twitter4j.Status;

interface LoadTweetResponder {

    void tweetsLoaded(List<Status> tweets);

    void loadingTweets();

}
