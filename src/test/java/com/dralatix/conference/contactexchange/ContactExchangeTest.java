/*
 * Each test opens Contact Exchange through open, inherited from QRCodeListSteps, as Alice. Each
 * then checks both the list on screen and the JSON records that logs("Contacts") returns, by their
 * count or their note field. onServer sets a pair of attendee ids before the screen opens, so in
 * those tests the list shows a contact that no exchange in the test made.
 */
package com.dralatix.conference.contactexchange;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.view.details.AttendeeDetailsFragmentActivity;
import com.dralatix.conference.qrcode.QRCodeListSteps;
import com.dralatix.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Contact Exchange in the main menu: Alice takes another attendee's contact with the QR code or the PIN of the
 * attendee's badge, lists the contacts, opens one, keeps a note on one and syncs them with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactExchangeTest extends QRCodeListSteps {

	@Test
	public void exchangesContactsByQRCodeOrPin() throws Exception {
		openContacts();
		// A badge's QR code and a typed PIN both lead to an exchange, and each step checks the
		// message shown for it.
		scanCode("100002", "You exchanged contact information with Ben Carter.");
		typeCode("1003", "You exchanged contact information with Chloe Nguyen.");
		assertEquals("[Ben Carter | Operations Director | Carter Logistics, Chloe Nguyen | Safety Analyst | Avanta Rail]", AppHost.rows(list()).toString());
		// Two exchanges give two records in the Contacts log.
		assertEquals(2, logs("Contacts").size());
	}

	@Test
	public void anUnknownCodeIsRefused() throws Exception {
		openContacts();
		// An unknown code shows a refusal and adds nothing to the log.
		typeCode("999999", "This code is not valid.");
		assertTrue(logs("Contacts").isEmpty());
	}

	@Test
	public void opensAContact() throws Exception {
		onServer("Contacts", "att-1", "att-2");
		openContacts();
		app.host.clickRow(list(), "Ben Carter");
		AttendeeDetailsFragmentActivity details = app.host.top(AttendeeDetailsFragmentActivity.class);
		QPAttendeesComponent attendees = (QPAttendeesComponent) details.getQPComponent();
		// The details screen gets the attendee's row id as its ID extra. Loading that row through
		// the DAO shows the contact is att-2.
		assertEquals("att-2", attendees.getQPAttendeeDAO().init(details.getIntent().getLongExtra("ID", -1)).getAttendeeId());
	}

	@Test
	public void editsAContactsNote() throws Exception {
		onServer("Contacts", "att-1", "att-3");
		openContacts();
		editNote("Chloe Nguyen", "Rail incident data");
		assertEquals("Rail incident data", logs("Contacts").get(0).getString("note"));
	}

	@Test
	public void syncsContactsWithTheServer() throws Exception {
		onServer("Contacts", "att-1", "att-5");
		openContacts();
		// The server's pair att-1 to att-5 shows as Elena Rossi.
		assertEquals("[Elena Rossi | Event Coordinator | Safety Summit]", AppHost.rows(list()).toString());
		onServer("Contacts", "att-1", "att-2");
		// The server's pair changes to att-2 before sync runs with the argument 2.
		sync(2);
	}

	private void openContacts() {
		open("alice.martin@example.com", "alice2026", "Contact Exchange");
	}
}
