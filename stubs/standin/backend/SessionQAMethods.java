/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Questions to the speakers of a session (the app's SessionQANetworkHelperImpl), kept as "SessionQuestions" rows of
 * EventState (eventId, attendeeId, question, time):
 *   submitPost [token, questionText, eventId] -> {}. An unknown token, an empty question, or a session that is unknown or
 *       takes no questions (Events.allowSessionQA) is an error.
 */
package standin.backend;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionQAMethods {

	static final String SESSION_QUESTIONS = "SessionQuestions";

	private final DataStore store;

	public SessionQAMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("submitPost", this::submitPost);
	}

	JSONObject submitPost(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		String question = request.getString(1) == null ? "" : request.getString(1).trim();
		JSONObject session = event.findActiveRow("Events", "eventId", request.getString(2));
		if (question.length() == 0) {
			throw new RpcException("The question is empty.");
		}
		if (session == null || !"1".equals(session.optString("allowSessionQA"))) {
			throw new RpcException("Session " + request.getString(2) + " takes no questions.");
		}
		JSONObject row = new JSONObject();
		row.put("eventId", session.getString("eventId"));
		row.put("attendeeId", attendeeId);
		row.put("question", question);
		row.put("time", System.currentTimeMillis() / 1000);
		state.keepRow(SESSION_QUESTIONS, row);
		return new JSONObject();
	}
}
