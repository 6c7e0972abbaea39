package com.dralatix.conference.start;

import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void opensTheEventAfterLogin() {
		app.openEvent("alice.martin@example.com", "alice2026");
		assertTrue(app.host.screen().contains("Opening Keynote: Safety by Design"));
	}
}
