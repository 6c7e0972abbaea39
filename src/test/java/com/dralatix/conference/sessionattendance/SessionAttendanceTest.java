package com.dralatix.conference.sessionattendance;

import android.widget.ListView;

import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Session Attendance in the main menu: the user checks in to a session with its QR code or its code (PIN), and sees
 * the sessions attended, synced with the server, and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionAttendanceTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void checksInByQRCodeOrPin() throws Exception {
		openAttendance();
		app.host.menu(R.id.codeEntry);
		app.scan(app.host.top().findViewById(R.id.codeEntryScanButton), "KEY101");
		app.host.untilToast("You are checked in to Opening Keynote: Safety by Design.");
		app.host.menu(R.id.codeEntry);
		app.enterCode("hum201");
		app.host.untilToast("You are checked in to Human Factors in Operations.");
		assertEquals(2, AppHost.rows(list()).size());
		assertEquals(2, app.backend.getState(StandInApp.EVENT).getLogs("CheckedInEvents").size());
	}

	@Test
	public void opensASessionAttended() throws Exception {
		app.backend.getState(StandInApp.EVENT).addLog("CheckedInEvents",
				new JSONObject().put("sessionAttendanceLogId", "log-1").put("eventId", "ses-202").put("attendeeId", "att-1"));
		openAttendance();
		app.host.clickRow(list(), "Emergency Response Drills");
		String screen = app.host.top(EventDetailsMappingTabFragmentActivity.class).getClass().getSimpleName() + app.host.screen();
		assertTrue(screen, screen.contains("Planning drills that test the plan instead of rehearsing it."));
	}

	private void openAttendance() {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Session Attendance");
	}

	private ListView list() {
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}
}
