/*
 * Checks the banner on the main screen after login: it is visible, a tap sends a view intent to
 * the device, and it rotates to an ad with another link. The two links seen are compared as a set,
 * because the test does not fix which ad comes first.
 */
package com.dralatix.conference.bannerads;

import android.content.Intent;
import android.view.View;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void rotatesTheBannerAdsOnTheHomeScreenAndOpensTheAdvertiser() {
		final AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		final View banner = host.top().findViewById(R.id.bannerAdImageView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		final String first = tap(host, banner).getDataString();
		assertEquals(Intent.ACTION_VIEW, host.lastDeviceIntent().getAction());
		host.until("the next ad", new AppHost.Condition() {
			public boolean holds() {
				// Each check taps the banner again, so the condition holds once a tap opens a link
				// other than the first.
				return !first.equals(tap(host, banner).getDataString());
			}
		});
		// the ad's link opens with http:// where it lacks it
		assertEquals(new HashSet<String>(Arrays.asList("https://www.example.com/safegear", "http://northbridge.example.com")),
				new HashSet<String>(Arrays.asList(first, host.lastDeviceIntent().getDataString())));
	}

	private static Intent tap(AppHost host, View banner) {
		banner.performClick();
		return host.settle().lastDeviceIntent();
	}
}
