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
import java.util.Locale;
import java.util.Map;

public class HttpRequest {

	private final String method;
	private final String target;
	private final Map<String, String> headers;
	private final byte[] body;

	/**
	 * @param target the request target as sent, e.g. "//events/x/package?version=1.0"
	 * @param headers the header fields by lower-case name
	 */
	HttpRequest(String method, String target, Map<String, String> headers, byte[] body) {
		this.method = method;
		this.target = target;
		this.headers = headers;
		this.body = body;
	}

	public String getMethod() {
		return method;
	}

	public byte[] getBody() {
		return body;
	}

	/** The value of the header field (any case), or null. */
	public String getHeader(String name) {
		return headers.get(name.toLowerCase(Locale.US));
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
		int start = target.indexOf('?');
		return parseForm(start < 0 ? "" : target.substring(start + 1));
	}

	/** The decoded parameters of a query or of a form body (application/x-www-form-urlencoded). */
	public static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
		Map<String, String> parameters = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			if (name.length() > 0) {
				parameters.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return parameters;
	}
}
