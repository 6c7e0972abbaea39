package com.dralatix.snap;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.snap.dialogfragment.SnapDeleteDialogFragment;
import com.dralatix.snap.dialogfragment.SnapEnterKeyDialogFragment;
import com.dralatix.snap.dialogfragment.SnapErrorDialogFragment;
import com.dralatix.snap.dialogfragment.SnapEventInfoDialogFragment;
import com.dralatix.snap.dialogfragment.SnapLockedDialogFragment;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The container's My Events and Find Events, from the launch. */
@RunWith(RobolectricTestRunner.class)
public class MyEventsTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void findEventsListsThePublicCatalogue() {
		app.launch();
		// A fresh install starts with My Events empty.
		assertTrue(app.host.screen().contains("No events"));
		String catalogue = AppHost.rows(catalogue()).toString();
		assertTrue(catalogue, catalogue.contains("Safety Summit 2026") && catalogue.contains("Safety Summit 2019"));
		// The roundtable is private, so it is absent from the catalogue. It is reached only by key
		// and password, as in aPrivateEventIsUnlockedWithItsPassword.
		assertFalse(catalogue, catalogue.contains("Safety Leaders Roundtable"));

		app.download("Safety Summit 2026");
		// After one download My Events has two rows, and the downloaded event is the second,
		// starting with its name and date range.
		assertEquals(2, AppHost.rows(app.myEvents()).size());
		assertTrue(AppHost.rows(app.myEvents()).get(1).startsWith("Safety Summit 2026 | Dec 9 - 12, 2026"));
	}

	@Test
	public void findEventsFiltersByTheTextAsItIsReplaced() {
		app.launch();
		final ListView catalogue = catalogue();
		EditText search = (EditText) app.host.top().findViewById(R.id.search_editText);
		// The text is replaced before the first filter has had time to return, which checks that
		// the rows shown follow the latest text rather than the earlier one.
		search.setText("2019");
		search.setText("2026");
		app.host.until("the events named 2026", new AppHost.Condition() {
			public boolean holds() {
				String rows = AppHost.rows(catalogue).toString();
				return rows.contains("Safety Summit 2026") && !rows.contains("Safety Summit 2019");
			}
		});
	}

	@Test
	public void aDownloadShowsItsProgress() {
		app.launch();
		// Holding packages keeps the download at zero percent, so the progress text and the
		// visible bar can be checked.
		app.backend.holdPackages();
		addFromCatalogue("Safety Summit 2019");
		waitForRow("Downloading… 0%");
		assertEquals(View.VISIBLE, progressBarOf("Safety Summit 2019").getVisibility());

		// Releasing the packages lets the download complete. The row then shows the event's dates
		// instead of the progress text, and its bar is hidden.
		app.backend.releasePackages();
		waitForRow("Safety Summit 2019 | Nov 5 - 6, 2019");
		assertTrue(new File(StandInApp.dataDir(), "events/safety2019/ready").exists());
		assertEquals(View.GONE, progressBarOf("Safety Summit 2019").getVisibility());
	}

	@Test
	public void aDownloadCanBeCanceled() {
		app.launch();
		cancelADownload("Safety Summit 2019");
		// A cancelled download leaves neither the ready marker nor the event's application.xml.
		assertFalse(new File(StandInApp.dataDir(), "events/safety2019/ready").exists());
		assertFalse(new File(StandInApp.dataDir(), "events/safety2019/application.xml").exists());
	}

	@Test
	public void anIncompleteDownloadIsPurgedAtTheNextLaunch() throws Exception {
		app.launch();
		app.download("Safety Summit 2026");
		// Leaves one complete event and one failed download in My Events before the relaunch.
		cancelADownload("Safety Summit 2019");

		app.relaunch();
		// The purge may run some time after launch, so the rows are polled until the failed event
		// is gone. The complete event must still be there afterwards.
		app.host.until("the purge", new AppHost.Condition() {
			public boolean holds() {
				return !AppHost.rows(app.myEvents()).toString().contains("Safety Summit 2019");
			}
		});
		assertTrue(AppHost.rows(app.myEvents()).toString().contains("Safety Summit 2026"));
	}

	@Test
	public void theInfoCardShowsAnEvent() {
		app.launch();
		ListView catalogue = catalogue();
		for (int i = 0; i < catalogue.getAdapter().getCount(); i++) {
			View row = catalogue.getAdapter().getView(i, null, catalogue);
			if (AppHost.texts(row).contains("Safety Summit 2019")) {
				// The arrow opens the info card, whereas the action button adds the event.
				row.findViewById(R.id.snapRowArrow).performClick();
			}
		}
		app.host.settle();
		String info = AppHost.texts(app.host.dialog(SnapEventInfoDialogFragment.class));
		assertTrue(info, info.contains("Safety Summit 2019 | Nov 5 - 6, 2019 | Shaw Centre, Ottawa, ON | The 2019 edition of the Safety Summit, in Ottawa."));
		assertTrue(info, info.contains("Add Event"));
	}

	@Test
	public void anEventIsAddedByItsKey() {
		app.launch();
		enterKey("no-such-event");
		// An unknown key only raises a toast and opens no info dialog.
		assertEquals("No event was found for this key.", ShadowToast.getTextOfLatestToast());

		enterKey("safety2019");
		View info = app.host.dialog(SnapEventInfoDialogFragment.class);
		assertTrue(AppHost.texts(info).contains("Safety Summit 2019"));
		// Adding from the info card starts the download. The row with the event's dates proves it
		// finished.
		info.findViewById(R.id.addButton).performClick();
		waitForRow("Safety Summit 2019 | Nov 5 - 6, 2019");
	}

	@Test
	public void aPrivateEventIsUnlockedWithItsPassword() {
		app.launch();
		enterKey("safety2026leaders");
		app.host.dialog(SnapEventInfoDialogFragment.class).findViewById(R.id.addButton).performClick();
		app.host.settle();

		// A wrong password raises a toast and leaves My Events empty, so the dialog stays for a
		// second try.
		unlock("leaders2025");
		assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.rows(app.myEvents()).isEmpty());

		unlock("leaders2026");
		waitForRow("Safety Leaders Roundtable 2026 | Dec 11, 2026");
	}

	@Test
	public void aDownloadedEventIsRemoved() {
		app.launch();
		app.download("Safety Summit 2026");
		// A long click on a downloaded event asks whether to delete it. On an event still
		// downloading, it offers a cancel instead, as cancelADownload shows.
		app.host.longClickRow(app.myEvents(), "Safety Summit 2026");
		View dialog = app.host.dialog(SnapDeleteDialogFragment.class);
		assertTrue(AppHost.texts(dialog).contains("Remove this event and its data from your device?"));
		dialog.findViewById(R.id.okButton).performClick();
		app.host.settle();

		assertTrue(app.host.screen().contains("No events"));
		// Removal deletes the event's files as well as its row.
		assertFalse(new File(StandInApp.dataDir(), "events/" + StandInApp.EVENT + "/application.xml").exists());
	}

	/**
	 * Opens Find and waits until the catalogue shows at least one row, so callers can scan its
	 * adapter at once.
	 */
	private ListView catalogue() {
		app.host.top().findViewById(R.id.FindLayout).performClick();
		final ListView found = (ListView) app.host.top().findViewById(R.id.fargmentContainer).findViewById(R.id.listView);
		app.host.until("the catalogue", new AppHost.Condition() {
			public boolean holds() {
				return !AppHost.rows(found).isEmpty();
			}
		});
		return found;
	}

	/**
	 * Clicks the action button of each row that shows the name, then settles so the add and its
	 * download get started.
	 */
	private void addFromCatalogue(String eventName) {
		ListView catalogue = catalogue();
		for (int i = 0; i < catalogue.getAdapter().getCount(); i++) {
			View row = catalogue.getAdapter().getView(i, null, catalogue);
			if (AppHost.texts(row).contains(eventName)) {
				row.findViewById(R.id.snapRowActionButton).performClick();
			}
		}
		app.host.settle();
	}

	/** Adds the event from the catalogue and cancels its download (held by the server meanwhile). */
	private void cancelADownload(String eventName) {
		// The server holds packages so the download is still at zero percent when the long click
		// arrives.
		app.backend.holdPackages();
		addFromCatalogue(eventName);
		waitForRow("Downloading… 0%");
		app.host.longClickRow(app.myEvents(), eventName);
		View dialog = app.host.dialog(SnapErrorDialogFragment.class);
		assertTrue(AppHost.texts(dialog).contains("A download is in progress. Do you want to cancel it?"));
		dialog.findViewById(R.id.okButton).performClick();
		// The packages are released only after the cancel, so the download ends as failed and its
		// row shows the error text.
		app.backend.releasePackages();
		waitForRow("The event could not be downloaded. Please try again.");
		app.downloadsFinished();
	}

	/**
	 * Opens the key dialog from the pin layout, types the key and submits it.
	 */
	private void enterKey(String key) {
		app.host.top().findViewById(R.id.pinLayout).performClick();
		app.host.settle();
		View dialog = app.host.dialog(SnapEnterKeyDialogFragment.class);
		((EditText) dialog.findViewById(R.id.keyEditText)).setText(key);
		dialog.findViewById(R.id.addButton).performClick();
		// Idling before settling gives the key lookup's background work time to return before the
		// host checks for new dialogs or screens.
		app.host.idle(1000).settle();
	}

	/**
	 * Expects the locked dialog to be showing on the top activity already, as it is after adding a
	 * private event.
	 */
	private void unlock(String password) {
		View dialog = app.host.dialog(SnapLockedDialogFragment.class);
		((EditText) dialog.findViewById(R.id.passwordEditText)).setText(password);
		dialog.findViewById(R.id.unlockButton).performClick();
		app.host.idle(1000).settle();
	}

	/**
	 * Matches the text anywhere in the joined rows of My Events, and fails after the host's
	 * timeout if it never appears.
	 */
	private void waitForRow(final String text) {
		app.host.until("a row of My Events to show " + text, new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(app.myEvents()).toString().contains(text);
			}
		});
	}

	/**
	 * Each row is built fresh from the adapter, so the returned bar reflects the row's current
	 * state. The method fails if no row shows the name.
	 */
	private View progressBarOf(String eventName) {
		ListView list = app.myEvents();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppHost.texts(row).contains(eventName)) {
				return row.findViewById(R.id.snapRowProgressBar);
			}
		}
		throw new AssertionError("no row shows " + eventName);
	}
}
