package com.dralatix.conference.whatsonnow;

import android.os.SystemClock;
import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sessions on now and in the next two hours. EventDAOImpl reads the clock with System.currentTimeMillis: its
 * package is instrumented so that the call follows Robolectric's SystemClock, which the test sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dralatix.conference.events.dao")
public class WhatsOnNowTest {

	/** 2026-12-10 09:30 in Toronto, the event's time zone: the keynote is on, the workshop starts at 10:30. */
	public static final long KEYNOTE_TIME = 1796913000000L;

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void showsTheSessionsOnNowAndOpensOne() {
		// Set before the event opens, so every clock read sees the keynote time.
		SystemClock.setCurrentTimeMillis(KEYNOTE_TIME);
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), "What's On Now");
		ListView sessions = AppHost.find(host.top().findViewById(R.id.content), ListView.class);
		// The keynote is on at the set time, and the workshop starts within the next two hours.
		// Times show in the event's time zone.
		assertEquals(Arrays.asList(
				"Opening Keynote: Safety by Design | 9:00 AM - 10:00 AM | Main Hall, North Building",
				"Hazard Analysis Workshop | 10:30 AM - 12:00 PM | Room A, South Building, Level 2"),
				AppHost.rows(sessions));
		host.clickRow(sessions, "Hazard Analysis Workshop");
		// Picking a session opens its details screen.
		assertEquals("EventDetailsMappingTabFragmentActivity", host.top().getClass().getSimpleName());
		assertTrue(host.screen().contains("run a hazard analysis of a real loading dock"));
	}
}
