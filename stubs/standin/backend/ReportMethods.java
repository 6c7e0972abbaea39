/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * What the app reports about itself, recorded for the appId of the URL:
 *   logError [[{errorTime, errorComponent, errorNumber, errorMessage, errorDetails, osVersion, deviceType,
 *       appVersion}, ..]] -> {}, each error kept (QPRPCLogModule)
 *   markBulk [appId, udid, "SILENT", {"id","method","params"}, ..] -> {}, each mark kept (QuickAnalytics)
 */
package standin.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportMethods {

	private final DataStore store;

	public ReportMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("logError", this::logError);
		dispatcher.register("markBulk", this::markBulk);
	}

	JSONObject logError(RpcRequest request) throws JSONException, IOException {
		EventState state = store.getState(request.getAppId());
		for (JSONObject error : collectObjects(request.getParams(), new ArrayList<JSONObject>())) {
			state.addLoggedError(error);
		}
		return new JSONObject();
	}

	JSONObject markBulk(RpcRequest request) throws JSONException, IOException {
		EventState state = store.getState(request.getAppId());
		for (JSONObject mark : collectObjects(request.getParams(), new ArrayList<JSONObject>())) {
			state.addAnalyticsMark(mark);
		}
		return new JSONObject();
	}

	/** The objects in the arrays, however deeply nested; objects sent as JSON text are read too. */
	private static List<JSONObject> collectObjects(JSONArray array, List<JSONObject> objects) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			if (value instanceof String && ((String) value).trim().startsWith("{")) {
				value = RpcRequest.unwrap(new JSONObject((String) value));
			}
			if (value instanceof JSONObject) {
				objects.add((JSONObject) value);
			} else if (value instanceof JSONArray) {
				collectObjects((JSONArray) value, objects);
			}
		}
		return objects;
	}
}
