/*
 * Connects the event's tweets to the shared list screen. getMainFragment and getMainViewIntent
 * return a generic QPListFragment or QPFragmentActivity tagged with this component's id, and the
 * component serves as that list's QPListFragmentInterface. The list data is one blocking search,
 * built by joining the DAO's tags with " OR " and run through the TwitterHelper, and each Status
 * is drawn by TwitterTweetRowArrayAdapter. The options menu and each tweet's context menu hand
 * their work to the helper, which asks the user to sign in first when no access token is stored.
 * setup must run before any data or menu method, because it creates the DAO and the helper that
 * they all use.
 */
package com.dralatix.conference.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.twitter.adapter.TwitterTweetRowArrayAdapter;
import com.dralatix.conference.twitter.dao.QPTwitterDAO;
import com.dralatix.conference.twitter.dao.TwitterDAOImpl;
import com.dralatix.conference.twitter.model.QPTwitter;
import com.dralatix.conference.twitter.service.TwitterHelper;
import com.dralatix.conference.twitter.service.TwitterHelperImpl;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.ArrayLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;

import dagger.ObjectGraph;

import java.util.ArrayList;

import twitter4j.Status;
import twitter4j.User;

/**
 * The event on Twitter: the tweets of the event's hashtags and users (Twitter table) and, once the user has signed in,
 * tweeting (options menu) and retweeting, favouriting and following (a tweet's context menu).
 * The component's fields configure Twitter (see {@link TwitterHelperImpl}).
 */
public class QPTwitterComponent extends QPComponent implements QPListFragmentInterface<QMArrayAdapter<Status>, ArrayList<Status>> {

    /**
     * Both fields stay null until setup runs.
     */
    private QPTwitterDAO mTwitterDAO;
    private TwitterHelper mTwitterHelper;

