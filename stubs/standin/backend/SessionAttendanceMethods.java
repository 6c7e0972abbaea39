/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Session attendance (the app's SessionAttendanceNetworkHelperImpl): the user checks in to a session with the
 * session's code (Events.checkInCode), from its QR code or typed. Each call names the user by the token login issued;
 * the check-ins are kept in EventState.
 *   getCheckedInEvents [token, attendeeId, locale] -> {"CheckedInEvents":[{sessionAttendanceLogId, eventId, attendeeId,
 *       note, tableName, qmActive}]}: the user's check-ins, with the fields of the app's MySessionAttendances
 *   sessionCheckIn [token, attendeeId, code, locale] -> {"event":{"title"}}: the active session whose checkInCode is the
 *       code (case ignored), the user checked in to it (once); an unknown code is an error
 */
package standin.backend;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionAttendanceMethods {

	static final String CHECK_INS = "CheckedInEvents";

	private final DataStore store;

	public SessionAttendanceMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("getCheckedInEvents", this::getCheckedInEvents);
		dispatcher.register("sessionCheckIn", this::sessionCheckIn);
	}

	JSONObject getCheckedInEvents(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = store.getState(store.requireEvent(request.getAppId()).getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		JSONArray checkIns = new JSONArray();
		for (JSONObject checkIn : state.getRows(CHECK_INS)) {
			if (checkIn.getString("attendeeId").equals(attendeeId)) {
				checkIns.put(checkIn);
			}
		}
		return new JSONObject().put(CHECK_INS, checkIns);
	}

	JSONObject sessionCheckIn(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		String code = request.getString(2) == null ? "" : request.getString(2).trim();
		for (JSONObject session : event.getRows("Events")) {
			if (!code.isEmpty() && code.equalsIgnoreCase(session.optString("checkInCode")) && "1".equals(session.optString(EventData.QM_ACTIVE))) {
				String eventId = session.getString("eventId");
				boolean checkedIn = false;
				for (JSONObject checkIn : state.getRows(CHECK_INS)) {
					checkedIn |= checkIn.getString("attendeeId").equals(attendeeId) && checkIn.getString("eventId").equals(eventId);
				}
				if (!checkedIn) {
					state.addLog(CHECK_INS, new JSONObject().put("sessionAttendanceLogId", "checkin-" + (state.getRows(CHECK_INS).size() + 1))
							.put("eventId", eventId).put("attendeeId", attendeeId).put("note", "").put("tableName", "Events").put(EventData.QM_ACTIVE, 1));
				}
				return new JSONObject().put("event", new JSONObject().put("title", session.optString("title")));
			}
		}
		throw new RpcException("No session has the check-in code " + code + ".");
	}
}
