/*
 * QRCodeListSteps supplies the app field and the steps open, scanCode, typeCode, list and logs, so
 * this class holds only the scenarios. Each test signs in as att-1 through openAttendance and
 * checks both the attended list and the backend's CheckedInEvents log.
 */
package com.dralatix.conference.sessionattendance;

import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.conference.qrcode.QRCodeListSteps;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Session Attendance in the main menu: Alice checks in to a session with its QR code or its code (PIN), and sees the
 * sessions attended, synced with the server, and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionAttendanceTest extends QRCodeListSteps {

	@Test
	public void checksInByQRCodeOrPin() throws Exception {
		openAttendance();
		// The expected message names the session the code belongs to.
		scanCode("KEY101", "You are checked in to Opening Keynote: Safety by Design.");
		typeCode("hum201", "You are checked in to Human Factors in Operations.");
		// Each scan or typed code adds one row to the list and one entry to the server log, hence
		// two of each.
		assertEquals(2, AppHost.rows(list()).size());
		assertEquals(2, logs("CheckedInEvents").size());
	}

	@Test
	public void opensASessionAttended() throws Exception {
		// The log is seeded before sign-in, so the attended list must come from the server when
		// the screen opens. Session ses-202 is the one clicked below.
		app.backend.getState(StandInApp.EVENT).addLog("CheckedInEvents",
				new JSONObject().put("sessionAttendanceLogId", "log-1").put("eventId", "ses-202").put("attendeeId", "att-1")
						.put("note", "").put("tableName", "Events").put("qmActive", 1));
		openAttendance();
		app.host.clickRow(list(), "Emergency Response Drills");
		// top() with a class checks that the session's details screen opened.
		app.host.top(EventDetailsMappingTabFragmentActivity.class);
		assertTrue(app.host.screen().contains("Planning drills that test the plan instead of rehearsing it."));
	}

	private void openAttendance() {
		open("alice.martin@example.com", "alice2026", "Session Attendance");
	}
}
