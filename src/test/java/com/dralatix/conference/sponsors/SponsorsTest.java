/*
 * Checks the Sponsors component: the list, opening a sponsor, and the three contact actions on its
 * details screen, each checked through the intent the device last received. Search by name is
 * covered by a second test.
 */
package com.dralatix.conference.sponsors;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.dralatix.conference.sponsors.view.details.SponsorDetailsActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SponsorsTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void opensASponsorAndMailsCallsOrVisitsIt() {
		AppHost host = app.openComponent("alice.martin@example.com", "alice2026", "Sponsors");
		// Sponsors are listed in the backend's order, not sorted by name.
		assertEquals(Arrays.asList("Northbridge Energy", "Avanta Rail"), host.listRows());
		host.clickListRow("Avanta Rail");
		SponsorDetailsActivity details = host.top(SponsorDetailsActivity.class);

		details.findViewById(R.id.sponsorDetailsEmail).performClick();
		// The email action sends a chooser, so the real send intent is inside its EXTRA_INTENT.
		Intent mail = host.settle().lastDeviceIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("community@avanta.example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The dialer must be registered before the phone click, or no app can handle ACTION_DIAL.
		installDialer();
		details.findViewById(R.id.sponsorDetailsPhone).performClick();
		assertEquals(Intent.ACTION_DIAL, host.settle().lastDeviceIntent().getAction());
		// The number is passed as given, spaces included, in a tel: URI.
		assertEquals("tel:+1 416 555 0402", host.lastDeviceIntent().getData().toString());

		details.findViewById(R.id.sponsorDetailsCompanyURL).performClick();
		assertEquals(Intent.ACTION_VIEW, host.settle().lastDeviceIntent().getAction());
		assertEquals("https://avanta.example.com", host.lastDeviceIntent().getData().toString());
	}

	@Test
	public void searchesSponsorsByName() {
		app.openComponent("alice.martin@example.com", "alice2026", "Sponsors");
		// A lower-case query matches the capitalised name.
		assertEquals(Arrays.asList("Avanta Rail"), app.search("avanta"));
	}

	/** A phone app on the device, which the call option needs. */
	private static void installDialer() {
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "com.android.dialer";
		dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
		// Registers the ResolveInfo for ACTION_DIAL with Robolectric's package manager, so dial
		// intents find an app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
	}
}
