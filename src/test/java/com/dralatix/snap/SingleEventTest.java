package com.dralatix.snap;

import com.dralatix.safety2015.R;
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
	public StandInApp app = new StandInApp().withContainerXml(singleEventContainer());

	@Test
	public void theOneEventIsDownloadedAndOpened() {
		final AppHost host = app.launch();
		host.top(SingleEventFragmentActivity.class);
		assertTrue(host.screen(), host.screen().contains("Please download the updates to use the app."));

		host.top().findViewById(R.id.confirmBtn).performClick();
		host.until("the download", new AppHost.Condition() {
			public boolean holds() {
				return host.screen().contains("Update Complete");
			}
		});
		host.top().findViewById(R.id.confirmBtn).performClick();
		host.until("the log in", new AppHost.Condition() {
			public boolean holds() {
				return host.top().getClass().getSimpleName().equals("LoginActivity");
			}
		});
		app.logIn("alice.martin@example.com", "alice2026");
		host.until("the event's main screen", new AppHost.Condition() {
			public boolean holds() {
				return host.top().getClass().getSimpleName().equals("MainDrawerFragmentActivity");
			}
		});
		assertTrue(new File(StandInApp.dataDir(), "events/" + StandInApp.EVENT + "/ready").exists());
	}

	/** The container the app ships, made a single event app of the sample event. */
	private static String singleEventContainer() {
		return StandInApp.containerXml().replace("appType=\"SnapApp\"", "appType=\"MobileEvent\" singleEventAppId=\"" + StandInApp.EVENT + "\"");
	}
}
