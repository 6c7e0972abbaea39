/*
 * Checks the single-event container flow. Launch lands on SingleEventFragmentActivity with the
 * prompt to download updates. After openSingleEvent logs in, the event's ready marker must exist
 * under the app data directory.
 */
package com.dralatix.snap;

import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

/** A single event app (appType MobileEvent): the app downloads its one event and opens it. */
@RunWith(RobolectricTestRunner.class)
public class SingleEventTest {

	@Rule
	public StandInApp app = new StandInApp().withContainerXml(StandInApp.singleEventContainerXml());

	@Test
	public void theOneEventIsDownloadedAndOpened() {
		AppHost host = app.launch();
		// top with a class fails the test if any other screen is on top.
		host.top(SingleEventFragmentActivity.class);
		assertTrue(host.screen(), host.screen().contains("Please download the updates to use the app."));

		app.openSingleEvent("alice.martin@example.com", "alice2026");
		assertTrue(new File(StandInApp.dataDir(), "events/" + StandInApp.EVENT + "/ready").exists());
	}
}
