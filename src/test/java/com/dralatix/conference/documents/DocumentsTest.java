/*
 * Drives the Documents component as Alice: the list, opening a document, searching by title, and
 * the failure when the backend is stopped. Opening a document leads to a view intent for the
 * device. The first test waits for that intent, then checks its PDF type, and compares the file's
 * length with the data file the backend has for the event.
 */
package com.dralatix.conference.documents;

import android.content.Intent;

import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	@Rule
	public StandInApp app = new StandInApp();

	/** The exhibitors' documents are left to the Exhibitor Collateral component of the sample event. */
	@Test
	public void opensADocumentOfTheListByCategory() {
		AppHost host = app.openComponent("alice.martin@example.com", "alice2026", "Documents");
		assertEquals(Arrays.asList("Summit Programme", "Keynote Slides: Safety by Design"), host.listRows());

		host.clickListRow("Summit Programme");
		host.until("the document viewer", new AppHost.Condition() {
			public boolean holds() {
				return Intent.ACTION_VIEW.equals(app.host.lastDeviceIntent().getAction());
			}
		});
		Intent view = host.lastDeviceIntent();
		assertEquals("application/pdf", view.getType());
		File file = new File(view.getData().getPath());
		assertTrue(file.getName().endsWith(".pdf"));
		// A length equal to the backend's data file shows the whole document came down.
		assertEquals(new File("stubs/standin/backend/data/safety2026/documents/programme.pdf").length(), file.length());
	}

	@Test
	public void searchesDocumentsByTitle() {
		app.openComponent("alice.martin@example.com", "alice2026", "Documents");
		assertEquals(Arrays.asList("Keynote Slides: Safety by Design"), app.search("keynote"));
	}

	@Test
	public void tellsWhenTheDocumentCannotBeDownloaded() {
		AppHost host = app.openComponent("alice.martin@example.com", "alice2026", "Documents");
		// The backend stops only after the list is shown, so only the document download fails.
		app.backend.stop();
		host.clickListRow("Summit Programme").idle(1000).settle();

		assertEquals("The document could not be downloaded.", ShadowToast.getTextOfLatestToast());
		// No view intent was sent, and the user stays on the main screen with the toast.
		assertNotEquals(Intent.ACTION_VIEW, host.lastDeviceIntent().getAction());
		assertEquals("MainDrawerFragmentActivity", host.top().getClass().getSimpleName());
	}
}
