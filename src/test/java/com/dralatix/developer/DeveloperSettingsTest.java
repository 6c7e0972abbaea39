/*
 * Checks the developer settings screen, which opens when the unlock combination of left and right
 * keys is pressed on an event's main screen. type turns each key of the combination into a down
 * and an up of the matching D-pad key, and openDeveloperSettings combines it with opening the
 * event. The tests then use the settings: saving the event's databases to external storage,
 * mailing today's log as a zip, showing string keys in place of texts, and opening the drawer when
 * an event opens.
 */
package com.dralatix.developer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void opensWithTheLeftAndRightKeysOfItsUnlockCombination() {
		app.openEvent("alice.martin@example.com", "alice2026");
		type(QMDeveloperTools.DEV_CONSOLE_UNLOCK_COMBINATION);
		// The subtitle of the save entry shows the event's name and id joined by a hyphen.
		assertEquals("Safety Summit 2026-safety2026", AppHost.texts(app.host.top(QMDeveloperSettingsFragmentActivity.class).findViewById(R.id.save_db_txt_subtitle)));
	}

	@Test
	public void savesTheEventsDatabasesToTheDevicesStorage() {
		Activity settings = openDeveloperSettings();
		settings.findViewById(R.id.save_db).performClick();
		// Idling lets the export finish before the toast is read.
		app.host.idle(1000).settle();
		assertEquals("Snap content export success!", ShadowToast.getTextOfLatestToast());
		// The copy goes under DralaTix on external storage, in a folder named by the event id
		// immediately followed by the event's name, with no separator.
		File copy = new File(Environment.getExternalStorageDirectory(), "DralaTix/safety2026Safety Summit 2026");
		assertTrue(new File(copy, "db/ConferenceDB_en_US.db").isFile());
		assertTrue(new File(copy, "db/UserInfoDB.db").isFile());
	}

	@Test
	public void exportsTodaysLogByMail() throws Exception {
		File logs = new File(Environment.getExternalStorageDirectory(), "DralaTix/logs");
		// Plants a log dated one day back (86,400,000 ms is 24 hours), which the export must leave
		// out.
		writeLog(new File(logs, "app-2026-12-09.log"), System.currentTimeMillis() - 86400000L);
		Activity settings = openDeveloperSettings();
		// Clears the started activities so the next one read is the export's.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		settings.findViewById(R.id.settingsExportLogsLogback).performClick();

		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the mail
		// is read from there.
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment is the zip written into the logs folder.
		assertEquals(new File(logs, "Todays_Logs.zip").getPath(), zip.getPath());
		ZipFile attached = new ZipFile(zip.getPath());
		ZipEntry log = attached.entries().nextElement();
		// The zip holds one entry, named after today's date in the planted file's pattern, so the
		// older log was not included.
		assertEquals(1, attached.size());
		assertEquals("app-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log", log.getName());
		// the app's own log of today: what it logged as it started
		assertTrue(new Scanner(attached.getInputStream(log), "UTF-8").useDelimiter("\\A").next().contains("app XML parsed for container: safetycontainer"));
	}

	@Test
	public void showsStringKeysInsteadOfTexts() {
		Activity settings = openDeveloperSettings();
		((CheckBox) settings.findViewById(R.id.settingsShowLocaleCheckbox)).setChecked(true);
		app.host.back().clickRow((ListView) app.host.top().findViewById(R.id.drawerListView), "Search");
		// Both the title and the search field's hint show the key LABEL_SEARCH instead of its
		// text.
		assertEquals("LABEL_SEARCH", app.host.top().getTitle().toString());
		assertEquals("LABEL_SEARCH", ((EditText) app.host.top().findViewById(R.id.searchEditText)).getHint().toString());
	}

	@Test
	public void showsTheMainDrawerWhenTheEventOpens() {
		Activity settings = openDeveloperSettings();
		((CheckBox) settings.findViewById(R.id.settingsShowDrawerCheckbox)).setChecked(true);
		// Two backs lead from the settings to My Events, where the event is opened again; until
		// waits for a screen with a drawer layout.
		app.host.back().back().clickRow(app.myEvents(), "Safety Summit 2026").until("the main screen", new AppHost.Condition() {
			public boolean holds() {
				return app.host.top().findViewById(R.id.drawerLayout) != null;
			}
		});
		DrawerLayout drawer = (DrawerLayout) app.host.top().findViewById(R.id.drawerLayout);
		assertTrue(drawer.isDrawerOpen(app.host.top().findViewById(R.id.drawerListView)));
	}

	/** An older log file, as the app's logger leaves it. */
	private static void writeLog(File log, long time) throws Exception {
		// mkdirs creates the logs folder if it does not exist yet.
		log.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(log);
		out.write("INFO QMApplication - started\n".getBytes("UTF-8"));
		out.close();
		// The last-modified time is set after writing, since writing would otherwise leave it at
		// the current time.
		log.setLastModified(time);
	}

	private Activity openDeveloperSettings() {
		app.openEvent("alice.martin@example.com", "alice2026");
		type(QMDeveloperTools.DEV_CONSOLE_UNLOCK_COMBINATION);
		return app.host.top(QMDeveloperSettingsFragmentActivity.class);
	}

	/** Presses the keys on the device, in order. */
	private void type(QMDeveloperTools.DEV_CONSOLE_KEYS[] keys) {
		// The screen is taken once, so every key goes to the activity that was on top when typing
		// began, even if a key opens another.
		Activity screen = app.host.top();
		for (QMDeveloperTools.DEV_CONSOLE_KEYS key : keys) {
			// Any key other than left is sent as the right D-pad key.
			int code = key == QMDeveloperTools.DEV_CONSOLE_KEYS.left ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
			// Each key is a down followed by an up, as a real press would be.
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		// Settling lets the settings activity come up once the combination is complete.
		app.host.settle();
	}
}
