/*
 * Tests the Messages component of an event as a logged-in attendee. It covers reading inbox and
 * outbox with the count in the drawer row, and composing to attendees picked by the starts of
 * their names. It also covers sending by e-mail when the configuration sets messagingType to
 * email, and picking up new messages after fifteen minutes of looper time. Checks read both the
 * screen, through list() and drawerRow(), and the rows the backend keeps for the event. compose()
 * is the shared path: open the compose screen, pick recipients, fill subject and body, send, then
 * wait for the compose screen to leave the top.
 */
package com.dralatix.conference.messaging;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.messaging.view.compose.MessageComposeActivity;
import com.dralatix.conference.messaging.view.details.MessageDetailsActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void readsTheInboxAndOutboxAndOpensAMessage() {
		openMessages();
		// The message may not be listed yet when the component opens, so refreshUntil presses
		// refresh and waits for it.
		refreshUntil("Lunch on Thursday?");
		assertEquals("Messages | 2", drawerRow("Messages"));
		app.host.clickRow(list(), "Lunch on Thursday?").top(MessageDetailsActivity.class);
		String message = app.host.screen();
		assertTrue(message, message.contains("From: Ben Carter") && message.contains("Shall we meet at the Carter Logistics booth at noon?"));
		app.host.back();
		// Opening one message brings the drawer count from 2 to 1.
		assertEquals("Messages | 1", drawerRow("Messages"));
		shadowOf(app.host.top()).clickMenuItem(R.id.sent);
		app.host.settle();
		assertTrue(AppHost.rows(list()).toString(), AppHost.rows(list()).toString().contains("Chloe Nguyen | Your reporting slides"));
	}

	@Test
	public void sendsAMessageInAppToAttendeesPickedByName() throws Exception {
		openMessages();
		compose("Panel tomorrow", "See you at the closing panel.", "Ben", "Chl");
		List<JSONObject> messages = app.backend.getState(StandInApp.EVENT).getRows("Messages");
		// The event already holds three messages, as the e-mail test shows, so subList(3, ...)
		// keeps only the rows this test sent. There is one row per recipient, both from att-1.
		assertEquals("att-1 att-2 Panel tomorrow, att-1 att-3 Panel tomorrow", summary(messages.subList(3, messages.size())));
		shadowOf(app.host.top()).clickMenuItem(R.id.sent);
		app.host.settle();
		assertTrue(AppHost.rows(list()).toString(), AppHost.rows(list()).toString().contains("Ben Carter | Panel tomorrow"));
	}

	@Test
	public void sendsAMessageByEmailWhenTheEventSaysSo() throws Exception {
		app.launch();
		app.download("Safety Summit 2026");
		// The regex captures the Messaging component's self-closing tag without its "/>" as $1. It
		// then reopens the tag with a messagingType field set to email inside.
		app.configureEvent("(<component[^>]*name=\"Messaging\"[^>]*)/>", "$1><field key=\"messagingType\" value=\"email\"/></component>");
		app.openDownloadedEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Messages");
		compose("Booth visit", "Can I visit your booth at 3?", "Chl");
		// In e-mail mode the message is stored in EmailMessages with the recipient's address, and
		// Messages keeps only its three earlier rows.
		assertEquals("att-1 att-3 Booth visit chloe.nguyen@example.com",
				summary(app.backend.getState(StandInApp.EVENT).getRows("EmailMessages")) + " " + app.backend.getState(StandInApp.EVENT).getRows("EmailMessages").get(0).getString("email"));
		assertEquals(3, app.backend.getState(StandInApp.EVENT).getRows("Messages").size());
	}

	@Test
	public void receivesNewMessagesEveryFifteenMinutes() throws Exception {
		openMessages();
		// The new message exists only on the server; the app learns of it only when its periodic
		// check runs.
		app.backend.getState(StandInApp.EVENT).keepRow("Messages", new JSONObject(
				"{messageId: 'msg-9', senderId: 'att-5', recipientId: 'att-1', subject: 'Speaker room', body: 'Room C is free now.', sentTime: 1796910000}"));
		// Advances the main looper's clock by fifteen minutes so the scheduled check runs without
		// a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		app.host.until("the new message", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(list()).toString().contains("Elena Rossi | Speaker room");
			}
		});
		// The new unread message raises the drawer count from 2 to 3.
		assertEquals("Messages | 3", drawerRow("Messages"));
	}

	/** From the messages: writes a message to the attendees picked by the starts of their names and sends it. */
	private void compose(String subject, String body, String... names) {
		shadowOf(app.host.top()).clickMenuItem(R.id.compose);
		MessageComposeActivity compose = app.host.settle().top(MessageComposeActivity.class);
		// Each name is the start of an attendee's name, such as "Chl", given to pickAttendee with
		// the recipient search field.
		for (String name : names) {
			app.pickAttendee((AutoCompleteTextView) compose.findViewById(R.id.messageComposeRecipientSearch), name);
		}
		((EditText) compose.findViewById(R.id.messageComposeSubject)).setText(subject);
		((EditText) compose.findViewById(R.id.messageComposeBody)).setText(body);
		shadowOf(compose).clickMenuItem(R.id.send);
		// The send counts as done once the compose screen is no longer on top.
		app.host.until("the message to be sent", new AppHost.Condition() {
			public boolean holds() {
				return !(app.host.top() instanceof MessageComposeActivity);
			}
		});
	}

	/**
	 * Joins messages as "sender recipient subject", separated by ", ". optString gives empty text
	 * for a missing key, so an incomplete row still prints, and an empty list gives "".
	 */
	private static String summary(List<JSONObject> messages) {
		StringBuilder sb = new StringBuilder();
		for (JSONObject message : messages) {
			// The check sb.length() > 0 puts the separator before every entry but the first.
			sb.append(sb.length() > 0 ? ", " : "").append(message.optString("senderId")).append(' ').append(message.optString("recipientId"))
					.append(' ').append(message.optString("subject"));
		}
		return sb.toString();
	}

	private AppHost openMessages() {
		app.openEvent("alice.martin@example.com", "alice2026");
		return app.openComponent("Messages");
	}

	/** Refreshes the messages (menu) until the list shows the text. */
	private void refreshUntil(final String text) {
		shadowOf(app.host.top()).clickMenuItem(R.id.refresh);
		app.host.until("the messages", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(list()).toString().contains(text);
			}
		});
	}

	private ListView list() {
		// Searches for the list only under R.id.content, which keeps it apart from the drawer's
		// own list.
		return (ListView) app.host.top().findViewById(R.id.content).findViewById(R.id.listView);
	}

	/**
	 * Returns the first drawer row that starts with the title, such as "Messages | 2", or null if
	 * there is none. A longer title that begins with the same text would also match.
	 */
	private String drawerRow(String title) {
		for (String row : AppHost.rows((ListView) app.host.top().findViewById(R.id.drawerListView))) {
			if (row.startsWith(title)) {
				return row;
			}
		}
		return null;
	}
}
