package com.dralatix.quickstart.service;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The single-event app's DatabaseUpdateService checks the server at the container's poll interval. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateServiceTest {

	/**
	 * Shared by the container XML and the looper advance, so changing it moves both together.
	 */
	private static final int POLL_SECONDS = 60;

	@Rule
	public StandInApp app = new StandInApp().withContainerXml(StandInApp.singleEventContainerXml(POLL_SECONDS));

	@Test
	public void rowChangedOnTheServerIsShownAfterTheNextPoll() throws Exception {
		app.launch();
		final AppHost host = app.openSingleEvent("alice.martin@example.com", "alice2026");
		app.backend.updateRow(StandInApp.EVENT, "Speakers", new JSONObject().put("speakerId", "spk-2").put("company", "Avanta Freight"));
		// Moves the main looper's clock forward one full interval so the scheduled check comes due
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(POLL_SECONDS));
		// until settles the host each round, and that starts any service the poll requested.
		host.until("the update", new AppHost.Condition() {
			public boolean holds() {
				return broadcast("com.dralatix.quickstart.database.updateCompleted");
			}
		});
		host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), "Speakers");
		assertTrue(host.screen(), host.screen().contains("Marco Alvarez | Human Factors Lead | Avanta Freight"));
	}

	/**
	 * Scans every broadcast the application has sent since the test began, so a match from any
	 * earlier point also counts.
	 */
	private static boolean broadcast(String action) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}
}
