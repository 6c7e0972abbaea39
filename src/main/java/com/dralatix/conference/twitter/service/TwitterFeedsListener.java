/*
 * Callback pair reporting that tweet loading has started and that it has finished.
 */
package com.dralatix.conference.twitter.service;

interface TwitterFeedsListener {
	public void onFinishedLoadingTweets();
    public void onLoadingTweets();
}
