/*
 * Takes a user from the container's Find screen to an opened event whose content is in French. The
 * container XML gains a locales block before its analytics tag. Tapping the event's add button
 * then raises a language dialog, and the choice sets the download's language. Once the ready
 * marker file exists, the test finishes downloads, opens the event from My Events, logs in, and
 * checks that the drawer and agenda show French text.
 */
package com.dralatix.snap;

import android.view.View;
import android.widget.ListView;

import com.dralatix.conference.languages.LanguageSelectDialogFragment;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A container that offers a choice of languages: an event in several languages is downloaded in the one picked. */
@RunWith(RobolectricTestRunner.class)
public class EventLanguageTest {

	@Rule
	public StandInApp app = new StandInApp().withContainerXml(containerWithLocales());

	@Test
	public void anEventIsDownloadedInTheLanguagePicked() {
		app.launch();
		app.host.top().findViewById(R.id.FindLayout).performClick();
		final ListView catalogue = (ListView) app.host.top().findViewById(R.id.fargmentContainer).findViewById(R.id.listView);
		// The catalogue loads in the background, so its rows are polled until the event appears.
		app.host.until("the catalogue", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(catalogue).toString().contains("Safety Summit 2026");
			}
		});
		// Each row is built fresh from the adapter. The action button is clicked on every row that
		// shows the event's name.
		for (int i = 0; i < catalogue.getAdapter().getCount(); i++) {
			View row = catalogue.getAdapter().getView(i, null, catalogue);
			if (AppHost.texts(row).contains("Safety Summit 2026")) {
				row.findViewById(R.id.snapRowActionButton).performClick();
			}
		}
		app.host.settle();

		View dialog = app.host.dialog(LanguageSelectDialogFragment.class);
		ListView languages = (ListView) dialog.findViewById(android.R.id.list);
		// The dialog lists the name attributes of the locales block, in the order they are
		// declared.
		assertEquals("[English, Français]", AppHost.rows(languages).toString());
		app.host.clickRow(languages, "Français");
		app.host.until("the download", new AppHost.Condition() {
			public boolean holds() {
				// The download writes a ready file in the event's folder under the app data
				// directory, and the test waits for that file to exist.
				return new File(StandInApp.dataDir(), "events/" + StandInApp.EVENT + "/ready").exists();
			}
		});

		app.downloadsFinished();
		app.host.clickRow(app.myEvents(), "Safety Summit 2026");
		app.host.until("the log in", new AppHost.Condition() {
			public boolean holds() {
				return app.host.top().getClass().getSimpleName().equals("LoginActivity");
			}
		});
		app.logIn("alice.martin@example.com", "alice2026");
		app.host.until("the event's main screen", new AppHost.Condition() {
			public boolean holds() {
				return app.host.top().getClass().getSimpleName().equals("MainDrawerFragmentActivity");
			}
		});
		ListView drawer = (ListView) app.host.top().findViewById(R.id.drawerListView);
		// Programme is the French drawer label. If it is missing, the message prints every row.
		assertTrue(AppHost.rows(drawer).toString(), AppHost.rows(drawer).contains("Programme"));
		app.host.clickRow(drawer, "Programme");
		// An agenda title in French shows that the event's content came in the picked language,
		// not only its labels.
		assertTrue(app.host.screen(), app.host.screen().contains("Conférence d'ouverture : la sécurité dès la conception"));
	}

	/** The container the app ships, offering English and French. */
	private static String containerWithLocales() {
		// The block is inserted before the analytics tag so the rest of the stock container stays
		// unchanged.
		return StandInApp.containerXml().replace("<analytics/>", "<locales enabled=\"true\"><locale code=\"en_US\" name=\"English\"/>"
				+ "<locale code=\"fr_CA\" name=\"Français\"/></locales>\n\t<analytics/>");
	}
}
