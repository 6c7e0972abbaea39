/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Contact exchange (the app's ContactExchangeNetworkHelperImpl) and lead generation (LeadGenerationNetworkHelperImpl):
 * the user takes another attendee's contact with the code of the attendee's badge, its QR code (exchangeNumber) or PIN
 * (pinId). Each call names the user by the token login issued; the logs are kept in EventState.
 *   getContacts [token, attendeeId, locale] -> {"Contacts":[{contactExchangeLogId, requesteeIdentifier (the other
 *       attendee), requesterIdentifier (the user), note, qmActive}]}: the user's exchanges
 *   contactGenerate [token, attendeeId, code, note, locale] -> {"attendee":{firstName, lastName}}: the active attendee
 *       with that code, whose exchange with the user is kept (once); an unknown code and the user's own are errors
 *   editContactNote [token, attendeeId, contactExchangeLogId, note, locale] -> {}: the note kept; a log that is not the
 *       user's is an error
 *   getLeads, leadGenerate, editLeadNote: the same for the leads ("Leads", leadGenerationLogId) an exhibitor (an
 *       attendee of category Exhibitor) captures; anyone else capturing a lead is an error
 */
package standin.backend;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactExchangeMethods {

	static final String REQUESTER = "requesterIdentifier";
	static final String REQUESTEE = "requesteeIdentifier";

	/** Exchanged contacts or captured leads: their name in the answers and in EventState, their key, who takes them. */
	private static class Kind {
		final String name;
		final String logIdColumn;
		final boolean exhibitorsOnly;

		Kind(String name, String logIdColumn, boolean exhibitorsOnly) {
			this.name = name;
			this.logIdColumn = logIdColumn;
			this.exhibitorsOnly = exhibitorsOnly;
		}
	}

	private static final Kind CONTACTS = new Kind("Contacts", "contactExchangeLogId", false);
	private static final Kind LEADS = new Kind("Leads", "leadGenerationLogId", true);

	private final DataStore store;

	public ContactExchangeMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("getContacts", request -> getLogs(request, CONTACTS));
		dispatcher.register("contactGenerate", request -> generate(request, CONTACTS));
		dispatcher.register("editContactNote", request -> editNote(request, CONTACTS));
		dispatcher.register("getLeads", request -> getLogs(request, LEADS));
		dispatcher.register("leadGenerate", request -> generate(request, LEADS));
		dispatcher.register("editLeadNote", request -> editNote(request, LEADS));
	}

	JSONObject getLogs(RpcRequest request, Kind kind) throws JSONException, RpcException, IOException {
		EventState state = store.getState(store.requireEvent(request.getAppId()).getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		JSONArray logs = new JSONArray();
		for (JSONObject log : state.getRows(kind.name)) {
			if (log.getString(REQUESTER).equals(attendeeId)) {
				logs.put(log);
			}
		}
		return new JSONObject().put(kind.name, logs);
	}

	JSONObject generate(RpcRequest request, Kind kind) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		if (kind.exhibitorsOnly && !"Exhibitor".equals(findAttendee(event, "attendeeId", attendeeId).optString("category"))) {
			throw new RpcException("Only exhibitors can capture leads.");
		}
		String code = request.getString(2) == null ? "" : request.getString(2).trim();
		JSONObject other = findAttendee(event, "exchangeNumber", code);
		other = other != null ? other : findAttendee(event, "pinId", code);
		if (code.isEmpty() || other == null) {
			throw new RpcException("No attendee has the code " + code + ".");
		}
		String otherId = other.getString("attendeeId");
		if (otherId.equals(attendeeId)) {
			throw new RpcException("This is your own code.");
		}
		boolean known = false;
		for (JSONObject log : state.getRows(kind.name)) {
			known |= log.getString(REQUESTER).equals(attendeeId) && log.getString(REQUESTEE).equals(otherId);
		}
		if (!known) {
			String note = request.getString(3) == null ? "" : request.getString(3);
			state.addLog(kind.name, new JSONObject().put(kind.logIdColumn, kind.name.toLowerCase() + "-" + (state.getRows(kind.name).size() + 1))
					.put(REQUESTEE, otherId).put(REQUESTER, attendeeId).put("note", note).put(EventData.QM_ACTIVE, "1"));
		}
		return new JSONObject().put("attendee", new JSONObject().put("firstName", other.optString("firstName")).put("lastName", other.optString("lastName")));
	}

	JSONObject editNote(RpcRequest request, Kind kind) throws JSONException, RpcException, IOException {
		EventState state = store.getState(store.requireEvent(request.getAppId()).getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		String logId = request.getString(2);
		for (JSONObject log : state.getRows(kind.name)) {
			if (log.getString(kind.logIdColumn).equals(logId) && log.getString(REQUESTER).equals(attendeeId)) {
				state.updateLog(kind.name, kind.logIdColumn, logId, "note", request.getString(3) == null ? "" : request.getString(3));
				return new JSONObject();
			}
		}
		throw new RpcException("You have no " + kind.logIdColumn + " " + logId + ".");
	}

	/** The active attendee whose column has the value, or null. */
	private static JSONObject findAttendee(EventData event, String column, String value) {
		for (JSONObject attendee : event.getRows(AccountMethods.ATTENDEES)) {
			if (attendee.optString(column).equals(value) && "1".equals(attendee.optString(EventData.QM_ACTIVE))) {
				return attendee;
			}
		}
		return null;
	}
}
