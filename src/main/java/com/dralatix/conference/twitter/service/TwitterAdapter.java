/*
 * Implements OnTweetListener and adds image-URL and logout hooks; every body is empty, so a
 * subclass need override only what it uses.
 */
package com.dralatix.conference.twitter.service;

import twitter4j.Status;
import twitter4j.TwitterException;

class TwitterAdapter implements OnTweetListener{

	public void onTweetFinished(Status tweet) {
		
	}

	public void onTweetFailed(TwitterException error) {
		
	}

	public void onReturnWithUserImageUrl(String profileUrl) {
		
	}

	public void onLogout() {
	
	}

}
