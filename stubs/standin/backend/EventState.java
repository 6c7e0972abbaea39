/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * What the server keeps in memory for one appId (an event, or the container): the tokens it issued at login, each
 * attendee's schedule and the quick meetings with their invitees (seeded from data/<eventId>/userdata.json), the devices
 * registered for push, the photo upload tickets handed out, the error logs, analytics marks and password reminders the app sent, each attendee's
 * profile as the user changed it (fields and uploaded photos), the points scored in the game and the logs of
 * contacts exchanged, leads captured and sessions checked in to, and the rows it keeps by kind for the attendees
 * (messages, speak-outs, survey responses, questions to speakers, ...; the first three seeded from userdata.json), each
 * stamped with the vintage at which it last changed. Tests read it through StandInBackend.getState.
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
	private final Map<String, String> uploaderByTicket = new HashMap<String, String>();
	/** The kinds of kept rows seeded from userdata.json. */
	private static final String[] SEEDED_KINDS = { MessagingMethods.MESSAGES, SpeakOutMethods.SPEAK_OUTS, SurveyMethods.SURVEY_RESPONSES };

	private final Map<String, List<JSONObject>> rowsByKind = new HashMap<String, List<JSONObject>>();
	private long vintage;
	private final Map<String, List<JSONObject>> scheduleByAttendeeId = new HashMap<String, List<JSONObject>>();
	private final Map<String, JSONObject> deviceByRegistrationId = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> loggedErrors = new ArrayList<JSONObject>();
	private final List<JSONObject> analyticsMarks = new ArrayList<JSONObject>();
	private final Map<String, List<String>> unlockedDocumentsByAttendeeId = new HashMap<String, List<String>>();
	private final List<String> passwordReminders = new ArrayList<String>();
	private final List<JSONObject> meetings = new ArrayList<JSONObject>();
	private final List<JSONObject> meetingLinks = new ArrayList<JSONObject>();
	private long meetingVintage;
	private final Map<String, JSONObject> profileByAttendeeId = new HashMap<String, JSONObject>();
	private final Map<String, byte[]> photoByName = new HashMap<String, byte[]>();
	private final List<JSONObject> gameScores = new ArrayList<JSONObject>();

	EventState(File userData) throws IOException, JSONException {
		if (userData != null && userData.isFile()) {
			JSONObject data = JsonUtil.read(userData);
			JSONArray schedules = data.optJSONArray("MySchedules");
			for (int i = 0; schedules != null && i < schedules.length(); i++) {
				addToSchedule(schedules.getJSONObject(i));
			}
			seedMeetings(data.optJSONArray(MEETINGS), data.optJSONArray(MEETING_LINKS));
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
		return issue(attendeeIdByToken, attendeeId);
	}

	/** @return the attendee the token was issued to, or null */
	public synchronized String getAttendeeId(String token) {
		return attendeeIdByToken.get(token);
	}

	/** @return the attendee the token was issued to; an unknown token is an error */
	public synchronized String requireAttendeeId(String token) throws RpcException {
		String attendeeId = attendeeIdByToken.get(token);
		if (attendeeId == null) {
			throw new RpcException("Please log in again.");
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

	/** Takes the row of the object out of the attendee's schedule. @return whether it was there */
	public synchronized boolean removeFromSchedule(String attendeeId, String objectId, String objectType) {
		List<JSONObject> schedule = scheduleByAttendeeId.get(attendeeId);
		for (int i = 0; schedule != null && i < schedule.size(); i++) {
			if (objectId.equals(schedule.get(i).optString("objectId")) && objectType.equals(schedule.get(i).optString("objectType"))) {
				schedule.remove(i);
				return true;
			}
		}
		return false;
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

	/** Keeps the document as unlocked for the attendee (once). */
	public synchronized void addUnlockedDocument(String attendeeId, String documentId) {
		List<String> documents = unlockedDocumentsByAttendeeId.get(attendeeId);
		if (documents == null) {
			documents = new ArrayList<String>();
			unlockedDocumentsByAttendeeId.put(attendeeId, documents);
		}
		if (!documents.contains(documentId)) {
			documents.add(documentId);
		}
	}

	/** The ids of the documents the attendee has unlocked. */
	public synchronized List<String> getUnlockedDocuments(String attendeeId) {
		List<String> documents = unlockedDocumentsByAttendeeId.get(attendeeId);
		return documents == null ? new ArrayList<String>() : new ArrayList<String>(documents);
	}

	public synchronized void addPasswordReminder(String email) {
		passwordReminders.add(email);
	}

	/** The e-mail addresses a password reminder was sent to. */
	public synchronized List<String> getPasswordReminders() {
		return new ArrayList<String>(passwordReminders);
	}

	// ---- quick meetings: Meetings and AttendeeMeetingLinks rows, each stamped with the meeting vintage (a change
	// counter, server-only field "vintage") at which it last changed, so getMyMeetings can send what changed since

	static final String MEETINGS = "Meetings";
	static final String MEETING_LINKS = "AttendeeMeetingLinks";
	static final String MEETING_ID = "meetingId";

	private void seedMeetings(JSONArray meetingRows, JSONArray linkRows) throws JSONException {
		for (int i = 0; meetingRows != null && i < meetingRows.length(); i++) {
			addMeeting(meetingRows.getJSONObject(i), new ArrayList<JSONObject>());
		}
		for (int i = 0; linkRows != null && i < linkRows.length(); i++) {
			meetingLinks.add(stamp(JsonUtil.copy(linkRows.getJSONObject(i)), meetingVintage));
		}
	}

	/** Adds a meeting and its links (qmActive "1" unless given). @return the meeting vintage now */
	public synchronized long addMeeting(JSONObject meeting, List<JSONObject> links) throws JSONException {
		long vintage = ++meetingVintage;
		meetings.add(stamp(JsonUtil.copy(meeting), vintage));
		for (JSONObject link : links) {
			meetingLinks.add(stamp(JsonUtil.copy(link), vintage));
		}
		return vintage;
	}

	/** Puts the fields into the meeting. @return false when there is no such meeting */
	public synchronized boolean updateMeeting(String meetingId, JSONObject fields) throws JSONException {
		return update(find(meetings, meetingId, null), fields);
	}

	/** Puts the fields into the attendee's link to the meeting. @return false when there is no such link */
	public synchronized boolean updateMeetingLink(String meetingId, String attendeeId, JSONObject fields) throws JSONException {
		return update(find(meetingLinks, meetingId, attendeeId), fields);
	}

	/** A copy of the meeting (with its "vintage"), or null. */
	public synchronized JSONObject getMeeting(String meetingId) {
		JSONObject meeting = find(meetings, meetingId, null);
		return meeting == null ? null : JsonUtil.copy(meeting);
	}

	/** A copy of the attendee's link to the meeting (with its "vintage"), or null. */
	public synchronized JSONObject getMeetingLink(String meetingId, String attendeeId) {
		JSONObject link = find(meetingLinks, meetingId, attendeeId);
		return link == null ? null : JsonUtil.copy(link);
	}

	/** Copies of all meetings, or of all links, with their "vintage". */
	public synchronized List<JSONObject> getMeetingRows(boolean links) {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		for (JSONObject row : links ? meetingLinks : meetings) {
			copies.add(JsonUtil.copy(row));
		}
		return copies;
	}

	public synchronized long getMeetingVintage() {
		return meetingVintage;
	}

	private boolean update(JSONObject row, JSONObject fields) throws JSONException {
		if (row == null) {
			return false;
		}
		for (String key : JsonUtil.keys(fields)) {
			row.put(key, fields.get(key));
		}
		stamp(row, ++meetingVintage);
		return true;
	}

	private static JSONObject find(List<JSONObject> rows, String meetingId, String attendeeId) {
		for (JSONObject row : rows) {
			if (row.optString(MEETING_ID).equals(meetingId) && (attendeeId == null || row.optString("attendeeId").equals(attendeeId))) {
				return row;
			}
		}
		return null;
	}

	private static JSONObject stamp(JSONObject row, long vintage) throws JSONException {
		if (!row.has(EventData.QM_ACTIVE)) {
			row.put(EventData.QM_ACTIVE, "1");
		}
		return row.put(EventData.VINTAGE, vintage);
	}

	/** A copy of the Attendees fields the attendee changed in the profile (empty when none). */
	public synchronized JSONObject getProfile(String attendeeId) {
		JSONObject profile = profileByAttendeeId.get(attendeeId);
		return profile == null ? new JSONObject() : JsonUtil.copy(profile);
	}

	/** Keeps the fields in the attendee's profile, over those kept before. */
	public synchronized void updateProfile(String attendeeId, JSONObject fields) throws JSONException {
		JSONObject profile = profileByAttendeeId.get(attendeeId);
		if (profile == null) {
			profile = new JSONObject();
			profileByAttendeeId.put(attendeeId, profile);
		}
		for (String key : JsonUtil.keys(fields)) {
			profile.put(key, fields.get(key));
		}
	}

	public synchronized void keepPhoto(String name, byte[] photo) {
		photoByName.put(name, photo.clone());
	}

	/** @return the uploaded photo of that file name, or null */
	public synchronized byte[] getPhoto(String name) {
		byte[] photo = photoByName.get(name);
		return photo == null ? null : photo.clone();
	}

	public synchronized int getPhotoCount() {
		return photoByName.size();
	}

	/** Keeps a score of the game: {attendeeId, gameActivityId, referenceCode, points, day}. */
	public synchronized void addGameScore(JSONObject score) {
		gameScores.add(JsonUtil.copy(score));
	}

	/** Copies of the scores of the game, in the order they were made. */
	public synchronized List<JSONObject> getGameScores() {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		for (JSONObject score : gameScores) {
			copies.add(JsonUtil.copy(score));
		}
		return copies;
	}

	/** Keeps a log row of the kind, as it is: "Contacts", "Leads" or "CheckedInEvents", as the app gets them (see getRows). */
	public synchronized void addLog(String kind, JSONObject row) {
		rows(kind).add(JsonUtil.copy(row));
	}

	/** Puts the value into the column of the log row of the kind whose key column has the key. @return whether there is one */
	public synchronized boolean updateLog(String kind, String keyColumn, String key, String column, String value) throws JSONException {
		for (JSONObject log : rows(kind)) {
			if (log.optString(keyColumn).equals(key)) {
				log.put(column, value);
				return true;
			}
		}
		return false;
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
		rows(kind).add(kept);
		return JsonUtil.copy(kept);
	}

	private List<JSONObject> rows(String kind) {
		if (!rowsByKind.containsKey(kind)) {
			rowsByKind.put(kind, new ArrayList<JSONObject>());
		}
		return rowsByKind.get(kind);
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
