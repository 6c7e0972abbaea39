/*
 * Checks the Speak Out wall as att-1. It shows the two posts already there, posts a new one
 * through the text dialog, and then deletes it. Only the attendee's own post offers a context
 * menu. waitForWall polls until the list has exactly the given number of rows, and each step waits
 * on it after a change.
 */
package com.dralatix.conference.speakouts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.qmactivity.QMEditTextDialogFragment;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakOutsTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void readsTheWallPostsAndDeletesMyOwn() throws Exception {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Speak Out");
		// The wall starts with two posts from the backend.
		waitForWall(2);
		shadowOf(app.host.top()).clickMenuItem(R.id.post);
		View dialog = app.host.settle().dialog(QMEditTextDialogFragment.class);
		((EditText) dialog.findViewById(R.id.editText)).setText("Who is going to the closing panel?");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForWall(3);
		// the newest first, posted now or a moment ago; the second is Chloe's
		String post = AppHost.rows(wall()).get(0);
		// The time part is "Now" or "N second(s) ago", depending on how long the wait took. The
		// regex expects two spaces after the name's separator.
		assertTrue(post, post.matches("Alice Martin \\|  (Now|\\d+ seconds? ago) \\| Who is going to the closing panel\\?"));

		// Clears the last dialog so the next check sees only a menu opened by the long click.
		ShadowAlertDialog.reset();
		longClick(1);
		// Row 1 is another attendee's post, so the long click opens no menu.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		longClick(0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The only action offered on one's own post is Delete.
		assertEquals(Arrays.asList("Delete"), AppHost.rows(menu.getListView()));
		shadowOf(menu).clickOnItem(0);
		waitForWall(2);
		// Row 2 of the table is expected to be the new post. Deleting marks it inactive with
		// qmActive "0" instead of removing the row.
		assertEquals("0", app.backend.getState(StandInApp.EVENT).getRows("SpeakOuts").get(2).getString("qmActive"));
	}

	/** Long-clicks the row of the wall: its context menu. */
	private void longClick(int position) {
		ListView wall = wall();
		// ListView children are only the visible rows, so the position is offset by the first
		// visible one.
		wall.showContextMenuForChild(wall.getChildAt(position - wall.getFirstVisiblePosition()));
		app.host.settle();
	}

	private ListView wall() {
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}

	private void waitForWall(final int speakOuts) {
		app.host.until(speakOuts + " speak-outs", new AppHost.Condition() {
			public boolean holds() {
				// Counts rows, so a wall that overshoots the number also keeps waiting.
				return AppHost.rows(wall()).size() == speakOuts;
			}
		});
	}
}
