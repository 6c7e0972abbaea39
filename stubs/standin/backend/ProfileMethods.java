/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * The user's own profile (the app's SettingsNetworkHelperImpl); each call names the user by the token login issued,
 * and what it changes is kept in EventState, answered by login over the attendee's data (AccountMethods):
 *   updateAttendeeProfile [token, {column: value}] -> {"attendee":{the kept fields}}; the columns the user may change
 *       are the names, title, company, email, phone, website, bio and allowEmail/allowMessage/allowPhone ("1" or "0");
 *       another column, a flag that is neither, or an unknown token is an error
 *   saveSettings [token, [showEmail, allowMessage, showPhone]] -> the same, the three flags (1 or 0) kept
 *   removeAttendeeProfilePhoto [token] -> the same, the photo urls kept empty
 *   POST <base>/photos/<appId>/upload, multipart/form-data with the parts "authenticationToken" and "media" (the photo)
 *       -> {"result":{"url"}}: the photo kept and served at that url, GET <base>/photos/<appId>/<file>, which becomes
 *       the attendee's small, medium and large image url; 403 for an unknown token, 400 without a photo
 */
package standin.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileMethods {

	static final String PHOTOS = "photos";
	static final List<String> FLAGS = Arrays.asList("allowEmail", "allowMessage", "allowPhone");
	static final List<String> EDITABLE = Arrays.asList("firstName", "lastName", "title", "company", "email", "phone",
			"website", "bio", "allowEmail", "allowMessage", "allowPhone");
	static final List<String> PHOTO_URLS = Arrays.asList("smallImageUrl", "mediumImageUrl", "largeImageUrl");

	private final DataStore store;

	public ProfileMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("updateAttendeeProfile", this::updateAttendeeProfile);
		dispatcher.register("saveSettings", this::saveSettings);
		dispatcher.register("removeAttendeeProfilePhoto", this::removeAttendeeProfilePhoto);
	}

	JSONObject updateAttendeeProfile(RpcRequest request) throws JSONException, RpcException, IOException {
		JSONObject sent = request.getObject(1);
		if (sent == null) {
			throw new RpcException("The profile fields are missing.");
		}
		JSONObject fields = new JSONObject();
		for (String key : JsonUtil.keys(sent)) {
			if (!EDITABLE.contains(key)) {
				throw new RpcException("The profile field " + key + " cannot be changed.");
			}
			fields.put(key, FLAGS.contains(key) ? flag(sent.get(key)) : sent.getString(key));
		}
		return keep(request, fields);
	}

	JSONObject saveSettings(RpcRequest request) throws JSONException, RpcException, IOException {
		Object sent = request.getParams().opt(1);
		if (!(sent instanceof JSONArray) || ((JSONArray) sent).length() != FLAGS.size()) {
			throw new RpcException("The settings are [showEmail, allowMessage, showPhone].");
		}
		JSONArray settings = (JSONArray) sent;
		return keep(request, new JSONObject().put("allowEmail", flag(settings.get(0)))
				.put("allowMessage", flag(settings.get(1))).put("allowPhone", flag(settings.get(2))));
	}

	JSONObject removeAttendeeProfilePhoto(RpcRequest request) throws JSONException, RpcException, IOException {
		return keep(request, photoUrls(""));
	}

	/** The photo routes under <base>/photos/<appId>/: POST upload, GET <file>. */
	HttpResponse handlePhoto(List<String> segments, HttpRequest request) throws IOException, JSONException {
		if (store.getEvent(segments.get(0)) == null) {
			return HttpResponse.text(404, "Unknown event: " + segments.get(0));
		}
		EventState state = store.getState(segments.get(0));
		if (segments.size() == 2 && "upload".equals(segments.get(1)) && "POST".equalsIgnoreCase(request.getMethod())) {
			Map<String, byte[]> parts = multipartParts(request.getBody());
			byte[] token = parts.get("authenticationToken");
			String attendeeId = token == null ? null : state.getAttendeeId(new String(token, StandardCharsets.UTF_8));
			if (attendeeId == null) {
				return HttpResponse.text(403, "Log in first.");
			}
			byte[] photo = parts.get("media");
			if (photo == null || photo.length == 0) {
				return HttpResponse.text(400, "No photo in the part \"media\".");
			}
			String name = attendeeId + "-" + (state.getPhotoCount() + 1) + ".jpg";
			state.keepPhoto(name, photo);
			String url = store.getBaseUrl() + "/" + PHOTOS + "/" + DataStore.encode(segments.get(0)) + "/" + DataStore.encode(name);
			state.updateProfile(attendeeId, photoUrls(url));
			return HttpResponse.json(new JSONObject().put("result", new JSONObject().put("url", url)).toString());
		}
		byte[] photo = segments.size() == 2 ? state.getPhoto(segments.get(1)) : null;
		return photo == null ? HttpResponse.text(404, "No such photo") : new HttpResponse(200, "image/jpeg", photo);
	}

	/** The attendee's data row as the app gets it at login: the kept profile over it, the flags "1" or "0". */
	static JSONObject withProfile(JSONObject attendee, EventState state) throws JSONException {
		JSONObject merged = JsonUtil.copy(attendee);
		JSONObject profile = state.getProfile(attendee.getString("attendeeId"));
		for (String key : JsonUtil.keys(profile)) {
			merged.put(key, profile.get(key));
		}
		for (String key : Arrays.asList("allowEmail", "allowMessage", "allowPhone", "publish", EventData.QM_ACTIVE)) {
			if (merged.has(key)) {
				merged.put(key, "1".equals(merged.get(key).toString()) || "true".equals(merged.get(key).toString()) ? "1" : "0");
			}
		}
		return merged;
	}

	private JSONObject keep(RpcRequest request, JSONObject fields) throws JSONException, RpcException, IOException {
		store.requireEvent(request.getAppId());
		EventState state = store.getState(request.getAppId());
		String attendeeId = state.getAttendeeId(request.getString(0));
		if (attendeeId == null) {
			throw new RpcException("Log in first.");
		}
		state.updateProfile(attendeeId, fields);
		return new JSONObject().put("attendee", state.getProfile(attendeeId));
	}

	private static JSONObject photoUrls(String url) throws JSONException {
		JSONObject urls = new JSONObject();
		for (String key : PHOTO_URLS) {
			urls.put(key, url);
		}
		return urls;
	}

	private static String flag(Object value) throws RpcException {
		String text = String.valueOf(value);
		if ("1".equals(text) || "true".equals(text)) {
			return "1";
		}
		if ("0".equals(text) || "false".equals(text)) {
			return "0";
		}
		throw new RpcException("A setting is 1 or 0, not " + text + ".");
	}

	/** The parts of a multipart/form-data body by name; the boundary is its first line. */
	static Map<String, byte[]> multipartParts(byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int lineEnd = text.indexOf("\r\n");
		if (!text.startsWith("--") || lineEnd < 0) {
			return parts;
		}
		String delimiter = "\r\n" + text.substring(0, lineEnd);
		for (String part : ("\r\n" + text).split(Pattern.quote(delimiter))) {
			int headersEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
				parts.put(name.group(1), part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}
}
