package com.dralatix.conference.qrcode;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.qmactivity.QMEditTextDialogFragment;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The steps the tests of the lists a user adds to with a code (QRCodeListFragment: contacts, leads, sessions checked
 * in to) share, and the server's logs of those lists ("Contacts", "Leads", "CheckedInEvents").
 */
public abstract class QRCodeListSteps {

	@Rule
	public StandInApp app = new StandInApp();

	/** Logs in and opens the component's list from the main menu. */
	protected void open(String user, String password, String component) {
		app.openEvent(user, password);
		app.openComponent(component);
	}

	protected ListView list() {
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}

	/** Opens the code entry from the list's menu and scans the code; waits for the answer the toast shows. */
	protected void scanCode(String code, String answer) {
		app.host.menu(R.id.codeEntry);
		app.scan(app.host.top().findViewById(R.id.codeEntryScanButton), code);
		// Waits for this exact toast text; any other answer keeps it waiting.
		app.host.untilToast(answer);
	}

	/** Opens the code entry from the list's menu and types the code; waits for the answer the toast shows. */
	protected void typeCode(String code, String answer) {
		app.host.menu(R.id.codeEntry);
		app.enterCode(code);
		app.host.untilToast(answer);
	}

	/** Writes the note of the row through the row's context menu, until it is saved. */
	protected void editNote(String row, String note) {
		app.host.chooseFromContextMenu(list(), row, "Edit Note");
		((EditText) app.host.dialog(QMEditTextDialogFragment.class).findViewById(R.id.editText)).setText(note);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.host.untilToast("Your note has been saved.");
	}

	/** Syncs the list from its menu, until it shows that many rows. */
	protected void sync(final int rows) {
		// Waits for exactly that many rows, so too many rows keep it waiting as well.
		app.host.menu(R.id.syncCodeList).until("the synced list", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(list()).size() == rows;
			}
		});
	}

	/** On the server: the requester took the requestee's contact (kind "Contacts") or lead ("Leads") from another device. */
	protected void onServer(String kind, String requester, String requestee) throws Exception {
		// Leads logs are keyed by leadGenerationLogId, and every other kind by
		// contactExchangeLogId.
		String logId = kind.equals("Leads") ? "leadGenerationLogId" : "contactExchangeLogId";
		// The id is "log-" plus the requestee, for example "log-att-3", with an empty note and
		// qmActive "1".
		app.backend.getState(StandInApp.EVENT).addLog(kind, new JSONObject().put(logId, "log-" + requestee)
				.put("requesteeIdentifier", requestee).put("requesterIdentifier", requester).put("note", "").put("qmActive", "1"));
	}

	/** What the server keeps of the list. */
	protected List<JSONObject> logs(String kind) throws Exception {
		return app.backend.getState(StandInApp.EVENT).getRows(kind);
	}
}
