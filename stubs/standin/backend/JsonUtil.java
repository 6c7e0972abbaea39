/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Small org.json helpers shared by the server's classes.
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonUtil {

	/** Written in the data where the server's own base URL belongs (it is known only once the server runs). */
	static final String BASE_URL = "${baseURL}";
	/** Written in application.xml where the server's https base URL belongs (EventDownloads). */
	static final String SECURE_BASE_URL = "${secureBaseURL}";

	private JsonUtil() {
	}

	static List<String> keys(JSONObject object) {
		List<String> keys = new ArrayList<String>();
		Iterator<String> iterator = object.keys();
		while (iterator.hasNext()) {
			keys.add(iterator.next());
		}
		return keys;
	}

	static JSONObject read(File file) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** A copy of the object whose texts have ${baseURL} replaced by the base URL. */
	static JSONObject withBaseUrl(JSONObject object, String baseUrl) throws JSONException {
		JSONObject resolved = new JSONObject();
		for (String key : keys(object)) {
			Object value = object.get(key);
			if (value instanceof String && baseUrl != null) {
				value = ((String) value).replace(BASE_URL, baseUrl);
			}
			resolved.put(key, value);
		}
		return resolved;
	}

	static JSONObject copy(JSONObject object) {
		try {
			return new JSONObject(object.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
