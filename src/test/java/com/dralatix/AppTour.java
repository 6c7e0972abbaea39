package com.dralatix;

import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app under Robolectric from ApplicationStart with the stand-in backend up,
 * as a user would go through it, and prints each screen it reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTour {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void tour() {
		AppHost host = app.host.trace(System.out);
		app.launch();
		host.print(System.out);
		app.download("Safety Summit 2026");
		host.print(System.out);
		host.clickRow(app.myEvents(), "Safety Summit 2026").idle(2500).settle();
		host.print(System.out);
		app.logIn("alice.martin@example.com", "alice2026").idle(1000).settle();
		host.print(System.out);
		ListView drawer = (ListView) host.top().findViewById(R.id.drawerListView);
		for (String item : AppHost.rows(drawer)) {
			host.clickRow(drawer, item).idle(1000).settle();
			host.print(System.out);
			if (!host.top().getClass().getSimpleName().equals("MainDrawerFragmentActivity")) {
				host.back();
			}
		}
	}
}
