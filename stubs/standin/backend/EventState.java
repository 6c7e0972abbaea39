/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * What the server keeps in memory for one appId (an event, or the container): the tokens it issued at login, each
 * attendee's schedule (seeded from data/<eventId>/userdata.json), the devices registered for push, the photo upload
 * tickets handed out, and the error logs, analytics marks and password reminders the app sent. Tests read it through StandInBackend.getState.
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
	private final Map<String, String> uploaderByTicket = new HashMap<String, String>();

	EventState(File userData) throws IOException, JSONException {
		if (userData != null && userData.isFile()) {
			JSONArray schedules = JsonUtil.read(userData).optJSONArray("MySchedules");
			for (int i = 0; schedules != null && i < schedules.length(); i++) {
				addToSchedule(schedules.getJSONObject(i));
			}
		}
	}

	/** Issues a new token for the attendee and remembers it. */
	public synchronized String issueToken(String attendeeId) {
		return issue(attendeeIdByToken, attendeeId);
	}

	/** @return the attendee the token was issued to, or null */
	public synchronized String getAttendeeId(String token) {
		return attendeeIdByToken.get(token);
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

	/** Hands the attendee a one-time ticket for a photo upload. */
	public synchronized String issueUploadTicket(String attendeeId) {
		return issue(uploaderByTicket, attendeeId);
	}

	/** @return the attendee the upload ticket was issued to, or null; the ticket is used up */
	public synchronized String useUploadTicket(String ticket) {
		return uploaderByTicket.remove(ticket);
	}

	/** A new random key, kept in the map with the attendee it was issued to. */
	private static String issue(Map<String, String> attendeeIdByKey, String attendeeId) {
		String key = UUID.randomUUID().toString().replace("-", "");
		attendeeIdByKey.put(key, attendeeId);
		return key;
	}
}
