/*
 * Checks that L.getString returns the event's own UI string when one exists and the given default
 * otherwise.
 */
package com.dralatix.quickstart.localization;

import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void stringOfTheEventsUiStringsElseTheDefault() {
		app.openEvent("alice.martin@example.com", "alice2026");
		// the sample event's UiStrings hold componentSpeakersTitle, not LABEL_DETAILS
		assertEquals("Speakers", L.getString(L.componentSpeakersTitle, "Presenters"));
		assertEquals("Details", L.getString(L.LABEL_DETAILS, "Details"));
		// The extra argument fills {0} of the default pattern: "{0} days ago" with "3" gives "3
		// days ago".
		assertEquals("3 days ago", L.getString(L.LABEL_DAYS_AGO, "{0} days ago", "3"));
	}
}
