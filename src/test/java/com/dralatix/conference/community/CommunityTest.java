/*
 * Drives the Community hub from the drawer. The hub has three entries: Facebook opens as a page in
 * the app's web view, Twitter opens as a list of tweets, and the forum needs a login. hub() reads
 * the list inside the content area of the top activity. pageShown() reads the last URL loaded into
 * the QMWebActivity's web view.
 */
package com.dralatix.conference.community;

import android.webkit.WebView;
import android.widget.ListView;

import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void opensTheSocialFeaturesOfTheHub() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		openCommunity();
		assertEquals("[Summit on Twitter, Summit on Facebook, Attendee Forum]", AppHost.rows(hub()).toString());

		host.clickRow(hub(), "Summit on Facebook");
		assertEquals("https://www.facebook.com/SafetySummit", pageShown());
		// back() returns the host, so the hub on the main screen is clicked next. The tweets are
		// read after a 500 ms wait and a settle.
		host.back().clickRow(hub(), "Summit on Twitter").idle(500).settle();
		ListView tweets = (ListView) host.top(QPFragmentActivity.class).findViewById(R.id.listView);
		assertEquals(3, AppHost.rows(tweets).size());
	}

	@Test
	public void asksToLogInBeforeALoginOnlyFeature() {
		app.launch();
		// This test opens the event without logging in, unlike openEvent, so the login-only forum
		// first leads to the login screen.
		app.download("Safety Summit 2019", "safety2019");
		AppHost host = app.host.clickRow(app.myEvents(), "Safety Summit 2019").idle(1000).settle().endVideo();
		openCommunity();
		host.clickRow(hub(), "Attendee Forum");
		assertEquals("LoginActivity", host.top().getClass().getSimpleName());

		app.logIn("alice.martin@example.com", "alice2026");
		host.clickRow(hub(), "Attendee Forum");
		// After the login, the same click loads the forum page from the event's documents on
		// app.backend.
		assertEquals(app.backend.getBaseUrl() + "/events/safety2019/documents/forum.html", pageShown());
	}

	private void openCommunity() {
		app.host.clickRow((ListView) app.host.top().findViewById(R.id.drawerListView), "Community").idle(500).settle();
	}

	private ListView hub() {
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}

	private String pageShown() {
		return shadowOf((WebView) app.host.top(QMWebActivity.class).findViewById(R.id.qmWebViewWebView)).getLastLoadedUrl();
	}
}
