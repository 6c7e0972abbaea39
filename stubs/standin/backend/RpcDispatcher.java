/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Chooses the RPC method by the "method" of the request body (never by the path: several methods share a URL) and
 * wraps its answer as the app expects: {"id":<echoed>,"result":{object},"error":null}, or a string "error" on failure.
 */
package standin.backend;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RpcDispatcher {

	private final Map<String, RpcMethod> methods = new HashMap<String, RpcMethod>();

	public synchronized void register(String name, RpcMethod method) {
		methods.put(name, method);
	}

	/**
	 * @param appId the last segment of the path the request was posted to
	 * @param body the request body
	 * @return the JSON-RPC answer
	 */
	public JSONObject dispatch(String appId, String body) throws JSONException {
		RpcRequest request;
		try {
			request = new RpcRequest(appId, new JSONObject(body));
		} catch (JSONException e) {
			return answer(JSONObject.NULL, null, "The request is no JSON-RPC object: " + e.getMessage());
		}
		Object id = request.getId() == null ? JSONObject.NULL : request.getId();

		RpcMethod method;
		synchronized (this) {
			method = methods.get(request.getMethod());
		}
		if (method == null) {
			return answer(id, null, "Unknown method: " + request.getMethod());
		}
		try {
			JSONObject result = method.call(request);
			return answer(id, result == null ? new JSONObject() : result, null);
		} catch (RpcException e) {
			return answer(id, null, e.getMessage());
		} catch (Exception e) {
			return answer(id, null, "Server error in " + request.getMethod() + ": " + e);
		}
	}

	private static JSONObject answer(Object id, JSONObject result, String error) throws JSONException {
		JSONObject answer = new JSONObject();
		answer.put("id", id);
		answer.put("result", result == null ? JSONObject.NULL : result);
		answer.put("error", error == null ? JSONObject.NULL : error);
		return answer;
	}
}