    public QPTwitterComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph objectGraph) {
        super(context, qpQuickEvent, objectGraph);
    }

    public static String getComponentName() {
        return "Twitter";
    }

    @Override
    public void setup(Context context) {
        // The DAO reads the Twitter tags through the event's own context and locale manager. The
        // helper keeps this component so that it can read the consumerKey, consumerSecret and
        // baseUrl fields and reach the event.
        mTwitterDAO = new TwitterDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
        mTwitterHelper = new TwitterHelperImpl(this);
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
    }

    /**
     * Nothing is held that needs releasing or refreshing: tweets are not stored, and each
     * getListData call fetches them from the network again.
     */
    @Override
    public void tearDown() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refresh(QMCallback callback) {
    }

    /**
     * A tweet has no detail screen here, so both detail hooks return null.
     */
    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {
        return null;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        // Uses the same two extras that getMainFragment puts into the fragment's arguments, so
        // either way of opening the list identifies this component and app.
        Intent intent = new Intent(context, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        // When a caller passes a bundle, it is filled in place: the extras that the main drawer
        // passes in come back holding component_id as well.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());

        // A plain list fragment. Everything specific to Twitter reaches it through these
        // arguments.
        QMFragment f = new QPListFragment<>();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        // There is no search screen for tweets.
        return null;
    }

    // Unique methods

    public QPTwitterDAO getTwitterDAO() {
        return mTwitterDAO;
    }

    public TwitterHelper getTwitterHelper() {
        return mTwitterHelper;
    }

    /**
     * @return the search of the tweets of the event: its hashtags and users ("from:name"), any of them
     */
    public String getConferenceQuery() {
        // Any tag may match. For example, the tags "#a" and "from:b" give "#a OR from:b". An empty
        // tag list gives "", which getListData treats as nothing to search.
        return TextUtils.join(" OR ", mTwitterDAO.getListTwitterTags());
    }

    /**
     * @return the event's hashtags, to start a tweet with
     */
    public String getHashTags() {
        // Keeps only the tags that begin with QPTwitter.HASHTAG_IDENTIFIER, so "from:" user
        // searches are dropped, and joins them with one space. For example, two hashtags A and B
        // plus a user search give "A B". The result prefills the tweet dialog.
        ArrayList<String> hashTags = new ArrayList<String>();
        for (String tag : mTwitterDAO.getListTwitterTags()) {
            if (tag.startsWith(QPTwitter.HASHTAG_IDENTIFIER)) {
                hashTags.add(tag);
            }
        }
        return TextUtils.join(" ", hashTags);
    }

    @Override
    public LoaderAdapterHelper<QMArrayAdapter<Status>, ArrayList<Status>> getLoaderHelper() {
        // A new loader helper is returned on every call.
        return new ArrayLoaderHelperImpl<Status>();
    }

    @Override
    public ArrayList<Status> getListData(Context ctx) {
        // Blocks on the network on the calling thread. A failed search is logged by the helper and
        // arrives here as an empty list.
        ArrayList<Status> tweets = new ArrayList<Status>();
        String conferenceQuery = getConferenceQuery();
        // With no tags configured, no request is sent and the list stays empty.
        if (!TextUtils.isEmpty(conferenceQuery)) {
            tweets.addAll(mTwitterHelper.getFeedsSynchronous(ctx, conferenceQuery));
        }
        return tweets;
    }

    @SuppressWarnings("unchecked")
    @Override
    public QMArrayAdapter<Status> getListAdapter(Context ctx, ArrayList<Status> data) {
        return new TwitterTweetRowArrayAdapter(ctx, getQPQuickEvent(), getListRowLayout(), data);
    }

    @Override
    public Intent getOnListItemClickedIntent(Context context, int position, long id, ArrayList<Status> data) {
        // a tweet's actions are in its context menu; its links open from its text
        return null;
    }

    @Override
    public int getListRowLayout() {
        return R.layout.twitter_tweet_row;
    }

    @Override
    public String getListHeaderMessage(Context ctx) {
        return "";
    }

    @Override
    public String getListTitle(Context ctx) {
        // Uses the localized LABEL_EMPTY_TWITTER text, falling back to Component_emptyMessage,
        // with the component's title as its argument.
        return localer.getString("LABEL_EMPTY_TWITTER", ctx.getString(R.string.Component_emptyMessage), getTitle());
    }

    @Override
    public int getListBackgroundResource() {
        return R.drawable.bg_twitter;
    }

    @Override
    public boolean providesOptionsMenu() {
        return true;
    }

    @Override
    public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, ArrayList<Status> data) {
        inflater.inflate(R.menu.twitter_menu, menu);
        // Exactly one of "sign in" and "sign out" is visible, based on whether an access token is
        // stored. The helper invalidates the options menu after a login or logout, so this method
        // runs again then.
        boolean isLoginRequired = mTwitterHelper.isLoginRequired();
        menu.findItem(R.id.twitter_sign_in).setVisible(isLoginRequired);
        menu.findItem(R.id.twitter_sign_out).setVisible(!isLoginRequired);
    }

    @Override
    public boolean getOnOptionsItemSelected(Context ctx, MenuItem item, ArrayList<Status> data) {
        // Items this menu does not know fall through as unhandled, so the host activity can
        // process them.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.twitter_tweet:
                // When the user is not signed in, the extras ask the login flow to open the tweet
                // dialog, prefilled with the hashtags, as soon as the login succeeds.
                if (mTwitterHelper.isLoginRequired()) {
                    Bundle extras = new Bundle();
                    extras.putBoolean(QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN, true);
                    extras.putString(QMBundleKeys.TWITTER_HASH_TAG, getHashTags());
                    mTwitterHelper.showLoginDialog(ctx, extras);
                } else {
                    mTwitterHelper.showPostDialog(ctx, getHashTags());
                }
                break;
            case R.id.twitter_sign_in:
                mTwitterHelper.showLoginDialog(ctx, null);
                break;
            case R.id.twitter_sign_out:
                // Passes no callback: the helper itself posts the logout event and refreshes the
                // menu.
                mTwitterHelper.showLogoutConfirmDialog(ctx, null);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean getRegisterForContextMenu() {
        return true;
    }

    @Override
    public void getOnCreateContextMenu(Context ctx, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, ArrayList<Status> data) {
        // The row position in the menu info is used as an index into data, so rows must line up
        // one-to-one with the loaded tweets.
        Status tweet = data.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        menu.setHeaderTitle("@" + tweet.getUser().getScreenName());
        // The three item ids added here are the only ones that getOnContextItemSelected accepts.
        // The follow label takes the screen name as its format argument.
        menu.add(Menu.NONE, R.id.twitter_retweet, Menu.NONE, localer.getString("LABEL_TWITTER_RETWEET", ctx.getString(R.string.LABEL_TWITTER_RETWEET)));
        menu.add(Menu.NONE, R.id.twitter_favourite, Menu.NONE, localer.getString("LABEL_TWITTER_FAVOURITE", ctx.getString(R.string.LABEL_TWITTER_FAVOURITE)));
        menu.add(Menu.NONE, R.id.twitter_follow, Menu.NONE, localer.getString("LABEL_TWITTER_FOLLOW", ctx.getString(R.string.LABEL_TWITTER_FOLLOW),
                tweet.getUser().getScreenName()));
    }

    @Override
    public boolean getOnContextItemSelected(Context ctx, MenuItem item, ArrayList<Status> data) {
        // Any other context item belongs to someone else, so false lets other handlers process it.
        if (item.getItemId() != R.id.twitter_retweet && item.getItemId() != R.id.twitter_favourite && item.getItemId() != R.id.twitter_follow) {
            return false;
        }
        // When the user is not signed in, only the login dialog opens, with no extras. The chosen
        // action is not run afterwards, so the user has to pick it again.
        if (mTwitterHelper.isLoginRequired()) {
            mTwitterHelper.showLoginDialog(ctx, null);
            return true;
        }

        // The tweet is looked up again from the item's own menu info, the same way it was when the
        // menu was built.
        Status tweet = data.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        switch (item.getItemId()) {
            case R.id.twitter_retweet:
                mTwitterHelper.retweet(tweet.getId(), this.<Status>getDoneToastCallback(ctx, "ALERT_TWITTER_RETWEETED", R.string.ALERT_TWITTER_RETWEETED));
                break;
            case R.id.twitter_favourite:
                mTwitterHelper.favorite(tweet, this.<Status>getDoneToastCallback(ctx, "ALERT_TWITTER_FAVOURITED", R.string.ALERT_TWITTER_FAVOURITED));
                break;
            // After the guard above, the only id left is follow, so follow is the default case.
            default:
                mTwitterHelper.follow(tweet.getUser().getId(), this.<User>getDoneToastCallback(ctx, "ALERT_TWITTER_FOLLOWED", R.string.ALERT_TWITTER_FOLLOWED));
                break;
        }
        return true;
    }

    /**
     * Shows the localized success text when there is no exception and a generic error toast
     * otherwise. The type parameter lets one builder serve both Status and User callbacks.
     */
    private <T> QMCallback<T> getDoneToastCallback(final Context ctx, final String localizedKey, final int defaultString) {
        return new QMCallback<T>() {
            @Override
            public void done(T object, Exception e) {
                if (e == null) {
                    ActivityUtility.showShortToastMessage(ctx, localer.getString(localizedKey, ctx.getString(defaultString)));
                } else {
                    ActivityUtility.showShortLocalizedToastMessage(ctx, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
                }
            }
        };
    }

    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        // The component itself drives its list fragment.
        return this;
    }

}
