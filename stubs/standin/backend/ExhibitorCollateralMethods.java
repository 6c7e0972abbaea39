/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Exhibitor collateral, the documents exhibitors hand out (the app's ExhibitorCollateralNetworkHelperImpl); the token
 * must be one the server issued to the attendee:
 *   documentUnlock [token, attendeeId, pin, locale] -> {"documents":[{"documentId"}, ..]}: the active documents whose
 *       unlockCode is the PIN (a typed PIN or a scanned QR code), which the server now keeps as unlocked for the
 *       attendee; a PIN that is no document's unlock code is an error
 *   getUnlockedDocuments [token, attendeeId, locale] -> {"UnlockedDocuments":[{"documentId"}, ..]}: the documents
 *       the attendee has unlocked
 */
package standin.backend;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorCollateralMethods {

	static final String DOCUMENTS = "Documents";
	static final String DOCUMENT_ID = "documentId";

	private final DataStore store;

	public ExhibitorCollateralMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("documentUnlock", this::documentUnlock);
		dispatcher.register("getUnlockedDocuments", this::getUnlockedDocuments);
	}

	JSONObject documentUnlock(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = requireAttendee(state, request);
		String pin = request.getString(2) == null ? "" : request.getString(2).trim();

		JSONArray documents = new JSONArray();
		for (JSONObject document : event.getRows(DOCUMENTS)) {
			if (pin.length() > 0 && pin.equals(document.optString("unlockCode")) && "1".equals(document.optString(EventData.QM_ACTIVE))) {
				state.addUnlockedDocument(attendeeId, document.getString(DOCUMENT_ID));
				documents.put(new JSONObject().put(DOCUMENT_ID, document.getString(DOCUMENT_ID)));
			}
		}
		if (documents.length() == 0) {
			throw new RpcException("The PIN " + pin + " unlocks no document.");
		}
		return new JSONObject().put("documents", documents);
	}

	JSONObject getUnlockedDocuments(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		JSONArray documents = new JSONArray();
		for (String documentId : state.getUnlockedDocuments(requireAttendee(state, request))) {
			documents.put(new JSONObject().put(DOCUMENT_ID, documentId));
		}
		return new JSONObject().put("UnlockedDocuments", documents);
	}

	/** The attendee of params[1], when the token of params[0] was issued to that attendee. */
	private static String requireAttendee(EventState state, RpcRequest request) throws RpcException {
		String attendeeId = state.getAttendeeId(request.getString(0));
		if (attendeeId == null || !attendeeId.equals(request.getString(1))) {
			throw new RpcException("Please log in again.");
		}
		return attendeeId;
	}
}
