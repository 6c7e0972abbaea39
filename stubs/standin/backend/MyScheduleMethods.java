/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Each attendee's schedule (the app's MyScheduleNetworkHelperImpl), kept in EventState; the token is the one login issued:
 *   getMySchedule [token, attendeeId, locale] -> {"MySchedules":[the attendee's rows]}
 *   AddRemoveMySchedule [token, eventId, "Event", "add"|"remove"] -> {}; "add" puts a row for an active session (title,
 *       date and times from Events, createdBy the attendee, userAdded 1), "remove" takes it out; adding a session that is
 *       already in the schedule, or removing one that is not, is an error
 */
package standin.backend;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScheduleMethods {

	static final String EVENTS = "Events";
	static final String EVENT_TYPE = "Event";

	private final DataStore store;

	public MyScheduleMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("getMySchedule", this::getMySchedule);
		dispatcher.register("AddRemoveMySchedule", this::addRemoveMySchedule);
	}

	JSONObject getMySchedule(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = store.getState(store.requireEvent(request.getAppId()).getEventId());
		String attendeeId = requireAttendee(state, request);
		String asked = request.getString(1);
		if (asked != null && !asked.equals(attendeeId)) {
			throw new RpcException("You can only see your own schedule.");
		}
		return new JSONObject().put("MySchedules", new JSONArray(state.getSchedule(attendeeId)));
	}

	JSONObject addRemoveMySchedule(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = requireAttendee(state, request);
		String eventId = request.getString(1);
		String action = request.getString(3);
		if (!EVENT_TYPE.equals(request.getString(2))) {
			throw new RpcException("Only sessions can be added to My Schedule, not: " + request.getString(2));
		}
		if ("remove".equals(action)) {
			if (!state.removeFromSchedule(attendeeId, String.valueOf(eventId), EVENT_TYPE)) {
				throw new RpcException("This session is not in your schedule.");
			}
			return new JSONObject();
		}
		if (!"add".equals(action)) {
			throw new RpcException("Unknown action: " + action);
		}
		JSONObject session = findActive(event, EVENTS, "eventId", eventId);
		if (session == null) {
			throw new RpcException("Unknown session: " + eventId);
		}
		for (JSONObject row : state.getSchedule(attendeeId)) {
			if (eventId.equals(row.optString("objectId")) && EVENT_TYPE.equals(row.optString("objectType"))) {
				throw new RpcException("This session is already in your schedule.");
			}
		}
		JSONObject row = new JSONObject();
		row.put("myScheduleId", "ms-" + attendeeId + "-" + eventId);
		row.put("objectId", eventId);
		row.put("objectType", EVENT_TYPE);
		row.put("attendeeId", attendeeId);
		row.put("title", session.optString("title"));
		row.put("date", session.optString("eventDate"));
		row.put("startTime", session.optString("startTime"));
		row.put("endTime", session.optString("endTime"));
		row.put("createdBy", attendeeId);
		row.put("userAdded", "1");
		state.addToSchedule(row);
		return new JSONObject();
	}

	/** The attendee the token (params[0]) was issued to; an unknown token is an error. */
	static String requireAttendee(EventState state, RpcRequest request) throws RpcException {
		String attendeeId = state.getAttendeeId(request.getString(0));
		if (attendeeId == null) {
			throw new RpcException("Please log in again.");
		}
		return attendeeId;
	}

	/** The active row of the table whose column has the value, or null. */
	static JSONObject findActive(EventData event, String table, String column, String value) {
		for (JSONObject row : event.getRows(table)) {
			if (row.optString(column).equals(value) && "1".equals(row.optString(EventData.QM_ACTIVE))) {
				return row;
			}
		}
		return null;
	}
}
