package com.dralatix.conference.contactexchange;

import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.view.details.AttendeeDetailsFragmentActivity;
import com.dralatix.qmactivity.QMEditTextDialogFragment;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contact Exchange in the main menu: the user takes another attendee's contact with the QR code or the PIN of the
 * attendee's badge, lists the contacts, opens one, keeps a note on one and syncs them with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactExchangeTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void exchangesContactsByQRCodeOrPin() throws Exception {
		openContacts();
		app.host.menu(R.id.codeEntry);
		app.scan(app.host.top().findViewById(R.id.codeEntryScanButton), "100002");
		app.host.untilToast("You exchanged contact information with Ben Carter.");
		app.host.menu(R.id.codeEntry);
		app.enterCode("1003");
		app.host.untilToast("You exchanged contact information with Chloe Nguyen.");
		assertEquals("[Ben Carter | Operations Director | Carter Logistics, Chloe Nguyen | Safety Analyst | Avanta Rail]", AppHost.rows(list()).toString());
		assertEquals(2, contacts().size());
	}

	@Test
	public void anUnknownCodeIsRefused() throws Exception {
		openContacts();
		app.host.menu(R.id.codeEntry);
		app.enterCode("999999");
		app.host.untilToast("This code is not valid.");
		assertTrue(contacts().isEmpty());
	}

	@Test
	public void opensAContact() throws Exception {
		exchanged("att-2");
		openContacts();
		app.host.clickRow(list(), "Ben Carter");
		long id = app.host.top(AttendeeDetailsFragmentActivity.class).getIntent().getLongExtra("ID", -1);
		QPAttendeesComponent attendees = (QPAttendeesComponent) app.host.top(AttendeeDetailsFragmentActivity.class).getQPComponent();
		assertEquals("att-2", attendees.getQPAttendeeDAO().init(id).getAttendeeId());
	}

	@Test
	public void editsAContactsNote() throws Exception {
		exchanged("att-3");
		openContacts();
		app.host.chooseFromContextMenu(list(), "Chloe Nguyen", "Edit Note");
		((EditText) app.host.dialog(QMEditTextDialogFragment.class).findViewById(R.id.editText)).setText("Rail incident data");
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		app.host.untilToast("Your note has been saved.");
		assertEquals("Rail incident data", contacts().get(0).getString("note"));
	}

	@Test
	public void syncsContactsWithTheServer() throws Exception {
		exchanged("att-5");
		openContacts();
		assertEquals("[Elena Rossi | Event Coordinator | Safety Summit]", AppHost.rows(list()).toString());
		exchanged("att-2");
		app.host.menu(R.id.syncCodeList).until("the synced contacts", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(list()).size() == 2;
			}
		});
	}

	private void openContacts() {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Contact Exchange");
	}

	private ListView list() {
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}

	/** On the server: Alice has exchanged contacts with the attendee (from another device). */
	private void exchanged(String attendeeId) throws Exception {
		app.backend.getState(StandInApp.EVENT).addLog("Contacts", new JSONObject().put("contactExchangeLogId", "log-" + attendeeId)
				.put("requesteeIdentifier", attendeeId).put("requesterIdentifier", "att-1").put("note", "").put("qmActive", "1"));
	}

	private List<JSONObject> contacts() throws Exception {
		return app.backend.getState(StandInApp.EVENT).getLogs("Contacts");
	}
}
