/*
 * Contract for Twitter operations: fetching feeds for a query or a tag list, either asynchronously
 * or as a direct return, and posting, favouriting, following, unfollowing, retweeting and fetching
 * a single status. It also covers fetching the user's image URL and showing login, post and
 * logout-confirm dialogs. Asynchronous methods report their results through the QMCallback passed
 * in.
 */
package com.dralatix.conference.twitter.service;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.quickstart.configuration.QMCallback;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.User;

public interface TwitterHelper {

    void getFeeds(Context ctx, String conferenceQuery, QMCallback<List<Status>> onGetTweetsListener);

    List<Status> getFeedsSynchronous(Context ctx, String conferenceQuery);

    /**
     * Takes tag strings such as those from TwitterDAOImpl.getListTwitterTags ("#tag" or
     * "from:user"), together with an id and the number of results wanted.
     */
    List<Status> getFeedsSynchronous(Context ctx, ArrayList<String> twitterTags, long twitterID, int count);

    void tweet(String tweet, QMCallback<Status> onTweetFailed);

    void favorite(Status status, QMCallback<Status> onFavouriteListener);

    void follow(long userId, QMCallback<User> onFollowFinished);

    void unfollow(long userId, QMCallback<User> onFollowFinished);

    void retweet(long statusId, QMCallback<Status> onRetweetFinished);

    void getUserImageUrl(QMCallback<String> onReturnWithUserImageUrl);

    void getTweetStatus(long statusId, QMCallback<Status> onStatusFailed);

    void showLoginDialog(Context context, Bundle extraBundle);

    void showPostDialog(Context context, String tweetMessage);

    /**
     * The Boolean callback receives the result of the confirmation.
     */
    void showLogoutConfirmDialog(Context context, QMCallback<Boolean> onLogout);

    boolean isLoginRequired();

    String getScreenName();

    @Deprecated
    void logout(Context context);
}
