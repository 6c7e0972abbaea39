/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Photos the attendees contribute to the event's gallery (the app's GalleryNetworkHelperImpl), in two steps:
 *   contributePhoto [token] -> {"url"}, a one-time upload URL for the attendee of the token; an unknown token, or an
 *       event without a gallery that takes contributions (server-only field "takesContributions" of a Gallerys row),
 *       is an error
 *   POST <base>/gallery/<eventId>/upload/<ticket>, multipart parts UID, comments, rotation and media (the image) ->
 *       {"status":"200","photoId"}: the photo joins that gallery as an approved Photos row (so the next database
 *       update brings it), its image served at <base>/gallery/<eventId>/photos/<photoId>; a used or unknown ticket,
 *       or no image, is {"status":"400","error"}
 */
package standin.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryMethods {

	static final String GALLERYS = "Gallerys";
	static final String PHOTOS = "Photos";
	static final String TAKES_CONTRIBUTIONS = "takesContributions";

	private final DataStore store;
	private final Map<String, byte[]> imageByPath = new HashMap<String, byte[]>();

	public GalleryMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("contributePhoto", this::contributePhoto);
	}

	JSONObject contributePhoto(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		String attendeeId = store.getState(event.getEventId()).getAttendeeId(request.getString(0));
		if (attendeeId == null) {
			throw new RpcException("Log in to contribute a photo.");
		}
		if (findContributionGallery(event) == null) {
			throw new RpcException("The galleries of " + event.getEventId() + " take no contributions.");
		}
		String ticket = store.getState(event.getEventId()).issueUploadTicket(attendeeId);
		return new JSONObject().put("url", store.getBaseUrl() + "/gallery/" + DataStore.encode(event.getEventId()) + "/upload/" + ticket);
	}

	/**
	 * @param segments the path segments after "gallery": eventId, then upload/ticket or photos/photoId
	 */
	synchronized HttpResponse handle(List<String> segments, HttpRequest request) throws IOException, JSONException {
		EventData event = segments.size() == 3 ? store.getEvent(segments.get(0)) : null;
		if (event != null && "photos".equals(segments.get(1)) && imageByPath.containsKey(event.getEventId() + "/" + segments.get(2))) {
			return new HttpResponse(200, "image/jpeg", imageByPath.get(event.getEventId() + "/" + segments.get(2)));
		}
		if (event == null || !"upload".equals(segments.get(1)) || !"POST".equalsIgnoreCase(request.getMethod())) {
			return HttpResponse.text(404, "Unknown gallery upload or photo");
		}
		String attendeeId = store.getState(event.getEventId()).useUploadTicket(segments.get(2));
		Map<String, byte[]> parts = ProfileMethods.multipartParts(request.getBody());
		if (attendeeId == null || parts.get("media") == null || parts.get("media").length == 0) {
			return HttpResponse.json(new JSONObject().put("status", "400")
					.put("error", attendeeId == null ? "The upload URL is used or unknown." : "No image was sent.").toString());
		}
		String photoId = "pho-up-" + (event.getRows(PHOTOS).size() + 1);
		String imageUrl = store.getBaseUrl() + "/gallery/" + DataStore.encode(event.getEventId()) + "/photos/" + photoId;
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		imageByPath.put(event.getEventId() + "/" + photoId, parts.get("media"));
		event.updateRow(PHOTOS, new JSONObject().put("photoId", photoId).put("galleryId", findContributionGallery(event))
				.put("attendeeId", attendeeId).put("status", "Approved").put("comment", text(parts.get("comments")))
				.put("smallImageUrl", imageUrl).put("mediumImageUrl", imageUrl).put("largeImageUrl", imageUrl)
				.put("created", now).put("modified", now).put("sortOrder", 0));
		return HttpResponse.json(new JSONObject().put("status", "200").put("photoId", photoId).toString());
	}

	/** @return the galleryId of the first gallery that takes contributions, or null */
	private static String findContributionGallery(EventData event) {
		for (JSONObject gallery : event.getRows(GALLERYS)) {
			if (gallery.optBoolean(TAKES_CONTRIBUTIONS) && "1".equals(gallery.optString(EventData.QM_ACTIVE))) {
				return gallery.optString("galleryId");
			}
		}
		return null;
	}

	private static String text(byte[] bytes) {
		return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
	}
}
