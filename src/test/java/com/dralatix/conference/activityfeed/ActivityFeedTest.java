package com.dralatix.conference.activityfeed;

import android.os.SystemClock;
import android.widget.ListView;

import com.dralatix.conference.start.view.MainDrawerFragmentActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The home feed: the Start component's main fragment, shown in the content area of the main screen as it opens. The
 * popular sessions are those on now: EventDAOImpl's package is instrumented so that its clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dralatix.conference.events.dao")
public class ActivityFeedTest {

	/** 2026-12-10 09:30 in Toronto, the event's time zone: the keynote is on. */
	private static final long KEYNOTE_TIME = 1796913000000L;

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void showsMyAnnouncementsRecentPhotosAndPopularSessionsAsCards() throws Exception {
		// assertEquals on lists compares position by position, so this also pins the order of the
		// cards.
		assertEquals(Arrays.asList("Safety managers' breakfast", "Opening Day", "Opening Keynote: Safety by Design", "Welcome to Safety Summit 2026"),
				titles(feed("alice.martin@example.com", "alice2026")));
	}

	/** Alice is a safety manager; Ben's company is Carter Logistics: the exhibitors' load-out is for him too (or). */
	@Test
	public void showsTheAnnouncementsWhoseTargetingRulesMeetMyProfile() {
		// Ben gets the load-out instead of the safety managers' breakfast. The other three cards
		// are the same as Alice's.
		assertEquals(Arrays.asList("Exhibitor load-out", "Opening Day", "Opening Keynote: Safety by Design", "Welcome to Safety Summit 2026"), titles(feed("ben.carter@example.com", "ben2026")));
	}

	/** The first text of each card: its title. */
	private static List<String> titles(List<String> cards) {
		List<String> titles = new ArrayList<String>();
		for (String card : cards) {
			// This is the text before the first " | " separator.
			titles.add(card.split(" \\| ")[0]);
		}
		return titles;
	}

	/** At the keynote, logs in: the main screen opens on home, whose content area shows the feed; its cards. */
	private List<String> feed(String user, String password) {
		// The clock is set before the event opens, so the feed is built at keynote time. The
		// sessions on at that moment count as popular.
		SystemClock.setCurrentTimeMillis(KEYNOTE_TIME);
		// Settled before reading, so the feed is fully built.
		MainDrawerFragmentActivity main = app.openEvent(user, password).settle().top(MainDrawerFragmentActivity.class);
		// The list is looked up under R.id.content, so only the hosted fragment's list is read.
		return AppHost.rows((ListView) main.findViewById(R.id.content).findViewById(R.id.listView));
	}
}
