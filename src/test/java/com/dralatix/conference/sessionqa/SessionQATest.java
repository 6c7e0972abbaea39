/*
 * Checks the Ask the Speaker component: only sessions that take questions are listed or found by
 * search, and a question sent from a session's screen reaches the backend. ask() types and sends a
 * question, then waits for the question screen to close. lastQuestion() reads the newest
 * SessionQuestions row as session id, attendee id and text. That single string shows the session,
 * the asker (att-1) and the wording were all kept.
 */
package com.dralatix.conference.sessionqa;

import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.sessionqa.view.details.SessionQADetailsActivity;
import com.dralatix.conference.sessionqa.view.search.SessionQASearchActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionQATest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void sendsAQuestionAboutASessionThatTakesQuestions() throws Exception {
		openSessionQA();
		// The session list sits inside the content frame, so the lookup goes through R.id.content
		// first.
		ListView sessions = (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
		// titles() cuts each row down to its title, so the times and places in the rows do not
		// affect the comparison.
		assertEquals(Arrays.asList("Opening Keynote: Safety by Design", "Incident Reporting That Works", "Human Factors in Operations",
				"Closing Panel: The Next Decade of Safety"), titles(AppHost.rows(sessions)));
		app.host.clickRow(sessions, "Incident Reporting That Works");
		ask("How do you keep near-miss reports anonymous?");
		// ses-103 is the session clicked above, and att-1 is the signed-in attendee.
		assertEquals("ses-103 att-1 How do you keep near-miss reports anonymous?", lastQuestion());
	}

	@Test
	public void searchesTheSessionsThatTakeQuestions() throws Exception {
		openSessionQA();
		shadowOf(app.host.top()).clickMenuItem(R.id.search);
		SessionQASearchActivity search = app.host.settle().top(SessionQASearchActivity.class);
		((EditText) search.findViewById(R.id.searchEditText)).setText("safety");
		// final so the anonymous Condition below can read it.
		final ListView found = (ListView) search.findViewById(R.id.listView);
		// Results arrive after the text changes, so the test waits for at least one row.
		app.host.until("the sessions found", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(found).size() > 0;
			}
		});
		assertEquals(Arrays.asList("Opening Keynote: Safety by Design", "Closing Panel: The Next Decade of Safety"), AppHost.rows(found));
		// The row is picked by the start of its title, not the full text.
		app.host.clickRow(found, "Closing Panel");
		ask("What will change most by 2036?");
		// ses-203 is the closing panel picked from the search results.
		assertEquals("ses-203 att-1 What will change most by 2036?", lastQuestion());
	}

	private AppHost openSessionQA() {
		app.openEvent("alice.martin@example.com", "alice2026");
		return app.openComponent("Ask the Speaker");
	}

	/** On a session's question screen: types the question and sends it. */
	private void ask(String question) {
		SessionQADetailsActivity details = app.host.top(SessionQADetailsActivity.class);
		((EditText) details.findViewById(R.id.questionAndAnswerEditText)).setText(question);
		shadowOf(details).clickMenuItem(R.id.send);
		// The question screen closes once sending is done, which is the point where the backend
		// holds the question.
		app.host.until("the question to be sent", new AppHost.Condition() {
			public boolean holds() {
				return !(app.host.top() instanceof SessionQADetailsActivity);
			}
		});
	}

	private String lastQuestion() throws Exception {
		List<JSONObject> questions = app.backend.getState(StandInApp.EVENT).getRows("SessionQuestions");
		// The newest question is taken to be the last row of the table.
		JSONObject question = questions.get(questions.size() - 1);
		return question.getString("eventId") + " " + question.getString("attendeeId") + " " + question.getString("question");
	}

	/**
	 * Changes the given list in place and returns it. Each row keeps only the text before its
	 * first " | ", so "A | 9:00 AM" becomes "A", and a row without the separator stays whole.
	 */
	private static List<String> titles(List<String> rows) {
		for (int i = 0; i < rows.size(); i++) {
			rows.set(i, rows.get(i).split(" \\| ")[0]);
		}
		return rows;
	}
}
