/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Messages between the attendees of an event (the app's MessagingNetworkHelperImpl). The server keeps each message as a
 * "Messages" row of EventState, one a recipient (messageId, senderId, recipientId, subject, body, sentTime in unix
 * seconds, isMassMessage: to everyone, then recipientId is ""; seeded from userdata.json), and each e-mail it was asked
 * to send as an "EmailMessages" row (senderId, recipientId, email, subject, body):
 *   getMessages [token, vintage] -> {"inbox":[the rows to the attendee or to everyone], "outbox":[the rows he sent],
 *       "vintageTimestamp"}: the rows kept after the vintage, as Messages rows with the names of sender and recipient
 *   sendInAppMessage [token, [recipientAttendeeId, ..], subject, body] -> {}: a row for each recipient (his inbox and
 *       the sender's outbox)
 *   sendEmailMessage [token, [recipientAttendeeId, ..], subject, body] -> {}: an e-mail to each recipient's address
 * An unknown token, no recipient, a recipient who is not a published attendee taking messages (allowMessage; for an
 * e-mail, with an address) or an empty body is an error.
 */
package standin.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagingMethods {

	static final String MESSAGES = "Messages";
	static final String EMAIL_MESSAGES = "EmailMessages";

	private final DataStore store;

	public MessagingMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("getMessages", this::getMessages);
		dispatcher.register("sendInAppMessage", this::sendInAppMessage);
		dispatcher.register("sendEmailMessage", this::sendEmailMessage);
	}

	JSONObject getMessages(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		long since = request.getLong(1, 0);
		JSONArray inbox = new JSONArray();
		JSONArray outbox = new JSONArray();
		for (JSONObject message : state.getRows(MESSAGES)) {
			if (message.optLong(EventData.VINTAGE) <= since) {
				continue;
			}
			if (attendeeId.equals(message.optString("recipientId")) || "1".equals(message.optString("isMassMessage"))) {
				inbox.put(toClient(event, message));
			}
			if (attendeeId.equals(message.optString("senderId"))) {
				outbox.put(toClient(event, message));
			}
		}
		JSONObject result = new JSONObject();
		result.put("inbox", inbox);
		result.put("outbox", outbox);
		result.put("vintageTimestamp", String.valueOf(Math.max(since, state.getVintage())));
		return result;
	}

	JSONObject sendInAppMessage(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = store.getState(request.getAppId());
		for (JSONObject message : readMessages(request, false)) {
			message.put("messageId", "msg-" + (state.getRows(MESSAGES).size() + 1));
			message.put("sentTime", System.currentTimeMillis() / 1000);
			message.put("isMassMessage", "0");
			state.keepRow(MESSAGES, message);
		}
		return new JSONObject();
	}

	JSONObject sendEmailMessage(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = store.getState(request.getAppId());
		for (JSONObject message : readMessages(request, true)) {
			state.keepRow(EMAIL_MESSAGES, message);
		}
		return new JSONObject();
	}

	/** The message of the request, one for each recipient (senderId, recipientId, subject, body; email for an e-mail). */
	private List<JSONObject> readMessages(RpcRequest request, boolean byEmail) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		String senderId = store.getState(event.getEventId()).requireAttendeeId(request.getString(0));
		JSONArray recipientIds = request.getParams().optJSONArray(1);
		String body = request.getString(3);
		if (recipientIds == null || recipientIds.length() == 0) {
			throw new RpcException("A message needs a recipient.");
		}
		if (body == null || body.trim().length() == 0) {
			throw new RpcException("The message is empty.");
		}
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (int i = 0; i < recipientIds.length(); i++) {
			JSONObject recipient = event.findActiveRow(AccountMethods.ATTENDEES, "attendeeId", recipientIds.getString(i));
			if (recipient == null || !"1".equals(recipient.optString("publish")) || !"1".equals(recipient.optString("allowMessage"))
					|| (byEmail && recipient.optString("email").length() == 0)) {
				throw new RpcException("Attendee " + recipientIds.getString(i) + " does not take messages.");
			}
			JSONObject message = new JSONObject();
			message.put("senderId", senderId);
			message.put("recipientId", recipient.getString("attendeeId"));
			message.put("subject", request.getString(2) == null ? "" : request.getString(2));
			message.put("body", body);
			if (byEmail) {
				message.put("email", recipient.getString("email"));
			}
			messages.add(message);
		}
		return messages;
	}

	/** The kept message as the app gets it: Messages columns, the sender's and recipient's names, unread. */
	private static JSONObject toClient(EventData event, JSONObject message) throws JSONException {
		JSONObject row = new JSONObject();
		for (String column : new String[] { "messageId", "senderId", "recipientId", "subject", "body", "sentTime", "isMassMessage", EventData.QM_ACTIVE }) {
			row.put(column, message.opt(column));
		}
		row.put("senderName", fullName(event.findActiveRow(AccountMethods.ATTENDEES, "attendeeId", message.optString("senderId"))));
		row.put("recipientName", fullName(event.findActiveRow(AccountMethods.ATTENDEES, "attendeeId", message.optString("recipientId"))));
		row.put("isRead", "0");
		row.put("sortOrder", 0);
		row.put("qmTest", "0");
		return row;
	}

	/** "First Last", or "" for no attendee. */
	static String fullName(JSONObject attendee) {
		return attendee == null ? "" : (attendee.optString("firstName") + " " + attendee.optString("lastName")).trim();
	}
}
