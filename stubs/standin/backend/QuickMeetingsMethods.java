/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Quick meetings between attendees (the app's QuickMeetingsNetworkHelperImpl), kept in EventState: a meeting
 * (Meetings columns; ownerId and attendeeId are its owner's attendeeId) and a link per invitee (AttendeeMeetingLinks;
 * the owner's own link is Accepted). The token is the one login issued.
 *   getMyMeetings [token, vintage] -> {"Meetings":[the meetings the attendee owns or is invited to that changed, or whose
 *       links changed, after that vintage], "AttendeeMeetingLinks":[their links changed after it], "vintageTimestamp":n}
 *   createMeeting [token, title, "yyyy-MM-dd HH:mm:ss" start, end, description, location, status, [inviteeIds], ownerType]
 *       -> {"Meetings":{the new meeting}}; each invitee (an active attendee other than the owner) gets a Pending link
 *   editMeeting [token, meetingId, status] -> {}; only the owner, status Activated or Cancelled
 *   sendMeetingResponse [token, meetingId, status, note] -> {}; an invitee answers Accepted or Declined (refused once the
 *       meeting is cancelled) or, once it is cancelled, CancelAcknowledged; the owner has not seen it yet
 *   ownerHasReadMeetingResponse [token, attendeeId, meetingId] -> {}; the owner has seen that invitee's response
 */
package standin.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickMeetingsMethods {

	static final String ACTIVATED = "Activated";
	static final String CANCELLED = "Cancelled";
	static final String STATUS = "status";

	private final DataStore store;

	public QuickMeetingsMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("getMyMeetings", this::getMyMeetings);
		dispatcher.register("createMeeting", this::createMeeting);
		dispatcher.register("editMeeting", this::editMeeting);
		dispatcher.register("sendMeetingResponse", this::sendMeetingResponse);
		dispatcher.register("ownerHasReadMeetingResponse", this::ownerHasReadMeetingResponse);
	}

	JSONObject getMyMeetings(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = getState(request);
		String attendeeId = MyScheduleMethods.requireAttendee(state, request);
		long since = request.getLong(1, 0);
		long vintage = state.getMeetingVintage();
		List<JSONObject> links = state.getMeetingRows(true);
		Set<String> mine = new HashSet<String>();
		for (JSONObject link : links) {
			if (attendeeId.equals(link.optString("attendeeId"))) {
				mine.add(link.optString(EventState.MEETING_ID));
			}
		}
		Set<String> changed = new HashSet<String>();
		JSONArray sentLinks = new JSONArray();
		for (JSONObject link : links) {
			if (mine.contains(link.optString(EventState.MEETING_ID)) && link.optLong(EventData.VINTAGE) > since) {
				changed.add(link.optString(EventState.MEETING_ID));
				sentLinks.put(toClient(link));
			}
		}
		JSONArray sentMeetings = new JSONArray();
		for (JSONObject meeting : state.getMeetingRows(false)) {
			String meetingId = meeting.optString(EventState.MEETING_ID);
			if (mine.contains(meetingId) && (changed.contains(meetingId) || meeting.optLong(EventData.VINTAGE) > since)) {
				sentMeetings.put(toClient(meeting));
			}
		}
		return new JSONObject().put(EventState.MEETINGS, sentMeetings).put(EventState.MEETING_LINKS, sentLinks)
				.put("vintageTimestamp", String.valueOf(vintage));
	}

	JSONObject createMeeting(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String ownerId = MyScheduleMethods.requireAttendee(state, request);
		String title = request.getString(1);
		String[] start = splitDateTime(request.getString(2));
		String[] end = splitDateTime(request.getString(3));
		if (title == null || title.trim().length() == 0) {
			throw new RpcException("A meeting needs a title.");
		}
		if (!start[0].equals(end[0]) || end[1].compareTo(start[1]) <= 0) {
			throw new RpcException("A meeting must end after it starts, on the same day.");
		}
		if (!ACTIVATED.equals(request.getString(6)) || !Arrays.asList("Attendee", "Exhibitor").contains(request.getString(8))) {
			throw new RpcException("A new meeting is Activated and owned by an Attendee or an Exhibitor.");
		}
		JSONArray invitees = request.getParams().optJSONArray(7);
		if (invitees == null || invitees.length() == 0) {
			throw new RpcException("Please invite at least one attendee.");
		}
		String meetingId = "mtg-" + (state.getMeetingRows(false).size() + 1) + "-" + ownerId;
		List<JSONObject> links = new ArrayList<JSONObject>();
		links.add(link(meetingId, ownerId, "Accepted"));
		for (int i = 0; i < invitees.length(); i++) {
			String inviteeId = invitees.getString(i);
			if (inviteeId.equals(ownerId) || MyScheduleMethods.findActive(event, AccountMethods.ATTENDEES, "attendeeId", inviteeId) == null) {
				throw new RpcException("Unknown invitee: " + inviteeId);
			}
			links.add(link(meetingId, inviteeId, "Pending"));
		}
		JSONObject meeting = new JSONObject();
		meeting.put(EventState.MEETING_ID, meetingId);
		meeting.put("ownerId", ownerId);
		meeting.put("ownerType", request.getString(8));
		meeting.put("attendeeId", ownerId);
		meeting.put("title", title.trim());
		meeting.put("meetingDate", start[0]);
		meeting.put("startTime", start[1]);
		meeting.put("endTime", end[1]);
		meeting.put(STATUS, ACTIVATED);
		meeting.put("description", String.valueOf(request.getString(4)));
		meeting.put("location", String.valueOf(request.getString(5)));
		state.addMeeting(meeting, links);
		return new JSONObject().put(EventState.MEETINGS, toClient(state.getMeeting(meetingId)));
	}

	JSONObject editMeeting(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = getState(request);
		String meetingId = request.getString(1);
		requireOwner(state, request, meetingId);
		String status = request.getString(2);
		if (!ACTIVATED.equals(status) && !CANCELLED.equals(status)) {
			throw new RpcException("Unknown meeting status: " + status);
		}
		state.updateMeeting(meetingId, new JSONObject().put(STATUS, status));
		return new JSONObject();
	}

	JSONObject sendMeetingResponse(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = getState(request);
		String attendeeId = MyScheduleMethods.requireAttendee(state, request);
		String meetingId = request.getString(1);
		String response = request.getString(2);
		JSONObject meeting = state.getMeeting(meetingId);
		if (meeting == null || attendeeId.equals(meeting.optString("attendeeId")) || state.getMeetingLink(meetingId, attendeeId) == null) {
			throw new RpcException("You are not invited to this meeting.");
		}
		boolean cancelled = CANCELLED.equals(meeting.optString(STATUS));
		if (cancelled && !"CancelAcknowledged".equals(response)) {
			throw new RpcException("This meeting has been cancelled.");
		}
		if (!cancelled && !"Accepted".equals(response) && !"Declined".equals(response)) {
			throw new RpcException("Unknown response: " + response);
		}
		JSONObject fields = new JSONObject().put(STATUS, response).put("ownerHasViewedResponse", "0");
		String note = request.getString(3);
		if (note != null && note.length() > 0) {
			fields.put("response", note);
		}
		state.updateMeetingLink(meetingId, attendeeId, fields);
		return new JSONObject();
	}

	JSONObject ownerHasReadMeetingResponse(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = getState(request);
		String meetingId = request.getString(2);
		requireOwner(state, request, meetingId);
		if (!state.updateMeetingLink(meetingId, String.valueOf(request.getString(1)), new JSONObject().put("ownerHasViewedResponse", "1"))) {
			throw new RpcException("That attendee is not invited to this meeting.");
		}
		return new JSONObject();
	}

	private EventState getState(RpcRequest request) throws RpcException, IOException, JSONException {
		return store.getState(store.requireEvent(request.getAppId()).getEventId());
	}

	private static void requireOwner(EventState state, RpcRequest request, String meetingId) throws RpcException {
		String attendeeId = MyScheduleMethods.requireAttendee(state, request);
		JSONObject meeting = state.getMeeting(meetingId);
		if (meeting == null) {
			throw new RpcException("Unknown meeting: " + meetingId);
		}
		if (!attendeeId.equals(meeting.optString("attendeeId"))) {
			throw new RpcException("Only the owner can change this meeting.");
		}
	}

	private static JSONObject link(String meetingId, String attendeeId, String status) throws JSONException {
		JSONObject link = new JSONObject();
		link.put("attendeeMeetingLinkId", "aml-" + meetingId + "-" + attendeeId);
		link.put("attendeeId", attendeeId);
		link.put(EventState.MEETING_ID, meetingId);
		link.put(STATUS, status);
		link.put("response", "");
		link.put("ownerHasViewedResponse", "Accepted".equals(status) ? "1" : "0");
		return link;
	}

	/** "yyyy-MM-dd HH:mm:ss" as {date, time}. */
	private static String[] splitDateTime(String value) throws RpcException {
		if (value == null || !value.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
			throw new RpcException("Not a date and time (yyyy-MM-dd HH:mm:ss): " + value);
		}
		return value.split(" ");
	}

	/** The row as the app gets it: without the server's vintage. */
	private static JSONObject toClient(JSONObject row) {
		JSONObject copy = JsonUtil.copy(row);
		copy.remove(EventData.VINTAGE);
		return copy;
	}
}
