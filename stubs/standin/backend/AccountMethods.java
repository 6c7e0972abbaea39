/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Logging on to an event (the app's LogonNetworkHelperImpl); the username is the attendee's e-mail:
 *   login [username, password, "", getUserInfo, sessionId, udid] -> {"token", "attendee":{Attendees columns, the
 *       profile the user changed over the data (ProfileMethods), allow*, publish and qmActive as "1" or "0"},
 *       "MySchedules":[the attendee's schedule rows]} (attendee and MySchedules only when getUserInfo is not false);
 *       a wrong username or password is an error
 *   forgetPassword [email] -> {} and a reminder recorded for that attendee; an unknown e-mail is an error
 */
package standin.backend;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountMethods {

	static final String ATTENDEES = "Attendees";

	private final DataStore store;

	public AccountMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("login", this::login);
		dispatcher.register("forgetPassword", this::forgetPassword);
	}

	JSONObject login(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		JSONObject attendee = findAttendee(event, request.getString(0));
		String password = request.getString(1);
		if (attendee == null || password == null || !password.equals(attendee.optString(DataStore.PASSWORD, null))) {
			throw new RpcException("The username or password is not correct.");
		}
		String attendeeId = attendee.getString("attendeeId");
		EventState state = store.getState(event.getEventId());

		JSONObject result = new JSONObject();
		result.put("token", state.issueToken(attendeeId));
		if (request.getBoolean(3, true)) {
			result.put("attendee", ProfileMethods.withProfile(event.toClient(ATTENDEES, attendee, store.getBaseUrl()), state));
			result.put("MySchedules", new JSONArray(state.getSchedule(attendeeId)));
		}
		return result;
	}

	JSONObject forgetPassword(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		String email = request.getString(0);
		JSONObject attendee = findAttendee(event, email);
		if (attendee == null) {
			throw new RpcException("No attendee is registered with the e-mail address " + email + ".");
		}
		store.getState(event.getEventId()).addPasswordReminder(attendee.getString("email"));
		return new JSONObject();
	}

	/** The active attendee whose e-mail is the given one (ignoring case), or null. */
	static JSONObject findAttendee(EventData event, String email) {
		if (email == null) {
			return null;
		}
		for (JSONObject attendee : event.getRows(ATTENDEES)) {
			if (email.trim().equalsIgnoreCase(attendee.optString("email")) && "1".equals(attendee.optString(EventData.QM_ACTIVE))) {
				return attendee;
			}
		}
		return null;
	}
}
