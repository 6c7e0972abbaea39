/*
 * Drives the Attendees component as Alice: the group list, a group's members, a profile, search by
 * name or company, and the profile's two action buttons. Each test starts from openAttendees,
 * which opens the event logged in and picks Attendees in the drawer. list() reads the listView of
 * whatever activity is on top, so the same helper serves the group list, a group's members and the
 * search results. One test writes a contact exchange record into the app through the component's
 * DAO, so that a private email shows on the profile.
 */
package com.dralatix.conference.attendees;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.contactexchange.QPContactExchangeComponent;
import com.dralatix.conference.contactexchange.model.QPMyContactExchange;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendeesTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void browsesAGroupAndOpensAProfile() {
		openAttendees();
		// The group list is All followed by the groups, in this order.
		assertEquals(Arrays.asList("All", "Operators", "Summit Team"), AppHost.rows(list()));
		app.host.clickRow(list(), "Operators");
		// Operators has three members: Alice, Ben and Chloe, as searchesByNameWithinAGroup lists
		// them.
		assertEquals(3, AppHost.rows(list()).size());
		openProfile("Ben Carter");
		String profile = app.host.screen();
		assertTrue(profile, profile.contains("Operations Director") && profile.contains("Warehousing and transport"));
	}

	@Test
	public void allListsEveryPublishedAttendee() {
		openAttendees();
		app.host.clickRow(list(), "All");
		String rows = AppHost.rows(list()).toString();
		assertTrue(rows, rows.contains("Elena Rossi") && rows.contains("Ben Carter"));
		assertFalse("David Osei does not publish his profile", rows.contains("David Osei"));
	}

	@Test
	public void aPrivateEmailShowsAfterAContactExchange() {
		openAttendees();
		app.host.clickRow(list(), "Operators");
		openProfile("Ben Carter");
		// Before any exchange, Ben's private email does not appear on his profile.
		assertFalse(app.host.screen().contains("ben.carter@example.com"));
		app.host.back();

		// what the app keeps once Alice and Ben have exchanged contacts
		QPContactExchangeComponent exchange = (QPContactExchangeComponent) ((QMActionBarFragmentActivity) app.host.top())
				.getQPComponentByName(QPContactExchangeComponent.getComponentName());
		// init() gives an empty record, which the JSON then fills. attendeeId att-1 is the
		// logged-in Alice, and objectId att-2 is Ben, as opensAContact in ContactExchangeTest
		// shows for Ben.
		QPMyContactExchange contact = exchange.getMyContactExchangeDAO().init();
		contact.setWithJSONObject(json("{\"myContactExchangeId\":\"mce-1\",\"attendeeId\":\"att-1\",\"objectId\":\"att-2\",\"qmActive\":\"1\"}"));
		save(contact);

		// The profile is opened again after the save, so it is built with the stored exchange in
		// place.
		openProfile("Ben Carter");
		assertTrue(app.host.screen().contains("ben.carter@example.com"));
	}

	@Test
	public void searchesByNameWithinAGroup() {
		// Filter 0 is the name, and "e" is in all three Operators' names, so the whole group stays
		// listed.
		search("Operators", 0, "e");
		assertEquals(Arrays.asList("Alice Martin | Safety Manager | Northbridge Energy", "Ben Carter | Operations Director | Carter Logistics",
				"Chloe Nguyen | Safety Analyst | Avanta Rail"), AppHost.rows(list()));
		setSearchText("chloe");
		// The text is replaced, not added to, and only Chloe Nguyen is left, so "chloe" matches
		// "Chloe" regardless of case.
		assertEquals(1, AppHost.rows(list()).size());
	}

	@Test
	public void searchesByCompany() {
		// Filter 1 is the company. Alice's and Chloe's titles contain "Safety" but their companies
		// do not, so only Elena Rossi, whose company is Safety Summit, is listed.
		search("All", 1, "Safety");
		assertEquals(Arrays.asList("Elena Rossi | Event Coordinator | Safety Summit"), AppHost.rows(list()));
	}

	@Test
	public void messagesAnAttendeeFromTheProfile() {
		openAttendees();
		app.host.clickRow(list(), "Operators");
		openProfile("Chloe Nguyen");
		// The primary action button opens the message composer, addressed to the attendee by both
		// id and name.
		app.host.top().findViewById(R.id.attendeeActionButtonPrimary).performClick();
		app.host.settle();
		Intent compose = app.host.top().getIntent();
		assertEquals("MessageComposeActivity", app.host.top().getClass().getSimpleName());
		assertEquals("att-3", compose.getStringExtra(QMBundleKeys.MESSAGE_TO_ATTENDEE_ID));
		assertEquals("Chloe Nguyen", compose.getStringExtra(QMBundleKeys.MESSAGE_TO));
	}

	@Test
	public void invitesAnAttendeeToAMeetingButNotMe() {
		openAttendees();
		app.host.clickRow(list(), "Operators");
		openProfile("Alice Martin");
		// On Alice's own profile the secondary button, the meeting invite, is gone.
		assertEquals(View.GONE, app.host.top().findViewById(R.id.attendeeActionButtonSecondary).getVisibility());
		app.host.back();
		openProfile("Chloe Nguyen");
		// The profile's ID extra is the attendee's row id, which the new meeting screen must
		// receive unchanged.
		long chloe = app.host.top().getIntent().getLongExtra("ID", -1);
		app.host.top().findViewById(R.id.attendeeActionButtonSecondary).performClick();
		app.host.settle();
		assertEquals("NewQuickMeetingActivity", app.host.top().getClass().getSimpleName());
		assertEquals(chloe, app.host.top().getIntent().getLongExtra("ID", -1));
	}

	private void openAttendees() {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.host.clickRow((ListView) app.host.top().findViewById(R.id.drawerListView), "Attendees");
	}

	private void openProfile(String name) {
		app.host.clickRow(list(), name);
		// Each profile click must land on the attendee details screen, so that later reads of
		// screen() describe the profile.
		assertEquals("AttendeeDetailsFragmentActivity", app.host.top().getClass().getSimpleName());
	}

	/** From the attendee groups: opens the group, the search screen and searches with the filter (0 name, 1 company). */
	private void search(String group, int filter, String text) {
		openAttendees();
		app.host.clickRow(list(), group);
		// clickMenuItem returns whether the search item was handled, so the test fails right here
		// if the screen has no search action.
		assertTrue(shadowOf(app.host.top()).clickMenuItem(R.id.search));
		app.host.settle();
		assertTrue(app.host.top().getClass().getSimpleName().endsWith("SearchActivity"));
		((android.widget.Spinner) app.host.top().findViewById(R.id.scopeSpinner)).setSelection(filter);
		app.host.settle();
		setSearchText(text);
	}

	private void setSearchText(String text) {
		((EditText) app.host.top().findViewById(R.id.searchEditText)).setText(text);
		// The 500 ms of idling and the settle let the list show the results for the new text
		// before it is read.
		app.host.idle(500).settle();
	}

	private ListView list() {
		Activity top = app.host.top();
		return (ListView) top.findViewById(R.id.listView);
	}

	/**
	 * A malformed JSON literal fails the test with its cause, so the tests need not declare
	 * JSONException.
	 */
	private static org.json.JSONObject json(String text) {
		try {
			return new org.json.JSONObject(text);
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Any failure of save() becomes an AssertionError carrying the cause, so the test stops at the
	 * write.
	 */
	private static void save(com.dralatix.core.database.QPObject object) {
		try {
			object.save();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
