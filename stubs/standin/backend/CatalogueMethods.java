/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * The container's event catalogue (the app's ContainerNetworkHelperImpl):
 *   getSnapEvents [appId, ...]          -> {"snapEvents":[catalogue rows]}, all of them when no appId is given
 *   getSnapEventSynopsis [appId] or []  -> {"snapEvent":{catalogue row}} (without a param: the appId of the URL)
 *   verifySnapEventPwd [appId, password] -> {} when the password is the event's, else an error
 */
package standin.backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogueMethods {

	private final DataStore store;

	public CatalogueMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("getSnapEvents", this::getSnapEvents);
		dispatcher.register("getSnapEventSynopsis", this::getSnapEventSynopsis);
		dispatcher.register("verifySnapEventPwd", this::verifySnapEventPwd);
	}

	JSONObject getSnapEvents(RpcRequest request) throws JSONException {
		JSONArray params = request.getParams();
		List<String> appIds = new ArrayList<String>();
		for (int i = 0; i < params.length(); i++) {
			if (params.opt(i) instanceof String) {
				appIds.add(params.getString(i));
			}
		}
		JSONArray snapEvents = new JSONArray();
		for (JSONObject snapEvent : store.getSnapEvents(appIds)) {
			snapEvents.put(snapEvent);
		}
		return new JSONObject().put("snapEvents", snapEvents);
	}

	JSONObject getSnapEventSynopsis(RpcRequest request) throws JSONException, RpcException {
		String appId = request.size() > 0 ? request.getString(0) : request.getAppId();
		JSONObject snapEvent = store.getSnapEvent(appId);
		if (snapEvent == null) {
			throw new RpcException("Unknown event: " + appId);
		}
		return new JSONObject().put("snapEvent", snapEvent);
	}

	JSONObject verifySnapEventPwd(RpcRequest request) throws JSONException, RpcException {
		String appId = request.getString(0);
		if (store.getSnapEvent(appId) == null) {
			throw new RpcException("Unknown event: " + appId);
		}
		if (!store.isPasswordAccepted(appId, request.getString(1))) {
			throw new RpcException("The password is not correct.");
		}
		return new JSONObject();
	}
}
