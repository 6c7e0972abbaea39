/*
 * Checks that the drawer's Speakers entry opens a list built from the downloaded event's database.
 * Each row's texts are joined with " | " by AppHost.rows and compared in the order shown.
 */
package com.dralatix.qmactivity;

import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QPListFragmentTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void speakersListShowsTheSpeakersOfTheEventsDatabase() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), "Speakers");
		// Looking inside the content area keeps this list apart from the drawer's own ListView.
		ListView list = (ListView) host.top().findViewById(R.id.content).findViewById(R.id.listView);
		assertEquals(Arrays.asList("Dana Whitfield | Chief Safety Officer | Northbridge Energy",
				"Marco Alvarez | Human Factors Lead | Avanta Rail",
				"Priya Raman | Professor of Systems Safety | University of Waterloo",
				"Tom Okafor | Fire Chief | City of Hamilton"), AppHost.rows(list));
	}
}
