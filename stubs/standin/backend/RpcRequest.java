/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * A JSON-RPC request as the app sends it: {"id":..,"method":..,"params":[..]} posted to <anything>/<appId>/.
 * The params are unwrapped on arrival: org.json objects that went through Gson arrive as {"values":[..]} (a JSONArray)
 * or {"nameValuePairs":{..}} (a JSONObject); the older client may nest all params one level ([[..]]); replayed
 * offline calls carry objects as JSON text (getObject reads it).
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RpcRequest {

	private final String appId;
	private final Object id;
	private final String method;
	private final JSONArray params;

	public RpcRequest(String appId, JSONObject body) throws JSONException {
		this.appId = appId;
		this.id = body.opt("id");
		this.method = body.optString("method", "");
		JSONArray sent = body.optJSONArray("params");
		JSONArray unwrapped = sent == null ? new JSONArray() : (JSONArray) unwrap(sent);
		if (unwrapped.length() == 1 && unwrapped.opt(0) instanceof JSONArray) {
			unwrapped = unwrapped.getJSONArray(0);
		}
		this.params = unwrapped;
	}

	/** The appId of the URL the request was posted to (the event's, or the container's). */
	public String getAppId() {
		return appId;
	}

	public Object getId() {
		return id;
	}

	public String getMethod() {
		return method;
	}

	public JSONArray getParams() {
		return params;
	}

	public int size() {
		return params.length();
	}

	/** The param at index as text; null when it is absent or JSON null. */
	public String getString(int index) {
		Object value = params.opt(index);
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		return value.toString();
	}

	/** The param at index as an object; a JSON text of an object is parsed. Null when it is no object. */
	public JSONObject getObject(int index) {
		Object value = params.opt(index);
		if (value instanceof String && ((String) value).trim().startsWith("{")) {
			try {
				value = unwrap(new JSONObject((String) value));
			} catch (JSONException e) {
				return null;
			}
		}
		return value instanceof JSONObject ? (JSONObject) value : null;
	}

	/** The param at index as a long; the default when it is absent or no number. */
	public long getLong(int index, long defaultValue) {
		String value = getString(index);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** True for JSON true and for the texts "true" and "1". */
	public boolean getBoolean(int index, boolean defaultValue) {
		String value = getString(index);
		if (value == null) {
			return defaultValue;
		}
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	static Object unwrap(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			if (object.length() == 1 && object.opt("values") instanceof JSONArray) {
				return unwrap(object.get("values"));
			}
			if (object.length() == 1 && object.opt("nameValuePairs") instanceof JSONObject) {
				return unwrap(object.get("nameValuePairs"));
			}
			JSONObject copy = new JSONObject();
			for (String key : JsonUtil.keys(object)) {
				copy.put(key, unwrap(object.get(key)));
			}
			return copy;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			JSONArray copy = new JSONArray();
			for (int i = 0; i < array.length(); i++) {
				copy.put(unwrap(array.get(i)));
			}
			return copy;
		}
		return value;
	}
}
