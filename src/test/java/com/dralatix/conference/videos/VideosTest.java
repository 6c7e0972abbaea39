/*
 * Checks the Videos screen reached from the drawer: a video from the event's documents plays
 * inside the app, while a YouTube link is handed to the device. The in-app case reads the
 * VideoView's URI through its shadow; the YouTube case reads the next activity Robolectric
 * recorded as started.
 */
package com.dralatix.conference.videos;

import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import com.dralatix.common.VideoPlayActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void playsAVideoOfTheListInTheApp() {
		AppHost host = openVideos();
		// Rows show the title and the duration in minutes and seconds.
		assertTrue(host.screen().contains("Summit Highlights | 01:35"));

		host.clickRow(list(), "Summit Highlights");
		// The player's VideoView is found in its window, and its URI points into the backend's
		// documents folder for the event.
		VideoPlayActivity player = host.top(VideoPlayActivity.class);
		assertEquals(app.backend.getBaseUrl() + "/events/safety2026/documents/highlights.mp4",
				shadowOf(AppHost.find(player.getWindow().getDecorView(), VideoView.class)).getVideoURIString());
	}

	@Test
	public void opensAYouTubeVideoInTheDeviceBrowser() {
		AppHost host = openVideos();
		// Clearing the queue of started activities first means the next one read is the intent
		// this click starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		host.clickRow(list(), "Keynote: Safety by Design");

		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.youtube.com/watch?v=safety2026keynote", browser.getDataString());
		// The app itself stays on the main drawer screen.
		assertEquals("MainDrawerFragmentActivity", host.top().getClass().getSimpleName());
	}

	private AppHost openVideos() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		return host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), "Videos").idle(500).settle();
	}

	private ListView list() {
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}
}
