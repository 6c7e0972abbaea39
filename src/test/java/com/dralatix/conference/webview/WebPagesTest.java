package com.dralatix.conference.webview;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void showsThePageOfEachWebPageComponentOfTheMainMenu() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		String documents = app.backend.getBaseUrl() + "/events/safety2026/documents/";
		String[][] pages = { { "Venue", documents + "venue.html" }, { "City Guide", documents + "cityguide.html" },
				{ "Facebook", "https://www.facebook.com/SafetySummit" }, { "About the Summit", documents + "about.html" } };
		for (String[] page : pages) {
			host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), page[0]);
			assertEquals(page[0], host.top().getTitle().toString());
			// The shadow records only the last loadUrl call, so each menu row must replace the
			// previous page's URL.
			assertEquals(page[1], shadowOf(webView()).getLastLoadedUrl());
		}
	}

	@Test
	public void opensWebLinksOfThePageInTheAppAndOtherLinksOnTheDevice() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), "Venue");
		WebView webView = webView();
		// Clears the activities started while the event opened, so the next started activity can
		// only be the one the mailto link starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// An http link returns false, so the web view loads it itself; a mailto link returns true
		// after an ACTION_VIEW intent has been started.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/events/safety2026/documents/cityguide.html"));
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:info@safetysummit.example.com"));
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("mailto:info@safetysummit.example.com", mail.getDataString());
	}

	@Test
	public void leavesTheFileOfAPageThatTheUserHasLeftForAnother() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		ListView drawer = (ListView) host.top().findViewById(R.id.drawerListView);
		host.clickRow(drawer, "Venue");
		WebView webView = webView();
		int cityGuide = AppHost.rows(drawer).indexOf("City Guide");
		// Drawer positions count header views, so the index from the rows list is shifted by the
		// header count.
		drawer.performItemClick(null, cityGuide + drawer.getHeaderViewsCount(), 0);
		// Starts the download on the Venue web view after City Guide has replaced it. Once the
		// callback has run, no view intent may have been started.
		shadowOf(webView).getDownloadListener().onDownloadStart(
				app.backend.getBaseUrl() + "/events/safety2026/documents/programme.pdf", "", "", "application/pdf", 0);
		host.idle(1000).settle();

		assertEquals("City Guide", host.top().getTitle().toString());
		assertNotEquals(Intent.ACTION_VIEW, host.lastDeviceIntent().getAction());
	}

	/**
	 * Looks up the top screen on each call, so after a menu click it returns the WebView of the
	 * newly shown page.
	 */
	private WebView webView() {
		return (WebView) app.host.top().findViewById(R.id.qmWebViewWebView);
	}
}
