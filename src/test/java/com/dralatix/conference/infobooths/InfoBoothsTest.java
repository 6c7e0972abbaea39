/*
 * Opens the Info Booths component, checks the booth list, and checks that tapping a booth loads
 * its page into the details web view.
 */
package com.dralatix.conference.infobooths;

import android.webkit.WebView;

import com.dralatix.conference.infobooths.view.details.InfoBoothDetailsActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoBoothsTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void readsABoothsPage() {
		AppHost host = app.openComponent("alice.martin@example.com", "alice2026", "Info Booths");
		assertEquals(Arrays.asList("Registration Desk", "First Aid Station"), host.listRows());

		host.clickListRow("First Aid Station");
		WebView page = (WebView) host.top(InfoBoothDetailsActivity.class).findViewById(R.id.qmWebViewWebView);
		// The shadow WebView records the last loadDataWithBaseURL call, so the page's HTML is
		// checked as it was handed over, not as rendered.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The First Aid Station is beside Room B."));
	}
}
