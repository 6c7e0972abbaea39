package com.dralatix.conference.gamification;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.gamification.view.GameLeaderboardFragmentActivity;
import com.dralatix.conference.gamification.view.GameListFragmentActivity;
import com.dralatix.conference.gamification.view.QRZoneFragmentActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game (Safety Quest in the main menu): its screens, instructions and dates; points for the codes of the QR Zone
 * and for the actions the app reports; the quiz; the leaderboard. The stand-in server scores from GameActivitys.
 */
@RunWith(RobolectricTestRunner.class)
public class GamificationTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void showsTheGameWithItsInstructionsAndDates() {
		openGame();
		String screen = app.host.screen();
		// The list's rows, in the order the game lists them.
		assertEquals("[QR Zone, Quiz, Leaderboard]", AppHost.rows(list()).toString());
		assertTrue(screen, screen.contains("Find the QR codes"));
		assertTrue(screen, screen.contains("From Wed, Dec 9, 8:00 AM to Sat, Dec 12, 5:00 PM."));
		// the notes' instruction shows as the event has My Notes
		assertTrue(screen, screen.contains("Take notes"));
	}

	@Test
	public void earnsPointsWithAScannedCode() throws Exception {
		openGame();
		app.host.clickRow(list(), "QR Zone");
		// The number of dialogs shown so far, taken before scanning, so only the game's answer
		// raises it.
		int shown = ShadowAlertDialog.getShownDialogs().size();
		app.scan(app.host.top(QRZoneFragmentActivity.class).findViewById(R.id.codeEntryScanButton), "GOLD-BOOTH");
		waitForDialogs(shown + 1);
		assertEquals("You found the Gold booth: 50 points.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// One score was recorded, worth 50 points.
		assertEquals(50, scores().get(0).getInt("points"));
	}

	@Test
	public void aCodePastItsCapGetsTheCapText() throws Exception {
		openGame();
		app.host.clickRow(list(), "QR Zone");
		int shown = ShadowAlertDialog.getShownDialogs().size();
		// The same code is entered three times and each answer is waited for in turn; the third
		// answer is the cap dialog.
		for (int i = 1; i <= 3; i++) {
			app.enterCode("safety-walk");
			waitForDialogs(shown + i);
		}
		AlertDialog capReached = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("That's all for today", shadowOf(capReached).getTitle());
		// Only two scores were recorded, so the third entry, past the cap, earned nothing.
		assertEquals(2, scores().size());
	}

	@Test
	public void anUnknownCodeIsRefused() throws Exception {
		openGame();
		app.host.clickRow(list(), "QR Zone");
		app.enterCode("NOT-A-CODE");
		// An unknown code is refused with a toast, not a dialog.
		app.host.untilToast("This code is not valid.");
		assertTrue(scores().isEmpty());
	}

	@Test
	public void savingAnExhibitorEarnsPoints() throws Exception {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Exhibitors");
		// The exhibitor is reached through the All group.
		app.host.clickRow(list(), "All");
		app.host.clickRow(list(), "SafeGear Inc.");
		// menu returns the host, so untilToast waits for the points toast that the save triggers.
		app.host.menu(R.id.myExhibitorsToggle).untilToast("Exhibitor saved: 10 points.");
		assertEquals("ga-4", scores().get(0).getString("gameActivityId"));
	}

	@Test
	public void takesTheQuiz() throws Exception {
		openGame();
		app.host.clickRow(list(), "Quiz");
		app.host.clickRow(list(), "Safety Quiz");
		app.host.click("Report it");
		app.host.menu(R.id.submit).untilToast("Thanks for taking the Safety Quiz: 100 points.");
		List<JSONObject> answers = app.backend.getState(StandInApp.EVENT).getRows("SurveyResponses");
		JSONObject answer = answers.get(answers.size() - 1);
		// The answer is stored as a question id plus an answer id; the option clicked maps to
		// sa-quiz-1.
		assertEquals("sq-quiz-1 sa-quiz-1", answer.getString("surveyQuestionId") + " " + answer.getString("surveyAnswerId"));
		assertEquals("ga-6", scores().get(0).getString("gameActivityId"));
	}

	@Test
	public void searchesTheLeaderboard() throws Exception {
		// A score of 50 for another attendee is added first, so the signed-in attendee ranks
		// second with 0 points.
		app.backend.getState(StandInApp.EVENT).addGameScore(new JSONObject().put("attendeeId", "att-3").put("gameActivityId", "ga-1")
				.put("points", 50).put("day", "2026-12-09"));
		openGame();
		app.host.top().findViewById(R.id.gameLeaderboardButton).performClick();
		app.host.settle().until("the leaderboard", new AppHost.Condition() {
			public boolean holds() {
				// Five rows mean the leaderboard has loaded, so the test waits for that count
				// instead of reading at once.
				return AppHost.rows(leaderboard()).size() == 5;
			}
		});
		assertEquals("1 | Chloe Nguyen | 50", AppHost.rows(leaderboard()).get(0));
		assertTrue(app.host.screen().contains("Rank: 2"));

		((EditText) app.host.top().findViewById(R.id.leaderboardSearchEditText)).setText("mart");
		app.host.click("Search").until("the search", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(leaderboard()).size() == 1;
			}
		});
		assertEquals("2 | Alice Martin | 0", AppHost.rows(leaderboard()).get(0));
	}

	private void openGame() {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Safety Quest").top(GameListFragmentActivity.class);
	}

	private ListView list() {
		return (ListView) app.host.top().findViewById(R.id.listView);
	}

	private ListView leaderboard() {
		return (ListView) app.host.top(GameLeaderboardFragmentActivity.class).findViewById(R.id.leaderboardListView);
	}

	/** Waits until that many dialogs have been shown: the QR Zone shows the game's answer to a code in one. */
	private void waitForDialogs(final int count) {
		app.host.until("the game's answer", new AppHost.Condition() {
			public boolean holds() {
				// The check uses >= rather than ==, so an extra dialog shown in the meantime does
				// not stall the wait.
				return ShadowAlertDialog.getShownDialogs().size() >= count;
			}
		});
	}

	private List<JSONObject> scores() throws Exception {
		return app.backend.getState(StandInApp.EVENT).getGameScores();
	}
}
