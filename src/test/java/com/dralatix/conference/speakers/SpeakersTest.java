/*
 * Opens a speaker from the Speakers list and checks the details screen. The bio is read from what
 * was loaded into its WebView, and the speaker's sessions are read from the screen text.
 */
package com.dralatix.conference.speakers;

import android.webkit.WebView;

import com.dralatix.conference.speakers.view.details.SpeakerDetailsActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void opensASpeakerWithBioAndSessions() {
		app.openComponent("alice.martin@example.com", "alice2026", "Speakers");
		app.host.clickListRow("Dana Whitfield");

		SpeakerDetailsActivity details = app.host.top(SpeakerDetailsActivity.class);
		WebView bio = (WebView) details.findViewById(R.id.descriptionWebView);
		// The WebView shadow records the HTML passed to loadDataWithBaseURL, so the bio text is
		// checked there.
		assertTrue(shadowOf(bio).getLastLoadDataWithBaseURL().data.contains("led safety programmes in energy and mining"));
		String sessions = app.host.screen();
		// The screen text is the failure message, so a miss shows what was on screen.
		assertTrue(sessions, sessions.contains("Opening Keynote: Safety by Design") && sessions.contains("Closing Panel: The Next Decade of Safety"));
	}
}
