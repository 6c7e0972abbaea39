/*
 * Drives the app's survey and live-poll screens through the rule's app host, checking both the
 * list rows and the answers the backend records for the test attendee. Each test opens a component
 * from the drawer and picks a row, ticks answers by their visible text, fills the open-ended
 * question and submits through the details screen's menu. myResponses reads the backend's
 * SurveyResponses rows, so assertions see what reached the server rather than what the screen
 * shows. The static answer and submit take the host as an argument instead of using the rule's
 * field.
 */
package com.dralatix.conference.surveys;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.surveys.view.details.SurveyDetailsActivity;
import com.dralatix.conference.surveys.view.details.SurveyOpenEndedQuestionActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurveysTest {

	/**
	 * The JUnit rule gives each test its own app host and backend, reached as app.host and
	 * app.backend.
	 */
	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void answersASurveyAndSubmitsItOnce() throws Exception {
		open("Surveys");
		app.host.clickRow(list(), "Summit Experience");
		answerAll();
		submit();
		// Rows read as the title and status joined by " | ", so a completed submission ends the
		// row in Completed.
		assertEquals("Summit Experience | Completed", row("Summit Experience"));
		// One pair per recorded answer: q-2 appears twice because two check boxes were ticked, and
		// the open question's pair carries the typed text.
		assertEquals("q-1=a-2, q-2=a-4, q-2=a-5, q-3=A drone inspection workshop", myResponses());
		// Opening a completed survey again does not reach its details: the main drawer activity
		// stays on top.
		app.host.clickRow(list(), "Summit Experience");
		assertEquals("MainDrawerFragmentActivity", app.host.top().getClass().getSimpleName());
	}

	@Test
	public void submitsOfflineAndSendsTheQueuedSurveyWhenBackOnline() throws Exception {
		open("Surveys");
		// The current network is saved so it can be restored later, then cleared so the app sees
		// no connection while submitting.
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		ShadowConnectivityManager connectivity = shadowOf(manager);
		connectivity.setActiveNetworkInfo(null);
		app.host.clickRow(list(), "Summit Experience");
		answerAll();
		submit();
		// Offline, the survey is marked Pending and nothing reaches the backend.
		assertEquals("Summit Experience | Pending", row("Summit Experience"));
		assertEquals("", myResponses());
		// With the network restored, the test leaves and returns to the screen, then waits until
		// the row turns Completed.
		connectivity.setActiveNetworkInfo(network);
		app.host.leaveAndReturn();
		app.host.until("the survey to be sent", new AppHost.Condition() {
			public boolean holds() {
				return "Summit Experience | Completed".equals(row("Summit Experience"));
			}
		});
		assertEquals("q-1=a-2, q-2=a-4, q-2=a-5, q-3=A drone inspection workshop", myResponses());
	}

	@Test
	public void refusesASurveyWhoseRequiredQuestionIsLeftEmpty() throws Exception {
		open("Surveys");
		app.host.clickRow(list(), "Summit Experience");
		// Only a rating and one track are ticked; the required open question stays empty.
		answer("Excellent", "Emergency Response");
		submit();
		assertEquals("Please answer all the required questions (marked *).", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		app.host.top(SurveyDetailsActivity.class);
		assertEquals("", myResponses());
	}

	@Test
	public void votesInALivePoll() throws Exception {
		open("Live Polls");
		app.host.clickRow(list(), "Keynote Live Poll");
		answer("Fire");
		// The vote is sent from the question's own button; the wait ends once that button shows
		// Voted and is disabled.
		final Button vote = (Button) app.host.top().findViewById(R.id.surveyQuestionVoteButton);
		vote.performClick();
		app.host.until("the vote", new AppHost.Condition() {
			public boolean holds() {
				return vote.getText().toString().equals("Voted") && !vote.isEnabled();
			}
		});
		assertEquals("q-5=a-10", myResponses());
		app.host.back();
		// Live poll rows also carry their session between the title and the status.
		assertEquals("Keynote Live Poll | Opening Keynote: Safety by Design | Completed", row("Keynote Live Poll"));
	}

	private AppHost open(String component) {
		app.openEvent("alice.martin@example.com", "alice2026");
		return app.openComponent(component);
	}

	/** The row of the list that starts with the title, or null. */
	private String row(String title) {
		// Returns the first match by prefix, so a title that starts another row's text matches
		// whichever row comes first.
		for (String row : AppHost.rows(list())) {
			if (row.startsWith(title)) {
				return row;
			}
		}
		return null;
	}

	private ListView list() {
		// The list lives in the content frame of whichever activity is on top, so it is looked up
		// again on each call rather than kept.
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}

	/** On the survey Summit Experience: rates it Good, ticks two tracks and answers the open question. */
	private void answerAll() {
		answer("Good", "Process Safety", "Human Factors");
		answerOpenQuestion("A drone inspection workshop");
	}

	/** Alice's answers the server has: question=answer, ... */
	private String myResponses() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (JSONObject response : app.backend.getState(StandInApp.EVENT).getRows("SurveyResponses")) {
			if (response.getString("attendeeId").equals("att-1")) {
				// The separator is added only after the first pair; the answer id and the answer
				// text are appended back to back with nothing between them.
				sb.append(sb.length() > 0 ? ", " : "").append(response.getString("surveyQuestionId")).append('=')
						.append(response.getString("surveyAnswerId")).append(response.getString("answer"));
			}
		}
		return sb.toString();
	}

	private void answer(String... texts) {
		answer(app.host, texts);
	}

	/** On a survey: ticks the radio buttons and check boxes that show the texts. */
	public static void answer(AppHost host, String... texts) {
		for (String text : texts) {
			// The search is limited to CompoundButton views under the questions area, so other
			// views with the same text are not matched.
			AppHost.find(host.top().findViewById(R.id.surveyDetailsQuestions), CompoundButton.class, text).performClick();
		}
	}

	/** On the survey: opens its open-ended question and answers it. */
	private void answerOpenQuestion(String text) {
		// Every touchable in the questions area that is not a radio button or check box is
		// clicked, which is how the open-ended question's screen gets opened.
		for (View v : app.host.top().findViewById(R.id.surveyDetailsQuestions).getTouchables()) {
			if (!(v instanceof CompoundButton)) {
				v.performClick();
			}
		}
		// Settling lets the new activity come up before it is asked for on top.
		SurveyOpenEndedQuestionActivity question = app.host.settle().top(SurveyOpenEndedQuestionActivity.class);
		((EditText) question.findViewById(R.id.commentEditText1)).setText(text);
		question.findViewById(R.id.okButton).performClick();
		// Settling after OK lets the app return to the survey details before the caller submits.
		app.host.settle();
	}

	private void submit() {
		submit(app.host);
	}

	/** On a survey: submits it. */
	public static void submit(AppHost host) {
		// Submit is a menu item of the details activity, clicked through Robolectric's activity
		// shadow instead of a visible button.
		shadowOf(host.top(SurveyDetailsActivity.class)).clickMenuItem(R.id.submit);
		// Idling then settling lets the submission's work finish before the caller asserts on the
		// list or the backend.
		host.idle(1000).settle();
	}
}
