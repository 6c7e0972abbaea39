/*
 * Adds a login-guarded Like-Minded component to the event's configuration and logs in through the
 * screen that the component requires. The test answers the survey and checks the ranked attendees
 * with their scores. It then messages the top match and checks the message stored on the server.
 * Next it retakes the survey from the Surveys component with other answers and checks that the
 * ranking is rebuilt: the top match drops to 25 and another attendee drops out. The private
 * until() waits for a screen by its simple class name, so screens need not be imported.
 */
package com.dralatix.conference.likeminded;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.messaging.view.compose.MessageComposeActivity;
import com.dralatix.conference.surveys.SurveysTest;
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
public class LikeMindedTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void takesTheSurveyAfterLoginAndMessagesAnAttendeeLikeMe() throws Exception {
		app.launch();
		app.download("Safety Summit 2026");
		// Rewrites the configuration by replacing the closing components tag, which inserts a
		// component with requireLogin="true"; opening the event must then lead to LoginActivity
		// first.
		app.configureEvent("</components>", "<component name=\"Like Minded\" id=\"65\" title=\"Like-Minded\" requireLogin=\"true\"/></components>");
		app.host.clickRow(app.myEvents(), "Safety Summit 2026");
		until("LoginActivity");
		app.logIn("alice.martin@example.com", "alice2026");
		until("SurveyDetailsActivity");
		SurveysTest.answer(app.host, "Energy", "Process Safety", "Human Factors");
		SurveysTest.submit(app.host);
		// The list belongs to the screen on top after submitting; its rows appear only once the
		// matches arrive, hence the wait below.
		final ListView list = (ListView) app.host.top().findViewById(R.id.listView);
		app.host.until("the attendees like me", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(list).size() > 0;
			}
		});
		// The expected rows are ordered by score, highest first: 100, 67, 25.
		assertEquals(Arrays.asList("Ben Carter | Operations Director | Carter Logistics | Score: 100",
				"Elena Rossi | Event Coordinator | Safety Summit | Score: 67", "Chloe Nguyen | Safety Analyst | Avanta Rail | Score: 25"),
				AppHost.rows(list));

		// getView(0, null, list) builds a fresh view of the first row, so the click reaches that
		// match's message button without depending on the list's layout.
		list.getAdapter().getView(0, null, list).findViewById(R.id.attendeeRowMessageButton).performClick();
		MessageComposeActivity compose = app.host.settle().top(MessageComposeActivity.class);
		assertEquals("To: Ben Carter", ((TextView) compose.findViewById(R.id.messageComposeRecipients)).getText().toString());
		((EditText) compose.findViewById(R.id.messageComposeBody)).setText("We answered alike: coffee at the break?");
		shadowOf(compose).clickMenuItem(R.id.send);
		until("QPFragmentActivity");
		// The last row of the server's Messages is the one just sent, whatever rows were there
		// before.
		List<JSONObject> messages = app.backend.getState(StandInApp.EVENT).getRows("Messages");
		assertEquals("att-2 We answered alike: coffee at the break?", messages.get(messages.size() - 1).getString("recipientId") + " "
				+ messages.get(messages.size() - 1).getString("body"));
		// Back from the screen reached after sending must land on the main drawer screen, where
		// the Surveys component is opened.
		app.host.back();
		until("MainDrawerFragmentActivity");

		// retaken from the surveys with other answers: the matches of the earlier answers go
		app.openComponent("Surveys").clickListRow("Like-Minded Profile");
		SurveysTest.answer(app.host, "Transport", "Human Factors");
		SurveysTest.submit(app.host);
		final ListView retaken = (ListView) app.host.top().findViewById(R.id.listView);
		// The wait looks for the new top score rather than any row, since a check for any row
		// would pass at once while the earlier matches are still shown.
		app.host.until("the attendees like me now", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(retaken).toString().contains("Chloe Nguyen | Safety Analyst | Avanta Rail | Score: 100");
			}
		});
		assertEquals(Arrays.asList("Chloe Nguyen | Safety Analyst | Avanta Rail | Score: 100", "Ben Carter | Operations Director | Carter Logistics | Score: 25"),
				AppHost.rows(retaken));
	}

	/**
	 * Holds when the top screen's simple class name equals the given one; a name that never comes
	 * up leaves the outcome to AppHost.until.
	 */
	private void until(final String screen) {
		app.host.until(screen, new AppHost.Condition() {
			public boolean holds() {
				return app.host.top().getClass().getSimpleName().equals(screen);
			}
		});
	}
}
