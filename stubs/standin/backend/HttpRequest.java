/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * One HTTP request as LoopbackHttpServer read it. The path is taken as sent: the app's downloads and uploads send
 * "//path?query", and repeated or trailing slashes do not count (getPathSegments).
 */
package standin.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest {

	private final String method;
	private final String target;
	private final byte[] body;

	/**
	 * @param target the request target as sent, e.g. "//events/x/package?version=1.0"
	 */
	HttpRequest(String method, String target, byte[] body) {
		this.method = method;
		this.target = target;
		this.body = body;
	}

	public String getMethod() {
		return method;
	}

	public byte[] getBody() {
		return body;
	}

	/** The decoded, non-empty segments of the path. */
	public List<String> getPathSegments() throws UnsupportedEncodingException {
		String path = target;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		int scheme = path.indexOf("://");
		if (scheme >= 0 && !path.startsWith("/")) {
			// an absolute target: drop scheme and authority
			int slash = path.indexOf('/', scheme + 3);
			path = slash < 0 ? "" : path.substring(slash);
		}
		List<String> segments = new ArrayList<String>();
		for (String segment : path.split("/")) {
			if (segment.length() > 0) {
				segments.add(URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8"));
			}
		}
		return Collections.unmodifiableList(segments);
	}

	/** The decoded query parameters. */
	public Map<String, String> getQueryParameters() throws UnsupportedEncodingException {
		Map<String, String> parameters = new HashMap<String, String>();
		int start = target.indexOf('?');
		if (start >= 0) {
			for (String pair : target.substring(start + 1).split("&")) {
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				if (name.length() > 0) {
					parameters.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				}
			}
		}
		return parameters;
	}
}
