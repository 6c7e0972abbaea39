/*
 * Checks the search screen reached from the drawer. An unmatched query must hide the result list
 * and show the empty message. A matched query lists results grouped by kind, and a result opens
 * its details screen.
 */
package com.dralatix.conference.search;

import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.search.view.UniversalSearchActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UniversalSearchTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void findsSessionsSpeakersExhibitorsAndAttendeesAtOnce() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), "Search");
		UniversalSearchActivity search = host.top(UniversalSearchActivity.class);
		ListView results = (ListView) search.findViewById(R.id.listView);
		// nothing found: the empty view says so
		((EditText) search.findViewById(R.id.searchEditText)).setText("qqqz");
		// The assertions rely on the results having updated within this wait after the text
		// changes.
		host.idle(500).settle();
		assertFalse(results.isShown());
		assertTrue(host.screen().contains("No results found"));

		((EditText) search.findViewById(R.id.searchEditText)).setText("ar");
		host.idle(500).settle();
		// Each group starts with a header row (Agenda, Speakers, Exhibitors, Attendees) followed
		// by its matches. "ar" matches anywhere in a name, inside words as well.
		assertEquals("[Agenda, Hazard Analysis Workshop | Thu, Dec 10 10:30 AM, Speakers, Marco Alvarez | Avanta Rail, Exhibitors, SafeGear Inc., "
				+ "ClearPath Training, Attendees, Alice Martin | Northbridge Energy, Ben Carter | Carter Logistics]", AppHost.rows(results).toString());

		// Choosing a speaker result opens that speaker's details screen, checked by class name.
		host.clickRow(results, "Marco Alvarez");
		assertEquals("SpeakerDetailsActivity", host.top().getClass().getSimpleName());
		assertTrue(host.screen().contains("Marco Alvarez | Human Factors Lead | Avanta Rail"));
	}
}
