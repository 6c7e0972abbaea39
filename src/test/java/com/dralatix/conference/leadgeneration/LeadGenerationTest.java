/*
 * Drives the lead list through the shared steps of QRCodeListSteps. Each test logs in and opens
 * "Lead Generation", then scans or types codes, edits a note or syncs. It checks both the rows on
 * screen and the server's "Leads" log. Rows seeded with onServer before openLeads show at once,
 * while rows seeded after opening appear only after a sync.
 */
package com.dralatix.conference.leadgeneration;

import com.dralatix.conference.qrcode.QRCodeListSteps;
import com.dralatix.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lead Generation in the main menu: an exhibitor (David, of SafeGear) captures leads by scanning an attendee's badge or
 * typing its code, lists them, keeps a note on one and syncs them with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadGenerationTest extends QRCodeListSteps {

	@Test
	public void capturesLeadsByScanningABadgeOrTypingItsCode() throws Exception {
		openLeads("david.osei@example.com", "david2026");
		scanCode("100001", "Alice Martin was added to your leads.");
		typeCode("1002", "Ben Carter was added to your leads.");
		assertEquals("[Alice Martin | Safety Manager | Northbridge Energy, Ben Carter | Operations Director | Carter Logistics]",
				AppHost.rows(list()).toString());
		// Two captures give two rows in the server log, one per lead.
		assertEquals(2, logs("Leads").size());
	}

	@Test
	public void onlyExhibitorsCaptureLeads() throws Exception {
		openLeads("alice.martin@example.com", "alice2026");
		// For an account that is not an exhibitor, the code is answered as invalid and the server
		// log stays empty.
		typeCode("1002", "This code is not valid.");
		assertTrue(logs("Leads").isEmpty());
	}

	@Test
	public void editsALeadsNote() throws Exception {
		// Seeds a single lead from att-4 on att-3, so the list has one row to edit and get(0) on
		// the log is that lead.
		onServer("Leads", "att-4", "att-3");
		openLeads("david.osei@example.com", "david2026");
		editNote("Chloe Nguyen", "Wants a harness demo");
		assertEquals("Wants a harness demo", logs("Leads").get(0).getString("note"));
	}

	@Test
	public void syncsLeadsWithTheServer() throws Exception {
		// Only the att-5 lead is seeded before opening, so the list shows that one row.
		onServer("Leads", "att-4", "att-5");
		openLeads("david.osei@example.com", "david2026");
		assertEquals("[Elena Rossi | Event Coordinator | Safety Summit]", AppHost.rows(list()).toString());
		// This lead is added after the list has loaded and is not shown until the sync; sync(2)
		// waits for both rows.
		onServer("Leads", "att-4", "att-1");
		sync(2);
	}

	private void openLeads(String user, String password) {
		open(user, password, "Lead Generation");
	}
}
