/*
 * Each test starts the app through the StandInApp rule and checks one step of entering an event.
 * The first test goes from download to the login screen and checks the splash fetched its ad
 * image. Three others check the main drawer: it opens on the Home feed, its Up navigation returns
 * to that feed, and its Messages badge tracks unread mail. The last checks that the device is
 * registered with the backend for push. drawer() and badgeOf() read the drawer list, whose rows
 * have the form "title | badge".
 */
package com.dralatix.conference.start;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dralatix.conference.SplashSnapEventLoadingActivity;
import com.dralatix.conference.activityfeed.view.ActivityFeedFragment;
import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.conference.start.view.MainDrawerFragmentActivity;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the launch to an event's main menu: the event splash, the main menu and push registration. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void theEventSplashShowsItsBannerAd() {
		app.launch();
		app.download("Safety Summit 2026");
		app.downloadsFinished();
		// The event only appears in My Events after its download finished, so it is opened from
		// that list.
		app.host.clickRow(app.myEvents(), "Safety Summit 2026");
		app.host.top(SplashSnapEventLoadingActivity.class);
		// The splash passes to the login screen, found by class name; the wait covers the time the
		// splash spends loading.
		app.host.until("the log in", new AppHost.Condition() {
			public boolean holds() {
				return app.host.top().getClass().getSimpleName().equals("LoginActivity");
			}
		});
		// The backend's download log shows the splash fetched the ad image before login appeared.
		assertTrue(app.backend.getDownloads().contains("events/safety2026/artifacts/exhibitor-safegear.png"));
	}

	@Test
	public void theMainMenuOpensOnTheHomeFeed() {
		app.openEvent("alice.martin@example.com", "alice2026");
		assertEquals("Home", app.host.top().getTitle().toString());
		// Home is the activity feed fragment placed in the content frame of the drawer activity.
		assertTrue(((FragmentActivity) app.host.top()).getSupportFragmentManager().findFragmentById(R.id.content) instanceof ActivityFeedFragment);

		List<String> menu = AppHost.rows(drawer());
		assertEquals("Home", menu.get(0));
		assertTrue(menu.toString(), menu.contains("Agenda") && menu.contains("Speakers") && menu.contains("Log In"));
		// Banner ads are not offered as a menu entry.
		assertFalse(menu.toString(), menu.toString().contains("Banner Ads"));
	}

	@Test
	public void theMainMenuGoesToAComponentAndHomeReturnsToTheFeed() {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.host.clickRow(drawer(), "Speakers");
		assertEquals("Speakers", app.host.top().getTitle().toString());
		// Opening a speaker leaves the drawer activity for a details screen.
		app.host.clickRow((ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView), "Dana Whitfield");
		assertFalse(app.host.top() instanceof MainDrawerFragmentActivity);

		// Simulates the action bar's Up button with android.R.id.home.
		app.host.top().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		app.host.settle();
		assertEquals("Home", app.host.top(MainDrawerFragmentActivity.class).getTitle().toString());
		// Up returns all the way to the drawer activity showing the Home feed, not to the Speakers
		// list.
		assertTrue(app.host.top(MainDrawerFragmentActivity.class).getSupportFragmentManager().findFragmentById(R.id.content) instanceof ActivityFeedFragment);
	}

	@Test
	public void theMainMenuShowsTheUnreadMessages() throws Exception {
		app.openEvent("alice.martin@example.com", "alice2026");
		// The current badge is the baseline, so the test does not depend on how many unread
		// messages were seeded.
		int unread = Integer.parseInt(badgeOf("Messages"));

		QPQuickEvent event = ((QMActionBarFragmentActivity) app.host.top()).getQPQuickEvent();
		QPMessagingComponent messaging = (QPMessagingComponent) event.getQPComponentsByName().get(QPMessagingComponent.getComponentName());
		// The message is saved straight into the local store as unread, with no server call.
		messaging.getMessageDAO().init(new JSONObject().put("messageId", "msg-badge").put("senderId", "att-2").put("recipientId", "att-1")
				.put("subject", "Lunch?").put("isRead", 0).put("isMassMessage", 0).put("qmActive", 1), "Inbox").save();
		// The badge must rise by one without any refresh or wait step.
		assertEquals(String.valueOf(unread + 1), badgeOf("Messages"));
	}

	@Test
	public void enteringAnEventRegistersTheDeviceForItsPush() throws Exception {
		app.openEvent("alice.martin@example.com", "alice2026");
		// Registration finishes in the background, so the test waits before reading the id.
		app.host.idle(1000);
		String registrationId = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		assertFalse(registrationId.isEmpty());
		// The backend keys devices by registration id and stores the attendee under the lower-case
		// key attendeeid.
		JSONObject device = app.backend.getState(StandInApp.EVENT).getDevices().get(registrationId);
		assertEquals("att-1", device.getString("attendeeid"));
	}

	private ListView drawer() {
		return (ListView) app.host.top().findViewById(R.id.drawerListView);
	}

	private String badgeOf(String title) {
		for (String row : AppHost.rows(drawer())) {
			if (row.startsWith(title + " | ")) {
				// Skips the title and the three characters of " | ", so "Messages | 4" gives "4".
				return row.substring(title.length() + 3);
			}
		}
		// Lists all drawer rows so a failure shows which titles were there.
		throw new AssertionError("no badge on " + title + ": " + AppHost.rows(drawer()));
	}
}
