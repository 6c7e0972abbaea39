package com.dralatix.conference.leadgeneration;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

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

/**
 * Lead Generation in the main menu: an exhibitor (David, of SafeGear) captures leads by scanning an attendee's badge or
 * typing its code, lists them, keeps a note on one and syncs them with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadGenerationTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void capturesLeadsByScanningABadgeOrTypingItsCode() throws Exception {
		openLeads("david.osei@example.com", "david2026");
		app.host.menu(R.id.codeEntry);
		app.scan(app.host.top().findViewById(R.id.codeEntryScanButton), "100001");
		app.host.untilToast("Alice Martin was added to your leads.");
		app.host.menu(R.id.codeEntry);
		app.enterCode("1002");
		app.host.untilToast("Ben Carter was added to your leads.");
		assertEquals("[Alice Martin | Safety Manager | Northbridge Energy, Ben Carter | Operations Director | Carter Logistics]",
				AppHost.rows(list()).toString());
		assertEquals(2, leads().size());
	}

	@Test
	public void onlyExhibitorsCaptureLeads() throws Exception {
		openLeads("alice.martin@example.com", "alice2026");
		app.host.menu(R.id.codeEntry);
		app.enterCode("1002");
		app.host.untilToast("This code is not valid.");
		assertTrue(leads().isEmpty());
	}

	@Test
	public void editsALeadsNote() throws Exception {
		captured("att-3");
		openLeads("david.osei@example.com", "david2026");
		app.host.chooseFromContextMenu(list(), "Chloe Nguyen", "Edit Note");
		((EditText) app.host.dialog(QMEditTextDialogFragment.class).findViewById(R.id.editText)).setText("Wants a harness demo");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.host.untilToast("Your note has been saved.");
		assertEquals("Wants a harness demo", leads().get(0).getString("note"));
	}

	@Test
	public void syncsLeadsWithTheServer() throws Exception {
		captured("att-5");
		openLeads("david.osei@example.com", "david2026");
		assertEquals("[Elena Rossi | Event Coordinator | Safety Summit]", AppHost.rows(list()).toString());
		captured("att-1");
		app.host.menu(R.id.syncCodeList).until("the synced leads", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(list()).size() == 2;
			}
		});
	}

	private void openLeads(String user, String password) {
		app.openEvent(user, password);
		app.openComponent("Lead Generation");
	}

	private ListView list() {
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}

	/** On the server: David has captured the attendee as a lead (from another device). */
	private void captured(String attendeeId) throws Exception {
		app.backend.getState(StandInApp.EVENT).addLog("Leads", new JSONObject().put("leadGenerationLogId", "log-" + attendeeId)
				.put("requesteeIdentifier", attendeeId).put("requesterIdentifier", "att-4").put("note", "").put("qmActive", "1"));
	}

	private List<JSONObject> leads() throws Exception {
		return app.backend.getState(StandInApp.EVENT).getLogs("Leads");
	}
}
