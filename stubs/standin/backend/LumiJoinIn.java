/*
 * Stand-in for Lumi "Join In", the outside live-poll service a session's poll runs on (the app's QPJoinInWebActivity;
 * the Join In component's fields baseUrl, loginPath and pollPath point at it: here <server base>/lumi, /login, /poll/).
 * Served by the stand-in backend's HTTP server under <base>/lumi:
 *   POST /lumi/login   JSON {qmUserId, firstName, lastName} -> 200 and a session cookie (lumiSession); the voter is
 *                      remembered (getLogins). No JSON or no qmUserId: 400.
 *   GET  /lumi/poll/<sessionId>   the session's poll page: the voters logged in, and the window.METiS hook the app
 *                      registers its vote-state callback with (the poll is open).
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LumiJoinIn {

	static final String PATH = "lumi";

	private final List<JSONObject> logins = new ArrayList<JSONObject>();

	/** @param segments the path segments after "lumi" */
	synchronized HttpResponse handle(String method, List<String> segments, byte[] body) {
		if ("POST".equalsIgnoreCase(method) && segments.size() == 1 && "login".equals(segments.get(0))) {
			JSONObject voter;
			try {
				voter = new JSONObject(new String(body, StandardCharsets.UTF_8));
			} catch (JSONException e) {
				return HttpResponse.text(400, "The login is no JSON object.");
			}
			if (voter.optString("qmUserId").length() == 0) {
				return HttpResponse.text(400, "A qmUserId is needed.");
			}
			logins.add(voter);
			String session = UUID.randomUUID().toString().replace("-", "");
			return HttpResponse.json("{}").setHeader("Set-Cookie", "lumiSession=" + session + "; Path=/");
		}
		if (segments.size() == 2 && "poll".equals(segments.get(0))) {
			StringBuilder voters = new StringBuilder();
			for (JSONObject voter : logins) {
				voters.append("<li>").append(voter.optString("firstName")).append(' ').append(voter.optString("lastName")).append("</li>");
			}
			String page = "<html><head><title>Live poll</title><script>window.METiS = {RegisterVoteStateCallback: function (callback) {"
					+ " callback(true); }};</script></head><body><div id=\"quickMobileHeader\"></div><h1>Live poll of session "
					+ segments.get(1) + "</h1><ul>" + voters + "</ul></body></html>";
			return new HttpResponse(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		}
		return HttpResponse.text(404, "No such Lumi page");
	}

	/** Copies of the logins received, in order. */
	public synchronized List<JSONObject> getLogins() {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		for (JSONObject login : logins) {
			copies.add(JsonUtil.copy(login));
		}
		return copies;
	}
}
