package com.dralatix.conference.exhibitorcollateral;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.dralatix.conference.qrcode.QRCodeEntryActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sample event's briefcase ("My Briefcase") unlocks documents with a PIN or a QR code (codeType both). */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorCollateralTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void unlocksDocumentsWithAPin() throws Exception {
		openBriefcase().menu(R.id.codeEntry);
		((EditText) app.host.top().findViewById(R.id.codeEntryEditText)).setText("SM2026");
		app.host.top().findViewById(R.id.codeEntrySubmitButton).performClick();

		// Two rows: the document that needs no unlock, plus the one this PIN unlocked.
		assertEquals(Arrays.asList("ClearPath Course Calendar", "Sentinel Gas Detector Guide"), briefcaseOnceItShows(2));
		assertEquals("Documents unlocked", ShadowToast.getTextOfLatestToast());
		// The backend records the unlock under the attendee, so this PIN must map to exactly one
		// document id.
		assertEquals(Arrays.asList("doc-4"), app.backend.getState(StandInApp.EVENT).getUnlockedDocuments("att-1"));
	}

	@Test
	public void unlocksDocumentsWithAScannedQRCode() {
		// Registered before the screen opens, so the package manager can resolve the scan intent
		// when the button is clicked.
		installScanner();
		openBriefcase().menu(R.id.codeEntry);
		app.host.top(QRCodeEntryActivity.class).findViewById(R.id.codeEntryScanButton).performClick();
		Intent scanned = new Intent().putExtra("SCAN_RESULT", "SG2026").putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		// The scanner's reply is delivered to request code 0, carrying the SCAN_RESULT and
		// SCAN_RESULT_FORMAT extras that the scanning library reads.
		app.host.settle().deliverResult(0, Activity.RESULT_OK, scanned);

		assertEquals(Arrays.asList("ClearPath Course Calendar", "SafeGear Product Sheet"), briefcaseOnceItShows(2));
	}

	@Test
	public void refusesAWrongPin() throws Exception {
		openBriefcase().menu(R.id.codeEntry);
		((EditText) app.host.top().findViewById(R.id.codeEntryEditText)).setText("SM2025");
		app.host.top().findViewById(R.id.codeEntrySubmitButton).performClick();
		// A refusal shows only as a toast, so the test first waits for any toast and then compares
		// its text.
		app.host.until("the answer", new AppHost.Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});

		assertEquals("This code is not valid.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("ClearPath Course Calendar"), app.host.listRows());
		assertEquals(0, app.backend.getState(StandInApp.EVENT).getUnlockedDocuments("att-1").size());
	}

	@Test
	public void syncsTheDocumentsUnlockedElsewhere() throws Exception {
		openBriefcase();
		// The unlock is added on the backend only, after the screen is open, so only the sync menu
		// item can bring it onto the list.
		app.backend.getState(StandInApp.EVENT).addUnlockedDocument("att-1", "doc-3");
		app.host.menu(R.id.syncCodeList);

		assertEquals(Arrays.asList("ClearPath Course Calendar", "SafeGear Product Sheet"), briefcaseOnceItShows(2));
	}

	@Test
	public void searchesMyDocumentsAndOpensOne() throws Exception {
		// Unlocked before the briefcase opens, so it shows two documents from the start.
		app.backend.getState(StandInApp.EVENT).addUnlockedDocument("att-1", "doc-4");
		openBriefcase();
		briefcaseOnceItShows(2);

		assertEquals(Arrays.asList("Sentinel Gas Detector Guide"), app.search("monitoring"));
		app.host.clickListRow("Sentinel Gas Detector Guide");
		app.host.until("the document viewer", new AppHost.Condition() {
			public boolean holds() {
				// Opening a document hands it to the device as a view intent, so the test waits
				// for that intent rather than for a new screen.
				return Intent.ACTION_VIEW.equals(app.host.lastDeviceIntent().getAction());
			}
		});
		assertEquals("application/pdf", app.host.lastDeviceIntent().getType());
	}

	@Test
	public void searchFindsTheDocumentsFreeToAll() {
		openBriefcase();
		briefcaseOnceItShows(1);

		assertEquals(Arrays.asList("ClearPath Course Calendar"), app.search("calendar"));
	}

	private AppHost openBriefcase() {
		return app.openComponent("alice.martin@example.com", "alice2026", "My Briefcase");
	}

	/** The rows of the briefcase, once it shows that many. */
	private java.util.List<String> briefcaseOnceItShows(final int count) {
		app.host.until("the briefcase's " + count + " documents", new AppHost.Condition() {
			public boolean holds() {
				// The list may not exist yet when the screen first appears, hence the null check
				// before counting rows.
				return app.host.list() != null && AppHost.rows(app.host.list()).size() == count;
			}
		});
		return AppHost.rows(app.host.list());
	}

	/** The Barcode Scanner app on the device, which zxing's IntentIntegrator looks for. */
	private static void installScanner() {
		// The action and the default category must match the scan request, so the shadow package
		// manager has an activity to resolve that request to.
		Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(scan, scanner);
	}
}
