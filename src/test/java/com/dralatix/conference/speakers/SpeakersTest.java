package com.dralatix.conference.speakers;

import android.webkit.WebView;

import com.dralatix.conference.speakers.view.details.SpeakerDetailsActivity;
import com.dralatix.conference.speakers.view.search.SpeakerSearchActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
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
		assertTrue(shadowOf(bio).getLastLoadDataWithBaseURL().data.contains("led safety programmes in energy and mining"));
		String sessions = app.host.screen();
		assertTrue(sessions, sessions.contains("Opening Keynote: Safety by Design") && sessions.contains("Closing Panel: The Next Decade of Safety"));
	}

	@Test
	public void searchesSpeakersByName() {
		app.openComponent("alice.martin@example.com", "alice2026", "Speakers");
		assertEquals(Arrays.asList("Priya Raman | Professor of Systems Safety | University of Waterloo"), app.search("pri"));
	}

	@Test
	public void searchesSpeakersByCompany() {
		app.openComponent("alice.martin@example.com", "alice2026", "Speakers");
		assertEquals(Arrays.asList("Marco Alvarez | Human Factors Lead | Avanta Rail"), app.search(SpeakerSearchActivity.SEARCH_COMPANY, "rail"));
	}
}
