/*
 * Checks the event's Twitter screen against the Twitter API the backend serves: the timeline list,
 * composing a tweet, the per-tweet context actions, and signing in and out. Sign-in goes through
 * OAuth: the app's dialog loads the backend's authorize page in a WebView, and signIn posts the
 * credentials to that page itself and hands the redirect back to the page's WebViewClient, as a
 * browser would. Results are checked on screen, as toasts and list rows, and in the state the
 * backend's Twitter API holds for the screen name.
 */
package com.dralatix.conference.twitter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void readsTheTweetsOfTheEventsHashtagsAndUsers() {
		openTwitter();
		// The timeline holds three tweets in this order: two matched by text and one by the
		// author's display name at the start of its row.
		assertEquals(3, AppHost.rows(list()).size());
		assertTrue(AppHost.rows(list()).get(0).contains("Great hazard analysis workshop at #safetysummit26 today"));
		assertTrue(AppHost.rows(list()).get(1).startsWith("Dana Whitfield"));
		assertTrue(AppHost.rows(list()).get(2).contains("Registration opens at 8:00"));
	}

	@Test
	public void signsInThenTweetsWithTheEventsHashtag() throws Exception {
		openTwitter();
		// Tweeting before signing in opens the sign-in dialog first; after signIn the compose
		// dialog is the latest alert.
		clickMenuItem(R.id.twitter_tweet);
		signIn("alicemartin", "alice2026");

		AlertDialog compose = ShadowAlertDialog.getLatestAlertDialog();
		EditText text = (EditText) compose.findViewById(R.id.twitterPostEditText);
		// The compose box starts with the event's hashtag and a trailing space, so the appended
		// text follows it directly.
		assertEquals("#SafetySummit26 ", text.getText().toString());
		text.append("See you in Room A");
		compose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the post finish before the toast and the backend are checked.
		app.host.idle(500).settle();
		assertEquals("Your tweet has been sent.", ShadowToast.getTextOfLatestToast());
		// The backend holds exactly one tweet for the screen name: the hashtag plus the appended
		// text.
		assertEquals(Collections.singletonList("#SafetySummit26 See you in Room A"), twitter().getTweets("alicemartin"));
	}

	@Test
	public void retweetsFavouritesAndFollowsFromATweetsMenu() throws Exception {
		openTwitter();
		clickMenuItem(R.id.twitter_sign_in);
		signIn("alicemartin", "alice2026");

		// A retweet is stored as a tweet of the signed-in user prefixed with RT and the author's
		// handle, a favourite as the tweet's id, and a follow as the author's screen name.
		selectTweetAction(R.id.twitter_retweet, "Dana Whitfield");
		selectTweetAction(R.id.twitter_favourite, "Dana Whitfield");
		selectTweetAction(R.id.twitter_follow, "Dana Whitfield");
		assertEquals(Collections.singletonList("RT @danawhitfield: Slides are ready for tomorrow's keynote #SafetySummit26"), twitter().getTweets("alicemartin"));
		assertEquals(Collections.singleton(9002L), twitter().getFavourites("alicemartin"));
		assertEquals(Collections.singleton("danawhitfield"), twitter().getFollowing("alicemartin"));

		// Favouriting the same tweet a second time fails, and the app shows its generic error
		// toast.
		selectTweetAction(R.id.twitter_favourite, "Dana Whitfield");
		assertEquals("An error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void asksToSignInAgainAfterSigningOut() throws Exception {
		openTwitter();
		clickMenuItem(R.id.twitter_sign_in);
		signIn("alicemartin", "alice2026");
		clickMenuItem(R.id.twitter_sign_out);
		// Confirms the sign-out dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.host.settle();

		// After sign-out a retweet posts nothing; instead the sign-in page loads the backend's
		// authorize URL with a request token.
		selectTweetAction(R.id.twitter_retweet, "Registration opens");
		assertTrue(twitter().getTweets("alicemartin").isEmpty());
		assertTrue(shadowOf(signInPage()).getLastLoadedUrl().startsWith(app.backend.getBaseUrl() + "/twitter/oauth/authorize?oauth_token="));
	}

	private void openTwitter() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		// Twitter is reached from the drawer; the idle gives the timeline time to load.
		host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), "Twitter").idle(500).settle();
	}

	private ListView list() {
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}

	private standin.twitter.TwitterApi twitter() {
		return app.backend.getTwitter();
	}

	private void clickMenuItem(int id) {
		// Menu items are clicked through the top activity's shadow, then the host idles and
		// settles so the action's result is in place.
		shadowOf(app.host.top()).clickMenuItem(id);
		app.host.idle(500).settle();
	}

	/** Picks the action in the context menu of the (first) tweet with the text, as a long press on its row offers it. */
	private void selectTweetAction(int id, String text) {
		// Linear search for the first row containing the text; if none does, get throws
		// IndexOutOfBoundsException and the test fails there.
		int position = 0;
		while (!AppHost.rows(list()).get(position).contains(text)) {
			position++;
		}
		final int row = position;
		// Calls the tweet fragment's onContextItemSelected directly, with a menu item whose menu
		// info names the row as a long press's context menu would; position and id are both the
		// row index.
		Fragment tweets = ((FragmentActivity) app.host.top()).getSupportFragmentManager().findFragmentById(R.id.content);
		tweets.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list().getChildAt(row), row, row);
			}
		});
		app.host.idle(500).settle();
	}

	private WebView signInPage() {
		// The sign-in page is the WebView inside the most recent dialog's window.
		return AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
	}

	/** On Twitter's page in the sign-in dialog: the user signs in, Twitter redirects the page to the app's callback. */
	private void signIn(String screenName, String password) throws Exception {
		WebView page = signInPage();
		// The greedy pattern drops everything up to the last oauth_token=, leaving the token: a
		// URL ending ?oauth_token=abc gives abc.
		String token = shadowOf(page).getLastLoadedUrl().replaceFirst(".*oauth_token=", "");
		HttpURLConnection form = (HttpURLConnection) new URL(app.backend.getBaseUrl() + "/twitter/oauth/authorize").openConnection();
		// Redirects stay off so the 302 and its Location header can be read here instead of being
		// followed.
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		OutputStream out = form.getOutputStream();
		// Only the password is URL-encoded; the token and screen name are sent as they are.
		out.write(("oauth_token=" + token + "&screen_name=" + screenName + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
		out.close();
		assertEquals(302, form.getResponseCode());
		// Hands the redirect target to the page's WebViewClient as though the WebView had been
		// redirected, which is what completes the app's sign-in.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, form.getHeaderField("Location"));
		app.host.idle(500).settle();
	}
}
