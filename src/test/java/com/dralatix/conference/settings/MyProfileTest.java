/*
 * Checks the My Profile screen opened from the drawer. Edits and privacy switches are saved with
 * the menu's save item and must show up in the backend's profile for att-1. A profile kept on the
 * server must come back with the login, and the photo can be replaced and removed. Fields are
 * found by the text they currently show, and switches by the row that holds them.
 */
package com.dralatix.conference.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void editsMyFieldsAndTheServerKeepsThem() throws Exception {
		openMyProfile();
		// The title field is found by its current value and then overwritten.
		field("Safety Manager").setText("Head of Safety");
		save();
		assertEquals("Your profile has been saved.", ShadowToast.getTextOfLatestToast());
		// keptProfile() reads the server's copy, so this proves the save reached the backend.
		assertEquals("Head of Safety", keptProfile().getString("title"));
	}

	@Test
	public void setsMyPrivacy() throws Exception {
		openMyProfile();
		// Each privacy row holds its own switch under the shared id myProfileToggle.
		toggle(R.id.myProfileAllowMessageRow).setChecked(false);
		toggle(R.id.myProfileDisplayPhoneRow).setChecked(true);
		save();
		JSONObject kept = keptProfile();
		// Switches are stored as the strings "0" and "1". Email was not touched, so it keeps its
		// value of "1".
		assertEquals("0", kept.getString("allowMessage"));
		assertEquals("1", kept.getString("allowEmail"));
		assertEquals("1", kept.getString("allowPhone"));
	}

	@Test
	public void theLoginReturnsTheKeptProfile() throws Exception {
		// kept from an earlier session on another device
		app.backend.getState(StandInApp.EVENT).updateProfile("att-1", new JSONObject("{\"title\":\"Head of Safety\",\"allowPhone\":\"1\"}"));
		openMyProfile();
		// Finding a field that shows the server's title proves the login profile filled the form.
		assertNotNull(field("Head of Safety"));
		assertTrue(toggle(R.id.myProfileDisplayPhoneRow).isChecked());
	}

	@Test
	public void changesAndRemovesMyPhoto() throws Exception {
		openMyProfile();
		photoOption(0);
		Intent picked = new Intent().setData(Uri.fromFile(new File("stubs/standin/backend/data/safety2026/artifacts/thumbnail.png").getAbsoluteFile()));
		// Answers the gallery request made by option 0 with a picked image file.
		app.host.deliverResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, picked);
		app.host.idle(2000).settle();
		String photoUrl = keptProfile().getString("largeImageUrl");
		// The uploaded photo's address must sit under the backend's photo path for this event.
		assertTrue(photoUrl, photoUrl.startsWith(app.backend.getBaseUrl() + "/photos/safety2026/"));

		photoOption(2);
		app.host.idle(1000).settle();
		// Removing the photo stores an empty address instead of deleting the field.
		assertEquals("", keptProfile().getString("largeImageUrl"));
	}

	private void openMyProfile() {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.host.clickRow((ListView) app.host.top().findViewById(R.id.drawerListView), "My Profile");
	}

	private void save() {
		// clickMenuItem returns false if the item was not handled, so the test fails when there is
		// no save item.
		assertTrue(shadowOf(app.host.top()).clickMenuItem(R.id.save));
		app.host.idle(1000).settle();
	}

	/** Clicks the photo row and the option of the dialog it opens (0 gallery, 1 camera, 2 remove). */
	private void photoOption(int option) {
		View row = app.host.top().findViewById(R.id.myProfilePhotoImageView);
		// Climbs from the photo to the child of the info view that contains it, which is the row
		// that takes the click.
		while (((View) row.getParent()).getId() != R.id.myProfileInfoView) {
			row = (View) row.getParent();
		}
		row.performClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		// The option index picks the dialog item, as the doc comment lists.
		shadowOf(options).clickOnItem(option);
		app.host.settle();
	}

	private JSONObject keptProfile() throws Exception {
		return app.backend.getState(StandInApp.EVENT).getProfile("att-1");
	}

	private EditText field(String text) {
		// Returns null when no view shows the text, so a missing value surfaces as a null field.
		return (EditText) find(app.host.top().findViewById(R.id.myProfileInfoView), text);
	}

	private CompoundButton toggle(int rowId) {
		return (CompoundButton) app.host.top().findViewById(rowId).findViewById(R.id.myProfileToggle);
	}

	/** The first view below the view that shows the text. */
	private static View find(View view, String text) {
		// Depth-first and parent before children, so the first match in layout order wins.
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
			return view;
		}
		// The loop condition also stops at once for views that are not groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
