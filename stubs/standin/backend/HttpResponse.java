/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * One HTTP answer for LoopbackHttpServer to send: status, Content-Type (always set: the app's file downloads fail
 * without one), other headers and the body; Content-Length is added when it is sent.
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HttpResponse {

	private final int status;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final byte[] body;

	public HttpResponse(int status, String contentType, byte[] body) {
		this.status = status;
		this.body = body;
		headers.put("Content-Type", contentType);
	}

	static HttpResponse text(int status, String text) {
		return new HttpResponse(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static HttpResponse json(String json) {
		return new HttpResponse(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	public HttpResponse setHeader(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public int getStatus() {
		return status;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public byte[] getBody() {
		return body;
	}

	/** An HTTP date (RFC 1123), e.g. "Tue, 01 Dec 2026 00:00:00 GMT". */
	static String httpDate(long unixSeconds) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(unixSeconds * 1000));
	}

	/** The Content-Type of a file, by its extension. */
	static String contentType(String fileName) {
		String name = fileName.toLowerCase(Locale.US);
		if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (name.endsWith(".gif")) {
			return "image/gif";
		} else if (name.endsWith(".pdf")) {
			return "application/pdf";
		} else if (name.endsWith(".txt")) {
			return "text/plain";
		} else if (name.endsWith(".html") || name.endsWith(".htm")) {
			return "text/html";
		} else if (name.endsWith(".xml")) {
			return "application/xml";
		}
		return "application/octet-stream";
	}

	static String reason(int status) {
		switch (status) {
			case 200:
				return "OK";
			case 302:
				return "Found";
			case 400:
				return "Bad Request";
			case 401:
				return "Unauthorized";
			case 403:
				return "Forbidden";
			case 404:
				return "Not Found";
			default:
				return "Internal Server Error";
		}
	}
}
