/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * What the server keeps in memory for one appId (an event, or the container): the tokens it issued at login, each
 * attendee's schedule (seeded from data/<eventId>/userdata.json), the devices registered for push, and the error logs,
 * analytics marks and password reminders the app sent, and the rows it keeps by kind for the attendees (messages,
 * speak-outs, survey responses, questions to speakers, ...; the first three seeded from userdata.json), each stamped with
 * the vintage at which it last changed. Tests read it through StandInBackend.getState.
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventState {

	private final Map<String, String> attendeeIdByToken = new HashMap<String, String>();
	private final Map<String, List<JSONObject>> scheduleByAttendeeId = new HashMap<String, List<JSONObject>>();
	private final Map<String, JSONObject> deviceByRegistrationId = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> loggedErrors = new ArrayList<JSONObject>();
	private final List<JSONObject> analyticsMarks = new ArrayList<JSONObject>();
	private final List<String> passwordReminders = new ArrayList<String>();
	/** The kinds of kept rows seeded from userdata.json. */
	private static final String[] SEEDED_KINDS = { MessagingMethods.MESSAGES, SpeakOutMethods.SPEAK_OUTS, SurveyMethods.SURVEY_RESPONSES };

	private final Map<String, List<JSONObject>> rowsByKind = new HashMap<String, List<JSONObject>>();
	private long vintage;

	EventState(File userData) throws IOException, JSONException {
		if (userData != null && userData.isFile()) {
			JSONObject data = JsonUtil.read(userData);
			JSONArray schedules = data.optJSONArray("MySchedules");
			for (int i = 0; schedules != null && i < schedules.length(); i++) {
				addToSchedule(schedules.getJSONObject(i));
			}
			for (String kind : SEEDED_KINDS) {
				JSONArray rows = data.optJSONArray(kind);
				for (int i = 0; rows != null && i < rows.length(); i++) {
					keepRow(kind, rows.getJSONObject(i));
				}
			}
		}
	}

	/** Issues a new token for the attendee and remembers it. */
	public synchronized String issueToken(String attendeeId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		attendeeIdByToken.put(token, attendeeId);
		return token;
	}

	/** @return the attendee the token was issued to, or null */
	public synchronized String getAttendeeId(String token) {
		return attendeeIdByToken.get(token);
	}

	/** @return the attendee the token was issued to; an unknown token is an error */
	public synchronized String requireAttendeeId(String token) throws RpcException {
		String attendeeId = attendeeIdByToken.get(token);
		if (attendeeId == null) {
			throw new RpcException("Please log in first.");
		}
		return attendeeId;
	}

	/** Copies of the attendee's MySchedules rows. */
	public synchronized List<JSONObject> getSchedule(String attendeeId) {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		List<JSONObject> schedule = scheduleByAttendeeId.get(attendeeId);
		if (schedule != null) {
			for (JSONObject row : schedule) {
				copies.add(JsonUtil.copy(row));
			}
		}
		return copies;
	}

	/** Adds a MySchedules row (with its attendeeId) to that attendee's schedule. */
	public synchronized void addToSchedule(JSONObject row) throws JSONException {
		JSONObject entry = JsonUtil.copy(row);
		if (!entry.has(EventData.QM_ACTIVE)) {
			entry.put(EventData.QM_ACTIVE, "1");
		}
		String attendeeId = entry.optString("attendeeId");
		List<JSONObject> schedule = scheduleByAttendeeId.get(attendeeId);
		if (schedule == null) {
			schedule = new ArrayList<JSONObject>();
			scheduleByAttendeeId.put(attendeeId, schedule);
		}
		schedule.add(entry);
	}

	public synchronized void registerDevice(String registrationId, JSONObject device) {
		deviceByRegistrationId.put(registrationId, JsonUtil.copy(device));
	}

	/** @return whether the device was registered */
	public synchronized boolean unregisterDevice(String registrationId) {
		return deviceByRegistrationId.remove(registrationId) != null;
	}

	/** Copies of the registered devices by registration id (fields as pushRegister sent them). */
	public synchronized Map<String, JSONObject> getDevices() {
		Map<String, JSONObject> copies = new LinkedHashMap<String, JSONObject>();
		for (Map.Entry<String, JSONObject> device : deviceByRegistrationId.entrySet()) {
			copies.put(device.getKey(), JsonUtil.copy(device.getValue()));
		}
		return copies;
	}

	public synchronized void addLoggedError(JSONObject error) {
		loggedErrors.add(JsonUtil.copy(error));
	}

	public synchronized List<JSONObject> getLoggedErrors() {
		return new ArrayList<JSONObject>(loggedErrors);
	}

	public synchronized void addAnalyticsMark(JSONObject mark) {
		analyticsMarks.add(JsonUtil.copy(mark));
	}

	public synchronized List<JSONObject> getAnalyticsMarks() {
		return new ArrayList<JSONObject>(analyticsMarks);
	}

	public synchronized void addPasswordReminder(String email) {
		passwordReminders.add(email);
	}

	/** The e-mail addresses a password reminder was sent to. */
	public synchronized List<String> getPasswordReminders() {
		return new ArrayList<String>(passwordReminders);
	}

	/** The vintage of the kept rows: the stamp of the latest change. */
	public synchronized long getVintage() {
		return vintage;
	}

	/** Keeps a copy of the row under its kind, stamped with a new vintage ("vintage"); qmActive is "1" unless given. */
	public synchronized JSONObject keepRow(String kind, JSONObject row) throws JSONException {
		JSONObject kept = JsonUtil.copy(row);
		if (!kept.has(EventData.QM_ACTIVE)) {
			kept.put(EventData.QM_ACTIVE, "1");
		}
		kept.put(EventData.VINTAGE, nextVintage());
		if (!rowsByKind.containsKey(kind)) {
			rowsByKind.put(kind, new ArrayList<JSONObject>());
		}
		rowsByKind.get(kind).add(kept);
		return JsonUtil.copy(kept);
	}

	/** Copies of the rows kept under the kind, in the order they were kept. */
	public synchronized List<JSONObject> getRows(String kind) {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		List<JSONObject> rows = rowsByKind.get(kind);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			copies.add(JsonUtil.copy(rows.get(i)));
		}
		return copies;
	}

	/**
	 * Puts the fields into the kept rows of the kind whose column has the value, and stamps them with a new vintage.
	 * @return how many rows changed
	 */
	public synchronized int changeRows(String kind, String column, String value, JSONObject fields) throws JSONException {
		int changed = 0;
		List<JSONObject> rows = rowsByKind.get(kind);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			if (value.equals(rows.get(i).optString(column, null))) {
				for (String key : JsonUtil.keys(fields)) {
					rows.get(i).put(key, fields.get(key));
				}
				rows.get(i).put(EventData.VINTAGE, nextVintage());
				changed++;
			}
		}
		return changed;
	}

	private long nextVintage() {
		vintage = Math.max(vintage + 1, System.currentTimeMillis() / 1000);
		return vintage;
	}
}
