/*
 * Tests the My Notes component as a logged-in attendee. It covers writing and editing a note,
 * notes kept for one exhibitor, a note written from a session's details, discarding a new note,
 * deleting one through the list's context menu, and exporting by e-mail. writeNote opens a new
 * note from the menu, and writeInEditor types the text and saves. Rows are read through notes(),
 * and an empty list is recognised by its "No My Notes yet" text rather than by a row count.
 */
package com.dralatix.conference.mynotes;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.events.AgendaTest;
import com.dralatix.conference.mynotes.view.details.MyNotesDetailsViewActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNotesTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void writesAndEditsANote() {
		openMyNotes();
		writeNote("Ask about harness prices");
		app.host.clickListRow("Ask about harness prices");
		app.host.top(MyNotesDetailsViewActivity.class);

		// The edit screen has the same note field and save item as a new note, so writeInEditor
		// works for both.
		app.host.menu(R.id.editNote);
		writeInEditor("Ask about harness and anchor prices");
		app.host.top(MyNotesDetailsViewActivity.class);
		assertTrue(app.host.screen().contains("Ask about harness and anchor prices"));
		app.host.back();
		// Editing replaces the note rather than adding one, so the list still has a single row.
		assertEquals(1, app.host.listRows().size());
		// Rows end with "| " and the note text; the part before the bar is not checked.
		assertTrue(notes().get(0).endsWith("| Ask about harness and anchor prices"));
	}

	@Test
	public void listsTheNotesOfOneExhibitor() {
		openMyNotes();
		writeNote("Book the shuttle");
		app.openComponent("Exhibitors");
		app.host.clickListRow("Equipment");
		app.host.clickListRow("SafeGear Inc.");
		app.host.menu(R.id.exhibitorNotes);
		// The exhibitor's list is empty even though a general note exists, so notes are listed per
		// exhibitor.
		waitForNoNotes();

		writeNote("Harness prices");
		assertEquals(1, app.host.listRows().size());
		assertTrue(notes().get(0).endsWith("| Harness prices"));
	}

	@Test
	public void writesANoteAboutASession() {
		app.openComponent("alice.martin@example.com", "alice2026", "Agenda");
		AppHost host = AgendaTest.openSession(app, "Thu, Dec 10", "Opening Keynote: Safety by Design");
		// The note is started from the session's note button; its header later shows the session
		// title.
		host.top().findViewById(R.id.eventDetailsNoteButton).performClick();
		host.settle();
		writeInEditor("Slides are online");
		host.back();

		app.openComponent("My Notes");
		host.clickListRow("Slides are online");
		assertEquals("Opening Keynote: Safety by Design", ((TextView) host.top(MyNotesDetailsViewActivity.class).findViewById(R.id.headerTextView)).getText().toString());
	}

	@Test
	public void discardsAGeneralNoteFromItsPicture() {
		openMyNotes();
		app.host.menu(R.id.new_note);
		((EditText) app.host.top().findViewById(R.id.myNoteText)).setText("Book the shuttle");
		// Tapping the picture of an unsaved note brings up a dialog; confirming it discards the
		// note, so the list stays empty.
		app.host.top().findViewById(R.id.noteEventImageView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.host.settle();

		waitForNoNotes();
	}

	@Test
	public void deletesANote() {
		openMyNotes();
		writeNote("Book the shuttle");
		// getChildAt(0) returns only a child the list has laid out, so the rows are read first.
		app.host.listRows();
		ListView list = app.host.list();
		list.showContextMenuForChild(list.getChildAt(0));
		// The first item of the context menu deletes the note.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		app.host.settle();

		waitForNoNotes();
		assertEquals(0, notes().size());
	}

	@Test
	public void exportsTheNotesByEmail() {
		openMyNotes();
		writeNote("Book the shuttle");
		app.host.menu(R.id.export);

		// The mail intent is nested in EXTRA_INTENT of the last intent sent to the device and is
		// unwrapped here.
		Intent mail = app.host.lastDeviceIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Book the shuttle"));
	}

	private void openMyNotes() {
		app.openComponent("alice.martin@example.com", "alice2026", "My Notes");
	}

	/** On a list of notes: writes a new note and saves it. */
	private void writeNote(String text) {
		app.host.menu(R.id.new_note);
		writeInEditor(text);
	}

	private void writeInEditor(String text) {
		((EditText) app.host.top().findViewById(R.id.myNoteText)).setText(text);
		app.host.menu(R.id.save);
	}

	/** Waits until the list of notes says there is none. */
	private void waitForNoNotes() {
		app.host.until("no notes", new AppHost.Condition() {
			public boolean holds() {
				return app.host.screen().contains("No My Notes yet");
			}
		});
	}

	private ArrayList<String> notes() {
		return AppHost.rows(app.host.list());
	}
}
