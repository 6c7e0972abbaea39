/*
 * Drives the agenda screens under Robolectric through a StandInApp rule. Each test signs in, opens
 * the Agenda component, then does one of these: clicks day tabs, picks a track, opens a session's
 * detail tabs, follows the map button or searches by title, and asserts on the row texts shown.
 * The static helpers openSession, clickTab and page take the host as a parameter so other test
 * classes can reuse them; the private overloads only pass app.host. Every helper reads host.top(),
 * so each step acts on the screen brought up last, and a tab or row can be clicked only after its
 * screen is open.
 */
package com.dralatix.conference.events;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dralatix.conference.events.view.search.EventSearchActivity;
import com.dralatix.conference.interactivemaps.InteractiveMapsTest;
import com.dralatix.conference.interactivemaps.view.details.InteractiveMapDetailsFragmentActivity;
import com.dralatix.core.view.map.QMapView;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

	/**
	 * JUnit builds a new test instance for each test, so each test gets its own StandInApp, whose
	 * host field every helper below reads.
	 */
	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void browsesTheAgendaByDay() {
		AppHost host = openAgenda();
		// Agenda rows read as title | time | place, and the asserted list follows the order the
		// day's page shows them in.
		clickTab(R.id.eventsTabsLayout, "Fri, Dec 11");
		assertEquals(Arrays.asList(
				"Human Factors in Operations | 9:00 AM - 10:30 AM | Main Hall, North Building",
				"Emergency Response Drills | 11:00 AM - 12:30 PM | Room A, South Building, Level 2",
				"Closing Panel: The Next Decade of Safety | 2:00 PM - 3:30 PM | Main Hall, North Building"),
				AppHost.rows(page(R.id.eventsViewPager)));
		// Switching back to the first day checks that the pager's current page follows the tab
		// clicked, not only the first click.
		clickTab(R.id.eventsTabsLayout, "Thu, Dec 10");
		assertTrue(AppHost.rows(page(R.id.eventsViewPager)).get(0).startsWith("Opening Keynote: Safety by Design | 9:00 AM - 10:00 AM"));
	}

	@Test
	public void browsesTheAgendaByTrack() {
		AppHost host = openAgenda();
		Spinner tracks = (Spinner) host.top().findViewById(R.id.eventsTrackSpinner);
		assertEquals("All", tracks.getSelectedItem());
		// Index 3 counts from the "All" entry at index 0; the track picked here leaves a single
		// day and a single session.
		tracks.setSelection(3);
		// Settling before reading the tabs makes sure the tabs rebuilt for the new track are the
		// ones checked.
		host.settle();
		// texts joins tab labels with " | "; the replace and the regex turn a lone label L into
		// [L], so the assertion holds only if exactly one day tab is left.
		assertEquals("[Fri, Dec 11]", AppHost.texts(host.top().findViewById(R.id.eventsTabsLayout)).replace(" | ", ", ").replaceAll("^(.*)$", "[$1]"));
		assertEquals(Arrays.asList("Emergency Response Drills | 11:00 AM - 12:30 PM | Room A, South Building, Level 2"),
				AppHost.rows(page(R.id.eventsViewPager)));
	}

	@Test
	public void opensASessionWithItsInfoSpeakersSurveysAndDocuments() {
		AppHost host = openSession("Opening Keynote");
		assertEquals("Details | Speakers | Surveys | Documents", AppHost.texts(host.top().findViewById(R.id.eventDetailsTabsLayout)));
		// The details page is the pager's current page and has no list, so its whole text is read
		// instead of rows.
		String info = AppHost.texts(host.currentPage((ViewPager) host.top().findViewById(R.id.eventDetailsViewPager)));
		assertTrue(info, info.startsWith("Opening Keynote: Safety by Design | Thursday, December 10, 2026 | 9:00 AM - 10:00 AM | Main Hall, North Building"));
		clickTab(R.id.eventDetailsTabsLayout, "Speakers");
		assertTrue(AppHost.rows(page(R.id.eventDetailsViewPager)).toString().contains("Dana Whitfield"));
		clickTab(R.id.eventDetailsTabsLayout, "Surveys");
		assertTrue(AppHost.rows(page(R.id.eventDetailsViewPager)).toString().contains("Rate the Opening Keynote"));
		clickTab(R.id.eventDetailsTabsLayout, "Documents");
		assertEquals(1, AppHost.rows(page(R.id.eventDetailsViewPager)).size());
		assertTrue(AppHost.rows(page(R.id.eventDetailsViewPager)).get(0).contains("Keynote Slides: Safety by Design"));
	}

	@Test
	public void showsTheSessionsPlaceOnTheMap() {
		AppHost host = openSession("Opening Keynote");
		Button map = (Button) host.top().findViewById(R.id.eventDetailsMapButton);
		assertEquals("View on Map", map.getText().toString());
		map.performClick();
		// Settle first so the map screen is on top before shownMap looks for its view.
		host.settle().top(InteractiveMapDetailsFragmentActivity.class);
		QMapView shown = InteractiveMapsTest.shownMap(host);
		// Landmark ids decide which map is shown: the session's room must be on it, and a booth
		// that belongs to the exhibit hall map must not.
		assertNotNull("the session's room, Main Hall", shown.search("lm-main-hall"));
		assertNull(shown.search("lm-booth-101"));
	}

	@Test
	public void searchesSessionsByTitle() {
		AppHost host = openAgenda();
		// The Robolectric shadow clicks the options item with id search, as a tap on the action
		// bar would.
		shadowOf(host.top()).clickMenuItem(R.id.search);
		host.settle();
		EventSearchActivity search = host.top(EventSearchActivity.class);
		((EditText) search.findViewById(R.id.searchEditText)).setText("response");
		final ListView found = (ListView) search.findViewById(R.id.listView);
		// Results appear only after the typed text is handled, so the test waits for exactly one
		// row instead of reading the list at once.
		host.until("the sessions found", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(found).size() == 1;
			}
		});
		// A search row also carries the date, unlike the agenda rows, which sit under a day tab.
		assertEquals("Emergency Response Drills | Fri, Dec 11, 2026 11:00 AM - 12:30 PM | Room A, South Building, Level 2", AppHost.rows(found).get(0));
		host.clickRow(found, "Emergency Response Drills");
		assertTrue(host.screen().contains("Planning drills that test the plan"));
	}

	/**
	 * Sign in first; openComponent then picks Agenda from the event's menu.
	 */
	private AppHost openAgenda() {
		app.openEvent("alice.martin@example.com", "alice2026");
		return app.openComponent("Agenda");
	}

	private AppHost openSession(String title) {
		openAgenda();
		// Sessions are looked up under the first day's tab, so any title passed here must belong
		// to that day.
		return openSession(app, "Thu, Dec 10", title);
	}

	/** From the agenda: the session of that day, opened. */
	public static AppHost openSession(final StandInApp app, String day, String title) {
		// The day tab must be clicked first, so that the pager's current page holds the session's
		// row.
		clickTab(app.host, R.id.eventsTabsLayout, day);
		app.host.clickRow(page(app.host, R.id.eventsViewPager), title);
		// Compares the simple class name of the top activity; the host is returned so callers can
		// go on from the details screen.
		return app.host.until("the session's details", new AppHost.Condition() {
			public boolean holds() {
				return app.host.top().getClass().getSimpleName().equals("EventDetailsMappingTabFragmentActivity");
			}
		});
	}

	private void clickTab(int tabsId, String title) {
		clickTab(app.host, tabsId, title);
	}

	/** Clicks the tab that shows the title. */
	public static void clickTab(AppHost host, int tabsId, String title) {
		// The tabs layout is treated as a ViewGroup whose direct children are the tabs, and each
		// child is matched on its full text.
		ViewGroup tabs = (ViewGroup) host.top().findViewById(tabsId);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (AppHost.texts(tabs.getChildAt(i)).equals(title)) {
				tabs.getChildAt(i).performClick();
				host.settle();
				return;
			}
		}
		// The message lists the tab texts that were found, so a title absent from the layout shows
		// what was there instead.
		throw new AssertionError("no tab " + title + ": " + AppHost.texts(tabs));
	}

	private ListView page(int pagerId) {
		return page(app.host, pagerId);
	}

	/** The list of the page the pager shows. */
	public static ListView page(AppHost host, int pagerId) {
		// The ListView is searched for in the pager's current page, not its first child, so the
		// rows belong to the tab clicked last.
		return AppHost.find(host.currentPage((ViewPager) host.top().findViewById(pagerId)), ListView.class);
	}
}
