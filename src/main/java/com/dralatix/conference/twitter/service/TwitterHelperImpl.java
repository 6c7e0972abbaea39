/*
 * Handles all Twitter traffic for one Twitter component over twitter4j. Each request builds a new
 * Twitter client from the component's fields. The client acts as the user when an access token is
 * stored in the shared preferences; otherwise it uses an application-only OAuth2 token that is
 * fetched once and kept in mApplicationToken. Reads have a blocking form for loaders and an
 * asynchronous form. The asynchronous reads and all of the user's actions run through TwitterTask,
 * which passes the result or the failure to a callback. Signing in is a chain of three calls:
 * showLoginDialog gets a request token, showAuthorizationDialog catches the redirect that carries
 * the verifier, and completeLogin stores the access token. logout removes the same three
 * preference keys that completeLogin writes.
 */
package com.dralatix.conference.twitter.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gamification.GameActivityReporter;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE;
import com.dralatix.conference.twitter.QPTwitterComponent;
import com.dralatix.conference.twitter.event.TwitterOnGetTweetsEvent;
import com.dralatix.conference.twitter.event.TwitterOnLoginEvent;
import com.dralatix.conference.twitter.event.TwitterOnLogoutEvent;
import com.dralatix.core.QPContext;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.QPSharedPreferenceUtility;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuth2Token;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter for the event over twitter4j. The Twitter component's fields configure it: consumerKey and consumerSecret
 * (the app's keys) and baseUrl, the base of Twitter's API (e.g. "https://api.twitter.com/"): the REST API is at
 * baseUrl + "1.1/", the OAuth endpoints at baseUrl + "oauth/..." and baseUrl + "oauth2/...". Without baseUrl twitter4j
 * talks to Twitter itself.
 * <p>
 * The stream is read with the app's own (application-only) token until the user signs in, then with the user's.
 * Signing in is Twitter's web authorization (OAuth 1.0a): the authorization page is shown in a dialog and its redirect
 * to {@link #CALLBACK_URL} gives the verifier traded for the user's access token, kept in the event's preferences.
 * Asynchronous calls answer their callback on the UI thread.
 */
public class TwitterHelperImpl implements TwitterHelper {

    /**
     * The request token is registered with this callback, and the WebView intercepts any URL that
     * starts with it. The URL is therefore never actually loaded.
     */
    public static final String CALLBACK_URL = "dralatix-twitter://callback";

    /**
     * The field values are read from the component each time a client is built, so a change takes
     * effect on the next request.
     */
    private static final String FIELD_BASE_URL = "baseUrl";
    private static final String FIELD_CONSUMER_KEY = "consumerKey";
    private static final String FIELD_CONSUMER_SECRET = "consumerSecret";

    /**
     * completeLogin writes all three keys together and logout removes all three together.
     * isLoginRequired looks only at the token.
     */
    private static final String SP_ACCESS_TOKEN = "twitterAccessToken";
    private static final String SP_ACCESS_TOKEN_SECRET = "twitterAccessTokenSecret";
    private static final String SP_SCREEN_NAME = "twitterScreenName";

    /**
     * Used by search whenever a query carries no positive count.
     */
    private static final int DEFAULT_NUMBER_OF_TWEETS = 50;
    /**
     * Drives only the character counter in showPostDialog. For example, 150 characters show -10.
     */
    private static final int TWEET_MAX_LENGTH = 140;

    private QPTwitterComponent mQPTwitterComponent;
    /**
     * Fetched the first time a client is needed while the user is signed out, then reused for as
     * long as this helper lives. Neither login nor logout changes it.
     */
    private OAuth2Token mApplicationToken;

    public TwitterHelperImpl(QPTwitterComponent qpTwitterComponent) {
        mQPTwitterComponent = qpTwitterComponent;
    }

    /*
     * Reading the stream
     */

    @Override
    public void getFeeds(Context ctx, final String conferenceQuery, final QMCallback<List<Status>> onGetTweetsListener) {
        new TwitterTask<List<Status>>(onGetTweetsListener) {
            @Override
            protected List<twitter4j.Status> call() throws TwitterException {
                // The event is posted from the worker thread, before the callback runs on the UI
                // thread. When the search fails, no event is posted and the callback receives null
                // along with the exception.
                List<twitter4j.Status> statuses = search(new Query(conferenceQuery));
                TwitterOnGetTweetsEvent event = new TwitterOnGetTweetsEvent();
                event.statuses = statuses;
                QPEventBus.getInstance().post(event);
                return statuses;
            }
        }.execute();
    }

    @Override
    public List<Status> getFeedsSynchronous(Context ctx, String conferenceQuery) {
        List<Status> statuses = new ArrayList<Status>();
        // Failures are logged and return an empty list, so a caller sees an error and "no tweets"
        // the same way.
        try {
            statuses = search(new Query(conferenceQuery));
        } catch (TwitterException e) {
            QL.with(this).e("Could not read the tweets of " + conferenceQuery, e);
        }
        return statuses;
    }

    /**
     * @param twitterID when above 0, only the tweets older than this one (the next page of the stream)
     */
    @Override
    public List<Status> getFeedsSynchronous(Context ctx, ArrayList<String> twitterTags, long twitterID, int count) {
        List<Status> statuses = new ArrayList<Status>();
        // With no tags, no request is sent.
        if (twitterTags == null || twitterTags.isEmpty()) {
            return statuses;
        }
        Query query = new Query(TextUtils.join(" OR ", twitterTags));
        query.setCount(count);
        // Twitter's max_id includes the tweet it names, so subtracting 1 starts the page just
        // below it. For example, when the oldest tweet shown is 1000, the search asks for 999 and
        // older. A count of 0 or less falls back to 50 in search.
        if (twitterID > 0) {
            query.setMaxId(twitterID - 1);
        }
        try {
            statuses = search(query);
        } catch (TwitterException e) {
            QL.with(this).e("Could not read the tweets of " + twitterTags, e);
        }
        return statuses;
    }

    private List<Status> search(Query query) throws TwitterException {
        if (query.getCount() <= 0) {
            query.setCount(DEFAULT_NUMBER_OF_TWEETS);
        }
        // Asks for the most recent matching tweets instead of the popular ones.
        query.setResultType(Query.RECENT);
        // While the user is signed out, getTwitter may itself make a network call to fetch the
        // application token, on this same thread.
        return getTwitter().search(query).getTweets();
    }

    /*
     * Acting as the user
     */

    @Override
    public void tweet(final String tweet, QMCallback<Status> onTweetFailed) {
        new TwitterTask<Status>(onTweetFailed) {
            @Override
            protected twitter4j.Status call() throws TwitterException {
                // The game activity is reported from the worker thread, and only after the post
                // succeeded, using the new status id. A failed post throws before reaching the
                // report. The callback receives both success and failure, whatever its parameter
                // name says.
                twitter4j.Status status = getTwitter().updateStatus(tweet);
                GameActivityReporter.report(mQPTwitterComponent.getQPQuickEvent(), GAME_ACTIVITY_ACTION_CODE.tweets, String.valueOf(status.getId()));
                return status;
            }
        }.execute();
    }

    /**
     * favorite, follow, unfollow, retweet, getUserImageUrl and getTweetStatus each make a single
     * twitter4j call inside a TwitterTask. On failure the callback gets null and the exception.
     */
    @Override
    public void favorite(final Status status, QMCallback<Status> onFavouriteListener) {
        new TwitterTask<Status>(onFavouriteListener) {
            @Override
            protected twitter4j.Status call() throws TwitterException {
                return getTwitter().createFavorite(status.getId());
            }
        }.execute();
    }

    @Override
    public void follow(final long userId, QMCallback<User> onFollowFinished) {
        new TwitterTask<User>(onFollowFinished) {
            @Override
            protected User call() throws TwitterException {
                return getTwitter().createFriendship(userId);
            }
        }.execute();
    }

    @Override
    public void unfollow(final long userId, QMCallback<User> onFollowFinished) {
        new TwitterTask<User>(onFollowFinished) {
            @Override
            protected User call() throws TwitterException {
                return getTwitter().destroyFriendship(userId);
            }
        }.execute();
    }

    @Override
    public void retweet(final long statusId, QMCallback<Status> onRetweetFinished) {
        new TwitterTask<Status>(onRetweetFinished) {
            @Override
            protected twitter4j.Status call() throws TwitterException {
                return getTwitter().retweetStatus(statusId);
            }
        }.execute();
    }

    @Override
    public void getUserImageUrl(QMCallback<String> onReturnWithUserImageUrl) {
        new TwitterTask<String>(onReturnWithUserImageUrl) {
            @Override
            protected String call() throws TwitterException {
                return getTwitter().verifyCredentials().getBiggerProfileImageURL();
            }
        }.execute();
    }

    @Override
    public void getTweetStatus(final long statusId, QMCallback<Status> onStatusFailed) {
        new TwitterTask<Status>(onStatusFailed) {
            @Override
            protected twitter4j.Status call() throws TwitterException {
                return getTwitter().showStatus(statusId);
            }
        }.execute();
    }

    /*
     * Signing in and out
     */

    /**
     * Shows Twitter's authorization page; once the user has signed in, posts a {@link TwitterOnLoginEvent} and, when
     * the extras ask for it (QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN), shows the tweet dialog with the
     * text of QMBundleKeys.TWITTER_HASH_TAG.
     */
    @Override
    public void showLoginDialog(final Context context, final Bundle extraBundle) {
        // This single client, which has no access token, is used for both the request token and
        // the access token in the whole sign-in chain.
        final Twitter twitter = new TwitterFactory(getConfigurationBuilder().build()).getInstance();
        new TwitterTask<RequestToken>(new QMCallback<RequestToken>() {
            @Override
            public void done(RequestToken requestToken, Exception e) {
                // A null token means the request failed, because TwitterTask turns any exception
                // into a null result.
                if (requestToken == null) {
                    ActivityUtility.showShortLocalizedToastMessage(context, L.ALERT_CONNECTION_ERROR_MESSAGE, R.string.ALERT_CONNECTION_ERROR_MESSAGE);
                } else {
                    showAuthorizationDialog(context, twitter, requestToken, extraBundle);
                }
            }
        }) {
            @Override
            protected RequestToken call() throws TwitterException {
                return twitter.getOAuthRequestToken(CALLBACK_URL);
            }
        }.execute();
    }

    private void showAuthorizationDialog(final Context context, final Twitter twitter, final RequestToken requestToken, final Bundle extraBundle) {
        final Dialog dialog = new Dialog(context);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every other URL, including Twitter's own sign-in pages, loads normally in the
                // WebView.
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                // The dialog closes on any redirect to the callback. A redirect without
                // oauth_verifier ends the sign-in without any message.
                dialog.dismiss();
                String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                if (!TextUtils.isEmpty(verifier)) {
                    completeLogin(context, twitter, requestToken, verifier, extraBundle);
                }
                // Returning true stops the WebView from trying to load the custom scheme.
                return true;
            }
        });
        dialog.setTitle(getLocaler().getString("LABEL_TWITTER_SIGN_IN", context.getString(R.string.LABEL_TWITTER_SIGN_IN)));
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(getAuthorizationURL(requestToken));
    }

    /**
     * @return the authorization page of the request token (a RequestToken builds its own from twitter4j's default
     *         configuration, which does not know baseUrl)
     */
    private String getAuthorizationURL(RequestToken requestToken) {
        // A RequestToken builds its own authorization URL, which points to twitter4j's default
        // host. When baseUrl is set, the URL is built here instead; for example, baseUrl "X" and
        // token T give "X/oauth/authorize?oauth_token=T".
        String baseUrl = mQPTwitterComponent.getFieldWithKey(FIELD_BASE_URL);
        if (TextUtils.isEmpty(baseUrl)) {
            return requestToken.getAuthorizationURL();
        }
        return getBaseUrl(baseUrl) + "oauth/authorize?oauth_token=" + requestToken.getToken();
    }

    private void completeLogin(final Context context, final Twitter twitter, final RequestToken requestToken, final String verifier,
            final Bundle extraBundle) {
        new TwitterTask<AccessToken>(new QMCallback<AccessToken>() {
            @Override
            public void done(AccessToken accessToken, Exception e) {
                // When the token exchange fails, nothing is stored and the user stays signed out.
                if (accessToken == null) {
                    ActivityUtility.showShortLocalizedToastMessage(context, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
                    return;
                }
                QPSharedPreferenceUtility preferences = getPreferences();
                // The token is stored before the event is posted and the menu is refreshed, so
                // both already find isLoginRequired false.
                preferences.putStringSharedPreferences(getEventContext(), SP_ACCESS_TOKEN, accessToken.getToken());
                preferences.putStringSharedPreferences(getEventContext(), SP_ACCESS_TOKEN_SECRET, accessToken.getTokenSecret());
                preferences.putStringSharedPreferences(getEventContext(), SP_SCREEN_NAME, accessToken.getScreenName());

                QPEventBus.getInstance().post(new TwitterOnLoginEvent());
                // The menu can be refreshed only through an Activity; for any other context it is
                // rebuilt later.
                if (context instanceof Activity) {
                    ActivityCompat.invalidateOptionsMenu((Activity) context);
                }
                // The hashtags saved by the tweet menu item carry the user's pending tweet through
                // the sign-in.
                if (extraBundle != null && extraBundle.getBoolean(QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN, false)) {
                    showPostDialog(context, extraBundle.getString(QMBundleKeys.TWITTER_HASH_TAG));
                }
            }
        }) {
            @Override
            protected AccessToken call() throws TwitterException {
                return twitter.getOAuthAccessToken(requestToken, verifier);
            }
        }.execute();
    }

    /**
     * Lets the user write a tweet starting with the message given and sends it.
     */
    @Override
    public void showPostDialog(final Context context, String tweetMessage) {
        View view = LayoutInflater.from(context).inflate(R.layout.twitter_post_dialog, null);
        final EditText tweetEditText = (EditText) view.findViewById(R.id.twitterPostEditText);
        final TextView charactersLeftTextView = (TextView) view.findViewById(R.id.twitterPostCharactersLeft);
        charactersLeftTextView.setTextColor(mQPTwitterComponent.getQPQuickEvent().getStyleSheet().getTwitterCharactersLeftColor());
        tweetEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 140 over the whole text. For example, a prefill of "#a #c " (6
                // characters) shows 134.
                charactersLeftTextView.setText(String.valueOf(TWEET_MAX_LENGTH - s.length()));
            }
        });
        // A non-null message gets a trailing space so the user types after the hashtags. Null
        // starts with an empty field.
        tweetEditText.setText(tweetMessage == null ? "" : tweetMessage + " ");
        // Puts the cursor after the prefilled text.
        tweetEditText.setSelection(tweetEditText.getText().length());

        ActivityUtility.getAlertDialogBuilder(context)
                .setTitle(getLocaler().getString("LABEL_TWITTER_TWEET", context.getString(R.string.LABEL_TWITTER_TWEET)))
                .setView(view)
                .setPositiveButton(getLocaler().getString("LABEL_TWITTER_TWEET", context.getString(R.string.LABEL_TWITTER_TWEET)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the text exactly as typed. A toast then reports success or
                                // failure.
                                tweet(tweetEditText.getText().toString(), getDoneToastCallback(context, "ALERT_TWITTER_TWEET_SENT",
                                        R.string.ALERT_TWITTER_TWEET_SENT));
                            }
                        })
                .setNegativeButton(L.getString(L.BUTTON_CANCEL, context.getString(R.string.BUTTON_CANCEL)), null)
                .create().show();
    }

    @Override
    public void showLogoutConfirmDialog(final Context context, final QMCallback<Boolean> onLogout) {
        ActivityUtility.getAlertDialogBuilder(context)
                .setTitle(getLocaler().getString("LABEL_TWITTER_SIGN_OUT", context.getString(R.string.LABEL_TWITTER_SIGN_OUT)))
                .setMessage("@" + getScreenName())
                .setPositiveButton(L.getString(L.LABEL_YES, context.getString(R.string.Yes)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes logs out and then reports true. No reports false. Cancelling the
                        // dialog reports nothing, because no cancel listener is set.
                        logout(context);
                        if (onLogout != null) {
                            onLogout.done(true, null);
                        }
                    }
                })
                .setNegativeButton(L.getString(L.LABEL_NO, context.getString(R.string.No)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onLogout != null) {
                            onLogout.done(false, null);
                        }
                    }
                })
                .create().show();
    }

    /**
     * @return true until the user has signed in
     */
    @Override
    public boolean isLoginRequired() {
        // The user counts as signed in exactly when a non-empty access token is stored.
        return TextUtils.isEmpty(getPreferences().getStringSharedPreferences(getEventContext(), SP_ACCESS_TOKEN, ""));
    }

    @Override
    public String getScreenName() {
        return getPreferences().getStringSharedPreferences(getEventContext(), SP_SCREEN_NAME, "");
    }

    /**
     * Forgets the user's access token and posts a {@link TwitterOnLogoutEvent}.
     */
    @Override
    public void logout(Context context) {
        QPSharedPreferenceUtility preferences = getPreferences();
        // The cached application token is kept, so reading as the app resumes without fetching a
        // new one.
        preferences.removeKey(getEventContext(), SP_ACCESS_TOKEN);
        preferences.removeKey(getEventContext(), SP_ACCESS_TOKEN_SECRET);
        preferences.removeKey(getEventContext(), SP_SCREEN_NAME);

        QPEventBus.getInstance().post(new TwitterOnLogoutEvent());
        if (context instanceof Activity) {
            ActivityCompat.invalidateOptionsMenu((Activity) context);
        }
    }

    /*
     * twitter4j
     */

    private ConfigurationBuilder getConfigurationBuilder() {
        // Read again on every call, like the baseUrl.
        ConfigurationBuilder builder = new ConfigurationBuilder()
                .setOAuthConsumerKey(mQPTwitterComponent.getFieldWithKey(FIELD_CONSUMER_KEY))
                .setOAuthConsumerSecret(mQPTwitterComponent.getFieldWithKey(FIELD_CONSUMER_SECRET));

        String baseUrl = mQPTwitterComponent.getFieldWithKey(FIELD_BASE_URL);
        if (!TextUtils.isEmpty(baseUrl)) {
            // Every endpoint hangs off the normalized base. For example, "X" gives "X/1.1/" for
            // REST and uploads, and "X/oauth/request_token" for the request token.
            baseUrl = getBaseUrl(baseUrl);
            builder.setRestBaseURL(baseUrl + "1.1/")
                    .setUploadBaseURL(baseUrl + "1.1/")
                    .setOAuthRequestTokenURL(baseUrl + "oauth/request_token")
                    .setOAuthAuthorizationURL(baseUrl + "oauth/authorize")
                    .setOAuthAccessTokenURL(baseUrl + "oauth/access_token")
                    .setOAuthAuthenticationURL(baseUrl + "oauth/authenticate")
                    .setOAuth2TokenURL(baseUrl + "oauth2/token")
                    .setOAuth2InvalidateTokenURL(baseUrl + "oauth2/invalidate_token");
        }
        return builder;
    }

    /**
     * @return Twitter as the user once signed in, as the app (application-only token) before
     */
    private Twitter getTwitter() throws TwitterException {
        ConfigurationBuilder builder = getConfigurationBuilder();
        Twitter twitter;
        // In application-only mode, twitter4j's getOAuth2Token asks Twitter for a bearer token and
        // keeps it in that instance. Later clients get the cached token set directly instead.
        if (isLoginRequired()) {
            builder.setApplicationOnlyAuthEnabled(true);
            twitter = new TwitterFactory(builder.build()).getInstance();
            if (mApplicationToken == null) {
                mApplicationToken = twitter.getOAuth2Token();
            } else {
                twitter.setOAuth2Token(mApplicationToken);
            }
        } else {
            QPSharedPreferenceUtility preferences = getPreferences();
            // The user's token and secret from the preferences go into the configuration before
            // the client is built.
            builder.setOAuthAccessToken(preferences.getStringSharedPreferences(getEventContext(), SP_ACCESS_TOKEN, ""))
                    .setOAuthAccessTokenSecret(preferences.getStringSharedPreferences(getEventContext(), SP_ACCESS_TOKEN_SECRET, ""));
            twitter = new TwitterFactory(builder.build()).getInstance();
        }
        return twitter;
    }

    private String getBaseUrl(String baseUrl) {
        // Adds a slash only when it is missing: "X" becomes "X/", and "X/" is left as it is.
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    private QPSharedPreferenceUtility getPreferences() {
        // The preference store comes from the multi-event manager singleton. Each access passes
        // the event's QPContext.
        return QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility();
    }

    private QPContext getEventContext() {
        return mQPTwitterComponent.getQPQuickEvent().getQPContext();
    }

    private Localer getLocaler() {
        return mQPTwitterComponent.getQPQuickEvent().getLocaler();
    }

    /**
     * Works like the component's toast callback but uses the event's localer.
     */
    private <T> QMCallback<T> getDoneToastCallback(final Context context, final String localizedKey, final int defaultString) {
        return new QMCallback<T>() {
            @Override
            public void done(T object, Exception e) {
                if (e == null) {
                    ActivityUtility.showShortToastMessage(context, getLocaler().getString(localizedKey, context.getString(defaultString)));
                } else {
                    ActivityUtility.showShortLocalizedToastMessage(context, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
                }
            }
        };
    }

    /**
     * Runs a call to Twitter off the UI thread and gives its result, or the error it met, to the callback on the UI thread.
     */
    private abstract class TwitterTask<T> extends AsyncTask<Void, Void, T> {

        /**
         * May be null, in which case the result is dropped.
         */
        private final QMCallback<T> mCallback;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes a field set on the
         * worker thread visible on the UI thread.
         */
        private Exception mException;

        TwitterTask(QMCallback<T> callback) {
            mCallback = callback;
        }

        protected abstract T call() throws TwitterException;

        @Override
        protected T doInBackground(Void... params) {
            try {
                return call();
            } catch (Exception e) {
                QL.with(TwitterHelperImpl.this).e("Twitter call failed", e);
                mException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(T result) {
            if (mCallback != null) {
                // Runs on the UI thread, so callbacks may show toasts and dialogs directly.
                mCallback.done(result, mException);
            }
        }
    }
}
