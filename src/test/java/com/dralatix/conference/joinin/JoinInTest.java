/*
 * Logs an attendee in, opens a session from the agenda and presses its join-in button, then
 * inspects the web view of the join-in screen. The test first waits until the web view has loaded
 * a URL. It then checks three things: the poll URL built from the backend's base URL and the
 * session's poll id, the single login recorded with the attendee's id and name, and a session
 * cookie set for that base URL.
 */
package com.dralatix.conference.joinin;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dralatix.conference.events.AgendaTest;
import com.dralatix.conference.joinin.view.QPJoinInWebActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinInTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void opensTheLivePollOfASessionLoggedInToLumi() {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Agenda");
		AgendaTest.openSession(app, "Thu, Dec 10", "Opening Keynote");
		app.host.top().findViewById(R.id.eventDetailsJoinInButton).performClick();
		final WebView poll = (WebView) app.host.settle().top(QPJoinInWebActivity.class).findViewById(R.id.qmWebViewWebView);
		// Waits until the web view reports any loaded URL, because reading it straight after
		// settle() could still give null.
		app.host.until("the poll page", new AppHost.Condition() {
			public boolean holds() {
				return shadowOf(poll).getLastLoadedUrl() != null;
			}
		});
		assertEquals(app.backend.getBaseUrl() + "/lumi/poll/lumi-101", shadowOf(poll).getLastLoadedUrl());
		// The logins are compared as JSON text, so this assertion fixes both the field order and
		// that there is exactly one entry.
		assertEquals("[{\"qmUserId\":\"att-1\",\"firstName\":\"Alice\",\"lastName\":\"Martin\"}]", app.backend.getLumi().getLogins().toString());
		assertTrue(CookieManager.getInstance().getCookie(app.backend.getBaseUrl()).startsWith("lumiSession="));
	}
}
