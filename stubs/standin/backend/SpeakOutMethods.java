/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Speak-outs: what attendees post on a wall, the general one (tableIdentifier and tableReference "") or an item's (the
 * app's SpeakOutsNetworkHelperImpl). The server keeps them as "SpeakOuts" rows of EventState (SpeakOuts columns of
 * UserInfoDB; seeded from userdata.json); each answer carries the wall's rows changed after a vintage:
 *   getSpeakOuts [token, tableLabel, tableId, vintage, limit] -> {"SpeakOuts":[at most limit rows, the latest],
 *       "vintageTimestamp"}
 *   submitSpeakOut [token, content, tableLabel, tableId] -> the wall's rows (vintage 0: all of them), the new one included
 *   deleteSpeakOut [token, speakoutId] -> the speak-out's wall, the speak-out in it inactive (qmActive "0")
 * An unknown token, empty content, or deleting a speak-out that is not the attendee's own is an error.
 */
package standin.backend;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakOutMethods {

	static final String SPEAK_OUTS = "SpeakOuts";
	private static final String[] COLUMNS = { "speakoutId", "tableIdentifier", "tableReference", "attendeeId", "content", "sentTime", "sortOrder", EventData.QM_ACTIVE };

	private final DataStore store;

	public SpeakOutMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("getSpeakOuts", this::getSpeakOuts);
		dispatcher.register("submitSpeakOut", this::submitSpeakOut);
		dispatcher.register("deleteSpeakOut", this::deleteSpeakOut);
	}

	JSONObject getSpeakOuts(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = store.getState(store.requireEvent(request.getAppId()).getEventId());
		state.requireAttendeeId(request.getString(0));
		return wall(state, text(request, 1), text(request, 2), request.getLong(3, 0), (int) request.getLong(4, 0));
	}

	JSONObject submitSpeakOut(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = store.getState(store.requireEvent(request.getAppId()).getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		String content = text(request, 1).trim();
		if (content.length() == 0) {
			throw new RpcException("The speak-out is empty.");
		}
		JSONObject speakOut = new JSONObject();
		speakOut.put("speakoutId", "so-" + (state.getRows(SPEAK_OUTS).size() + 1));
		speakOut.put("tableIdentifier", text(request, 2));
		speakOut.put("tableReference", text(request, 3));
		speakOut.put("attendeeId", attendeeId);
		speakOut.put("content", content);
		speakOut.put("sentTime", System.currentTimeMillis() / 1000);
		speakOut.put("sortOrder", 0);
		state.keepRow(SPEAK_OUTS, speakOut);
		return wall(state, speakOut.getString("tableIdentifier"), speakOut.getString("tableReference"), 0, 0);
	}

	JSONObject deleteSpeakOut(RpcRequest request) throws JSONException, RpcException, IOException {
		EventState state = store.getState(store.requireEvent(request.getAppId()).getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		String speakoutId = text(request, 1);
		for (JSONObject speakOut : state.getRows(SPEAK_OUTS)) {
			if (speakoutId.equals(speakOut.optString("speakoutId"))) {
				if (!attendeeId.equals(speakOut.optString("attendeeId"))) {
					throw new RpcException("Only your own speak-outs can be deleted.");
				}
				state.changeRows(SPEAK_OUTS, "speakoutId", speakoutId, new JSONObject().put(EventData.QM_ACTIVE, "0"));
				return wall(state, speakOut.optString("tableIdentifier"), speakOut.optString("tableReference"), 0, 0);
			}
		}
		throw new RpcException("No speak-out " + speakoutId + ".");
	}

	/** The wall's rows changed after the vintage, the latest limit of them (all for limit 0), and the vintage. */
	private static JSONObject wall(EventState state, String tableLabel, String tableId, long since, int limit) throws JSONException {
		JSONArray rows = new JSONArray();
		List<JSONObject> speakOuts = state.getRows(SPEAK_OUTS);
		for (int i = speakOuts.size() - 1; i >= 0 && (limit <= 0 || rows.length() < limit); i--) {
			JSONObject speakOut = speakOuts.get(i);
			if (speakOut.optLong(EventData.VINTAGE) > since && tableLabel.equals(speakOut.optString("tableIdentifier"))
					&& tableId.equals(speakOut.optString("tableReference"))) {
				JSONObject row = new JSONObject();
				for (String column : COLUMNS) {
					row.put(column, speakOut.opt(column));
				}
				rows.put(row);
			}
		}
		JSONObject result = new JSONObject();
		result.put(SPEAK_OUTS, rows);
		result.put("vintageTimestamp", String.valueOf(Math.max(since, state.getVintage())));
		return result;
	}

	private static String text(RpcRequest request, int index) {
		return request.getString(index) == null ? "" : request.getString(index);
	}
}
