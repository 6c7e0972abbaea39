/*
 * Checks the videos shown before the main screens: the container's intro video on the app's first
 * launch, and an event's welcome video the first time that event is opened. Both tests wait with
 * until on the conditions built here, isPlaying and onMainScreen, which re-read the top activity
 * each time they are checked. playing reads the URI from the top activity's VideoView through its
 * shadow.
 */
package com.dralatix.conference.welcomevideo;

import android.widget.VideoView;

import com.dralatix.common.VideoPlayActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeVideoTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void playsTheContainersIntroVideoOnTheFirstLaunchOnly() {
		AppHost host = app.host.launch(ApplicationStart.class);
		host.until("the intro video", isPlaying());
		// The intro video is a raw resource, so its URI is the package's android.resource address
		// followed by the resource's numeric id.
		int introVideo = RuntimeEnvironment.getApplication().getResources().getIdentifier("intro_video", "raw", "com.dralatix.safety2015");
		assertEquals("android.resource://com.dralatix.safety2015/" + introVideo, playing());

		// Once the video ends the main container screen shows, and a second launch goes straight
		// to it.
		host.endVideo();
		assertEquals("SnapMainFragmentActivity", host.top().getClass().getSimpleName());
		host.launch(ApplicationStart.class);
		assertEquals("SnapMainFragmentActivity", host.top().getClass().getSimpleName());
	}

	@Test
	public void playsTheEventsWelcomeVideoTheFirstTimeTheEventOpens() {
		app.launch();
		// Downloads a second event, which has its own welcome video on the backend.
		app.download("Safety Summit 2019", "safety2019");
		AppHost host = app.host.clickRow(app.myEvents(), "Safety Summit 2019").until("the welcome video", isPlaying());
		assertEquals(app.backend.getBaseUrl() + "/events/safety2019/documents/welcome.mp4", playing());

		host.endVideo().until("the event's main screen", onMainScreen());
		// Going back to My Events and opening the event again still leads to its main screen.
		host.back().clickRow(app.myEvents(), "Safety Summit 2019").until("the event's main screen", onMainScreen());
	}

	private String playing() {
		return shadowOf(AppHost.find(app.host.top().getWindow().getDecorView(), VideoView.class)).getVideoURIString();
	}

	private AppHost.Condition isPlaying() {
		return new AppHost.Condition() {
			public boolean holds() {
				return app.host.top() instanceof VideoPlayActivity;
			}
		};
	}

	private AppHost.Condition onMainScreen() {
		return new AppHost.Condition() {
			public boolean holds() {
				return app.host.top().getClass().getSimpleName().equals("MainDrawerFragmentActivity");
			}
		};
	}
}
