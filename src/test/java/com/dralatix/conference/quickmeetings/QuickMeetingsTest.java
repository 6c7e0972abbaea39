package com.dralatix.conference.quickmeetings;

import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dralatix.conference.events.AgendaTest;
import com.dralatix.conference.quickmeetings.view.details.NewQuickMeetingActivity;
import com.dralatix.conference.quickmeetings.view.details.QuickMeetingDetailsActivity;
import com.dralatix.conference.quickmeetings.view.details.QuickMeetingResponseDetailsActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickMeetingsTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void createsAMeetingInvitingAnAttendee() throws Exception {
		openQuickMeetings();
		// settle() runs before top() so that the form opened by the menu click is the top activity
		// when it is fetched.
		shadowOf(app.host.top()).clickMenuItem(R.id.agendaMenuNewMeeting);
		NewQuickMeetingActivity form = app.host.settle().top(NewQuickMeetingActivity.class);
		((EditText) form.findViewById(R.id.newQuickMeetingTitle)).setText("Fall Protection Demo");
		((Spinner) form.findViewById(R.id.newQuickMeetingDate)).setSelection(1);
		((EditText) form.findViewById(R.id.newQuickMeetingLocation)).setText("Booth 101");
		// The link asserted later for att-2 is the one created for the attendee picked here from
		// the suggestions.
		app.pickAttendee((AutoCompleteTextView) form.findViewById(R.id.newQuickMeetingInviteeSearch), "Ben");
		form.findViewById(R.id.newQuickMeetingSendButton).performClick();
		// The form closing is the sign that sending finished; reading the backend before that
		// could miss the new row.
		app.host.until("the meeting to be sent", new AppHost.Condition() {
			public boolean holds() {
				return !(app.host.top() instanceof NewQuickMeetingActivity);
			}
		});
		// The test expects the new meeting at index 3 of the backend's meeting rows.
		JSONObject meeting = state().getMeetingRows(false).get(3);
		// No times are set on the form, so 09:00 to 10:00 are its defaults. Spinner index 1 is
		// expected to store the second conference day, and the owner is the signed-in att-1.
		assertEquals(Arrays.asList("Fall Protection Demo", "2026-12-11", "09:00:00", "10:00:00", "Booth 101", "att-1"), Arrays.asList(
				meeting.getString("title"), meeting.getString("meetingDate"), meeting.getString("startTime"), meeting.getString("endTime"),
				meeting.getString("location"), meeting.getString("ownerId")));
		assertEquals("Pending", state().getMeetingLink(meeting.getString("meetingId"), "att-2").getString("status"));
		// In My Schedule the row shows the times in 12-hour form without the day.
		assertTrue(AppHost.rows(page()).toString().contains("Fall Protection Demo | 9:00 AM - 10:00 AM | Booth 101"));
	}

	@Test
	public void showsMyMeetingsAndInvitations() {
		openQuickMeetings();
		// This row is the meeting that att-1 owns.
		assertTrue(AppHost.rows(page()).toString().contains("Rail Incident Review"));
		// The tab is found by its full title, so the pending count in brackets must match.
		clickInvitesTab("Invites (1)");
		// The invites tab mixes invitations, marked Pending, with owned meetings that have unread
		// replies, marked New responses. The rows run by day and then by time.
		assertEquals(Arrays.asList(
				"Warehouse Safety Walkthrough | Thu, Dec 10 4:00 PM - 4:30 PM | Booth 101 - Pending",
				"Rail Incident Review | Fri, Dec 11 1:00 PM - 1:30 PM | Cafe, North Building - New responses"),
				AppHost.rows(page()));
		// The drawer badge carries the same count as the tab title.
		assertTrue(AppHost.rows((ListView) app.host.top().findViewById(R.id.drawerListView)).contains("Quick Meetings | 1"));
	}

	@Test
	public void cancelsMyMeeting() throws Exception {
		openQuickMeetings();
		app.host.clickRow(page(), "Rail Incident Review");
		app.host.top(QuickMeetingDetailsActivity.class).findViewById(R.id.quickMeetingCancelButton).performClick();
		// Confirms the cancel prompt; without this click nothing is sent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.host.idle(1000).settle();
		// This is the meeting row clicked above, read back from the backend after the wait.
		assertEquals("Cancelled", state().getMeeting("mtg-alice-1").getString("status"));
		assertTrue(app.host.screen().contains("This meeting has been cancelled."));
		app.host.back();
		// A cancelled meeting drops out of the list once the details screen is left.
		assertFalse(AppHost.rows(page()).toString().contains("Rail Incident Review"));
	}

	@Test
	public void acknowledgesTheResponses() throws Exception {
		openQuickMeetings();
		clickInvitesTab("Invites (1)");
		app.host.clickRow(page(), "Rail Incident Review");
		// Each reply is shown as the responder's name followed by an indented line with the status
		// and the note.
		assertTrue(app.host.screen().contains("Chloe Nguyen\n  text: Accepted: See you there."));
		app.host.top(QuickMeetingDetailsActivity.class).findViewById(R.id.quickMeetingMarkReadButton).performClick();
		app.host.idle(1000).settle();
		// The flag is kept as the string "1", not a number.
		assertEquals("1", state().getMeetingLink("mtg-alice-1", "att-3").getString("ownerHasViewedResponse"));
		// The mark-as-read button is gone once the replies are acknowledged.
		assertFalse(app.host.screen().contains("Mark Responses as Read"));
		app.host.back();
		// Two rows were listed before; after the replies are read, only the pending invitation is
		// left on this tab.
		assertEquals(1, AppHost.rows(page()).size());
	}

	@Test
	public void acceptsAnInvitationWithANote() throws Exception {
		openQuickMeetings();
		clickInvitesTab("Invites (1)");
		respond("Warehouse Safety Walkthrough", R.id.quickMeetingAcceptButton, "I'll bring the checklist.");
		JSONObject link = state().getMeetingLink("mtg-ben-1", "att-1");
		assertEquals(Arrays.asList("Accepted", "I'll bring the checklist."), Arrays.asList(link.getString("status"), link.getString("response")));
		// Once accepted, the invitation shows up as an entry in My Schedule.
		clickInvitesTab("My Schedule");
		assertTrue(AppHost.rows(page()).toString().contains("Warehouse Safety Walkthrough | 4:00 PM - 4:30 PM | Booth 101"));
	}

	@Test
	public void refreshesTheMeetingsFromTheServer() throws Exception {
		openQuickMeetings();
		// The meeting is added on the server after the list has loaded, so it can only appear
		// through the refresh below.
		state().addMeeting(new JSONObject("{meetingId: 'mtg-elena-1', ownerId: 'att-5', ownerType: 'Attendee', attendeeId: 'att-5',"
				+ " title: 'Speaker Dinner Plans', meetingDate: '2026-12-10', startTime: '17:00:00', endTime: '17:30:00', status: 'Activated'}"),
				Arrays.asList(new JSONObject("{attendeeMeetingLinkId: 'aml-9', attendeeId: 'att-1', meetingId: 'mtg-elena-1', status: 'Pending'}")));
		shadowOf(app.host.top()).clickMenuItem(R.id.agendaMenuRefresh);
		app.host.idle(1000).settle();
		// The refresh raises the pending count in the tab title from 1 to 2.
		clickInvitesTab("Invites (2)");
		// Rows run by day and then by start time. The 5:00 PM dinner on the first day comes after
		// the 4:00 PM walkthrough and before the second-day review, so it is row 1.
		assertTrue(AppHost.rows(page()).get(1).startsWith("Speaker Dinner Plans | Thu, Dec 10 5:00 PM - 5:30 PM"));
	}

	@Test
	public void acknowledgesAnInvitationCancelledSinceTheLastRefresh() throws Exception {
		openQuickMeetings();
		clickInvitesTab("Invites (1)");
		// The server cancels the meeting while the app still shows it as open.
		state().updateMeeting("mtg-ben-1", new JSONObject("{status: 'Cancelled'}"));
		respond("Warehouse Safety Walkthrough", R.id.quickMeetingAcceptButton, "");
		// The server rejects the answer, the app reports it in a toast, and the link stays
		// Pending.
		assertEquals("Your response could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals("Pending", state().getMeetingLink("mtg-ben-1", "att-1").getString("status"));
		assertTrue(app.host.screen().contains("This meeting has been cancelled."));
		// After the failure the screen switches to the cancelled state: no Accept text anywhere,
		// only an acknowledge button.
		assertFalse(app.host.screen().contains("Accept"));
		app.host.top().findViewById(R.id.quickMeetingAcknowledgeButton).performClick();
		app.host.idle(1000).settle();
		// Acknowledging moves the link to its own status, separate from Accepted and Pending.
		assertEquals("CancelAcknowledged", state().getMeetingLink("mtg-ben-1", "att-1").getString("status"));
	}

	/**
	 * Waits for a known row because the meetings load after the component opens.
	 */
	private void openQuickMeetings() {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Quick Meetings");
		app.host.until("the meetings", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(page()).toString().contains("Rail Incident Review");
			}
		});
	}

	private ListView page() {
		return AgendaTest.page(app.host, R.id.myScheduleAndMeetingsViewPager);
	}

	private void clickInvitesTab(String title) {
		AgendaTest.clickTab(app.host, R.id.myScheduleAndMeetingsTabsLayout, title);
	}

	/** Opens the invitation, types the note and answers with the button. */
	private void respond(String title, int button, String note) {
		app.host.clickRow(page(), title);
		QuickMeetingResponseDetailsActivity invitation = app.host.top(QuickMeetingResponseDetailsActivity.class);
		((EditText) invitation.findViewById(R.id.quickMeetingResponseNote)).setText(note);
		invitation.findViewById(button).performClick();
		// The wait lets the answer reach the backend before callers read the link.
		app.host.idle(1000).settle();
	}

	/**
	 * Each call reads the backend's current state, so values reflect every change made up to that
	 * point.
	 */
	private standin.backend.EventState state() throws Exception {
		return app.backend.getState(StandInApp.EVENT);
	}
}
