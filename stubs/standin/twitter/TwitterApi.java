/*
 * Stand-in for Twitter's API (api.twitter.com), which cannot be had here: the endpoints the app's TwitterHelperImpl
 * calls through twitter4j, answered from its own small data (stubs/standin/twitter/twitter.json: the apps that may call
 * it, the users with their passwords, the tweets), keeping what the app does (tweets, retweets, favourites, follows).
 * The stand-in backend serves it under <base>/twitter/, the base URL the Twitter component's baseUrl field names.
 * Paths relative to it:
 *   POST oauth2/token, Basic consumer key:secret, grant_type=client_credentials -> {"token_type":"bearer","access_token"}
 *   POST oauth/request_token, OAuth header with the consumer key, oauth_callback -> oauth_token&oauth_token_secret
 *   GET oauth/authorize?oauth_token=..  the sign-in page, whose form posts oauth_token, screen_name and password to
 *       POST oauth/authorize -> 302 to the callback with oauth_token and oauth_verifier
 *   POST oauth/access_token, OAuth header with the request token, oauth_verifier -> oauth_token&oauth_token_secret&
 *       user_id&screen_name
 *   GET 1.1/search/tweets.json?q=a OR b[&count][&max_id], as the app or as a user: the tweets with a hashtag (#tag, any
 *       case) or from a user (from:name) of the query, newest first -> {"statuses":[..],"search_metadata":{..}}
 *   as the signed-in user (OAuth header with an access token): POST 1.1/statuses/update.json status=..,
 *       POST 1.1/statuses/retweet/<id>.json, POST 1.1/favorites/create.json id=.., POST 1.1/friendships/create.json and
 *       1.1/friendships/destroy.json user_id=.., GET 1.1/account/verify_credentials.json, GET 1.1/statuses/show/<id>.json
 * Wrong credentials or tokens are 401, a repeated retweet or favourite and an empty tweet 403, an unknown tweet or user
 * 404, each with Twitter's {"errors":[{"code","message"}]}.
 */
package standin.twitter;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.backend.HttpRequest;
import standin.backend.HttpResponse;

public class TwitterApi {

	public static final String DATA_FILE = "stubs/standin/twitter/twitter.json";

	/** A refusal, answered with its HTTP status and Twitter's error code and message. */
	private static class TwitterError extends Exception {
		final int status;
		final int code;

		TwitterError(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	/** A request token on its way to an access token, or an access token. */
	private static class Token {
		final String secret = newKey();
		String consumerKey;
		String callback;
		String verifier;
		long userId;
	}

	/**
	 * Everything here, the loaded data included, is held in memory by this instance, so new
	 * tweets, tokens, favourites and follows vanish with it instead of persisting as on Twitter.
	 */
	private final Map<String, JSONObject> appByConsumerKey = new HashMap<String, JSONObject>();
	private final Map<Long, JSONObject> userById = new HashMap<Long, JSONObject>();
	private final List<JSONObject> tweets = new ArrayList<JSONObject>();
	private final Set<String> bearerTokens = new HashSet<String>();
	private final Map<String, Token> requestTokens = new HashMap<String, Token>();
	private final Map<String, Token> accessTokens = new HashMap<String, Token>();
	private final Map<Long, Set<Long>> favouritesByUserId = new HashMap<Long, Set<Long>>();
	private final Map<Long, Set<Long>> followedByUserId = new HashMap<Long, Set<Long>>();

	public TwitterApi(File data) throws IOException, JSONException {
		JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		JSONArray apps = json.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			appByConsumerKey.put(apps.getJSONObject(i).getString("consumerKey"), apps.getJSONObject(i));
		}
		JSONArray users = json.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			userById.put(users.getJSONObject(i).getLong("id"), users.getJSONObject(i));
		}
		JSONArray sample = json.getJSONArray("tweets");
		for (int i = 0; i < sample.length(); i++) {
			JSONObject tweet = sample.getJSONObject(i);
			tweets.add(tweet.put("userId", findUser(tweet.getString("user")).getLong("id")));
		}
	}

	/**
	 * @param segments the path segments after the base URL, e.g. [1.1, search, tweets.json]
	 */
	public synchronized HttpResponse handle(List<String> segments, HttpRequest request) throws IOException, JSONException {
		String path = String.join("/", segments);
		Map<String, String> params = new HashMap<String, String>(request.getQueryParameters());
		params.putAll(HttpRequest.parseForm(new String(request.getBody(), StandardCharsets.UTF_8)));
		// Only the consumer key and token of the OAuth header are looked up; the signature,
		// timestamp and nonce that Twitter verifies are never checked, so any signature passes.
		Map<String, String> oauth = readOAuthHeader(request.getHeader("Authorization"));
		try {
			if ("oauth2/token".equals(path)) {
				return getBearerToken(request.getHeader("Authorization"), params);
			} else if ("oauth/request_token".equals(path)) {
				return getRequestToken(oauth, params);
			} else if ("oauth/authorize".equals(path)) {
				return authorize(request.getMethod(), params);
			} else if ("oauth/access_token".equals(path)) {
				return getAccessToken(oauth, params);
			} else if ("1.1/search/tweets.json".equals(path)) {
				return json(search(params, isBearer(request.getHeader("Authorization")) ? 0 : requireUser(oauth)));
			}
			long userId = requireUser(oauth);
			if ("1.1/statuses/update.json".equals(path)) {
				return json(toStatus(tweet(userId, params.get("status"), 0), userId));
			} else if (path.matches("1\\.1/statuses/retweet/\\d+\\.json")) {
				return json(toStatus(retweet(userId, requireTweet(idOf(path))), userId));
			} else if ("1.1/favorites/create.json".equals(path)) {
				return json(toStatus(favourite(userId, requireTweet(parseId(params.get("id")))), userId));
			} else if ("1.1/friendships/create.json".equals(path) || "1.1/friendships/destroy.json".equals(path)) {
				return json(toUser(follow(userId, requireKnownUser(parseId(params.get("user_id"))), path.endsWith("create.json")), userId));
			} else if ("1.1/account/verify_credentials.json".equals(path)) {
				return json(toUser(userId, userId));
			} else if (path.matches("1\\.1/statuses/show/\\d+\\.json")) {
				return json(toStatus(requireTweet(idOf(path)), userId));
			}
			throw new TwitterError(404, 34, "Sorry, that page does not exist.");
		} catch (TwitterError e) {
			JSONObject error = new JSONObject().put("code", e.code).put("message", e.getMessage());
			return new HttpResponse(e.status, "application/json; charset=utf-8",
					new JSONObject().put("errors", new JSONArray().put(error)).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The texts of the user's tweets, oldest first. */
	public synchronized List<String> getTweets(String screenName) throws JSONException {
		List<String> texts = new ArrayList<String>();
		for (JSONObject tweet : tweets) {
			if (tweet.getLong("userId") == findUser(screenName).getLong("id")) {
				texts.add(tweet.getString("text"));
			}
		}
		return texts;
	}

	/** The ids of the tweets the user favourited. */
	public synchronized Set<Long> getFavourites(String screenName) throws JSONException {
		return new LinkedHashSet<Long>(getSet(favouritesByUserId, findUser(screenName).getLong("id")));
	}

	/** The screen names of the users the user follows. */
	public synchronized Set<String> getFollowing(String screenName) throws JSONException {
		Set<String> names = new LinkedHashSet<String>();
		for (long followed : getSet(followedByUserId, findUser(screenName).getLong("id"))) {
			names.add(userById.get(followed).getString("screen_name"));
		}
		return names;
	}

	/*
	 * Signing in
	 */

	private HttpResponse getBearerToken(String authorization, Map<String, String> params) throws JSONException, TwitterError {
		String credentials = authorization == null || !authorization.startsWith("Basic ") ? ""
				: new String(java.util.Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = credentials.indexOf(':');
		JSONObject app = colon < 0 ? null : appByConsumerKey.get(decode(credentials.substring(0, colon)));
		if (app == null || !app.getString("consumerSecret").equals(decode(credentials.substring(colon + 1)))
				|| !"client_credentials".equals(params.get("grant_type"))) {
			throw new TwitterError(403, 99, "Unable to verify your credentials");
		}
		// A new bearer token is issued on every call and all of them stay valid, whereas Twitter
		// hands an app the same token until it is invalidated.
		String token = newKey();
		bearerTokens.add(token);
		return json(new JSONObject().put("token_type", "bearer").put("access_token", token));
	}

	private HttpResponse getRequestToken(Map<String, String> oauth, Map<String, String> params) throws TwitterError {
		Token token = new Token();
		token.consumerKey = requireApp(oauth);
		token.callback = params.get("oauth_callback");
		String key = newKey();
		requestTokens.put(key, token);
		return form("oauth_token=" + key + "&oauth_token_secret=" + token.secret + "&oauth_callback_confirmed=true");
	}

	private HttpResponse authorize(String method, Map<String, String> params) throws JSONException, TwitterError {
		String key = params.get("oauth_token");
		Token token = key == null ? null : requestTokens.get(key);
		if (token == null) {
			throw new TwitterError(401, 89, "Invalid or expired token.");
		}
		if ("GET".equalsIgnoreCase(method)) {
			// A bare form stands in for Twitter's sign-in page, with no way to deny access; the
			// password is compared with the one in the data file.
			String page = "<html><body><h1>Authorize " + appByConsumerKey.get(token.consumerKey).getString("name")
					+ " to use your account?</h1><form method=\"post\" action=\"authorize\"><input type=\"hidden\" name=\"oauth_token\" value=\""
					+ key + "\"/><input name=\"screen_name\"/><input type=\"password\" name=\"password\"/><input type=\"submit\" value=\"Sign In\"/></form></body></html>";
			return new HttpResponse(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		}
		JSONObject user = findUser(params.get("screen_name"));
		if (user == null || !user.getString("password").equals(params.get("password"))) {
			throw new TwitterError(401, 32, "The username or password you entered did not match our records.");
		}
		token.userId = user.getLong("id");
		token.verifier = newKey();
		String callback = token.callback + (token.callback.contains("?") ? "&" : "?") + "oauth_token=" + key + "&oauth_verifier=" + token.verifier;
		return new HttpResponse(302, "text/html; charset=utf-8", new byte[0]).setHeader("Location", callback);
	}

	private HttpResponse getAccessToken(Map<String, String> oauth, Map<String, String> params) throws JSONException, TwitterError {
		requireApp(oauth);
		Token token = requestTokens.get(oauth.get("oauth_token"));
		if (token == null || token.verifier == null || !token.verifier.equals(params.get("oauth_verifier"))) {
			throw new TwitterError(401, 89, "Invalid or expired token.");
		}
		requestTokens.remove(oauth.get("oauth_token"));
		String key = newKey();
		accessTokens.put(key, token);
		return form("oauth_token=" + key + "&oauth_token_secret=" + token.secret + "&user_id=" + token.userId
				+ "&screen_name=" + userById.get(token.userId).getString("screen_name"));
	}

	private String requireApp(Map<String, String> oauth) throws TwitterError {
		String consumerKey = oauth.get("oauth_consumer_key");
		if (consumerKey == null || !appByConsumerKey.containsKey(consumerKey)) {
			throw new TwitterError(401, 32, "Could not authenticate you.");
		}
		return consumerKey;
	}

	/** @return the user the access token of the OAuth header was issued to */
	private long requireUser(Map<String, String> oauth) throws TwitterError {
		requireApp(oauth);
		Token token = accessTokens.get(oauth.get("oauth_token"));
		if (token == null) {
			throw new TwitterError(401, 89, "Invalid or expired token.");
		}
		return token.userId;
	}

	private boolean isBearer(String authorization) {
		return authorization != null && authorization.startsWith("Bearer ") && bearerTokens.contains(decode(authorization.substring(7).trim()));
	}

	/*
	 * Tweets
	 */

	private JSONObject search(Map<String, String> params, long viewerId) throws JSONException, TwitterError {
		String query = params.get("q");
		if (query == null || query.trim().isEmpty()) {
			throw new TwitterError(400, 25, "Query parameters are missing.");
		}
		// Only q, count and max_id are read; since_id, result_type and Twitter's other search
		// options are ignored, and the metadata's since_id, refresh_url and completed_in are fixed
		// values.
		int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 15;
		long maxId = params.containsKey("max_id") ? Long.parseLong(params.get("max_id")) : Long.MAX_VALUE;
		JSONArray statuses = new JSONArray();
		for (int i = tweets.size() - 1; i >= 0 && statuses.length() < count; i--) {
			// The query is split only on " OR " and a tweet matches when any part matches, so a
			// query such as "cats dogs" is taken as one phrase, whereas Twitter would require both
			// words.
			if (tweets.get(i).getLong("id") <= maxId && matches(tweets.get(i), query.split(" OR "))) {
				statuses.put(toStatus(tweets.get(i), viewerId));
			}
		}
		JSONObject metadata = new JSONObject().put("completed_in", 0.001).put("count", count).put("query", encode(query))
				.put("max_id", statuses.length() == 0 ? 0 : statuses.getJSONObject(0).getLong("id")).put("since_id", 0).put("refresh_url", "");
		return new JSONObject().put("statuses", statuses).put("search_metadata", metadata);
	}

	private boolean matches(JSONObject tweet, String[] terms) throws JSONException {
		for (String term : terms) {
			term = term.trim();
			if (term.startsWith("from:") ? term.substring(5).equalsIgnoreCase(userById.get(tweet.getLong("userId")).getString("screen_name"))
					: Pattern.compile("(^|\\W)" + Pattern.quote(term) + "(\\W|$)", Pattern.CASE_INSENSITIVE).matcher(tweet.getString("text")).find()) {
				return true;
			}
		}
		return false;
	}

	private JSONObject tweet(long userId, String text, long retweetOf) throws JSONException, TwitterError {
		// Unlike Twitter, neither a repeated text nor one over the length limit is refused; only a
		// missing or blank status gives an error.
		if (text == null || text.trim().isEmpty()) {
			throw new TwitterError(403, 170, "Missing required parameter: status.");
		}
		// Ids continue from the last tweet in the list, e.g. 105 after 104, not Twitter's
		// time-based ids.
		JSONObject tweet = new JSONObject().put("id", tweets.get(tweets.size() - 1).getLong("id") + 1).put("userId", userId).put("text", text)
				.put("created_at", formatDate(new Date()));
		if (retweetOf != 0) {
			tweet.put("retweetOf", retweetOf);
		}
		tweets.add(tweet);
		return tweet;
	}

	private JSONObject retweet(long userId, JSONObject original) throws JSONException, TwitterError {
		if (hasRetweeted(userId, original.getLong("id"))) {
			throw new TwitterError(403, 327, "You have already retweeted this Tweet.");
		}
		return tweet(userId, "RT @" + userById.get(original.getLong("userId")).getString("screen_name") + ": " + original.getString("text"),
				original.getLong("id"));
	}

	private JSONObject favourite(long userId, JSONObject tweet) throws JSONException, TwitterError {
		if (!getSet(favouritesByUserId, userId).add(tweet.getLong("id"))) {
			throw new TwitterError(403, 139, "You have already favorited this status.");
		}
		return tweet;
	}

	private long follow(long userId, long followedId, boolean follow) throws TwitterError {
		if (userId == followedId) {
			throw new TwitterError(403, 158, "You can't follow yourself.");
		}
		if (follow) {
			getSet(followedByUserId, userId).add(followedId);
		} else {
			getSet(followedByUserId, userId).remove(followedId);
		}
		return followedId;
	}

	private boolean hasRetweeted(long userId, long tweetId) throws JSONException {
		for (JSONObject tweet : tweets) {
			if (tweet.getLong("userId") == userId && tweet.optLong("retweetOf") == tweetId) {
				return true;
			}
		}
		return false;
	}

	private int countRetweets(long tweetId) throws JSONException {
		int count = 0;
		for (JSONObject tweet : tweets) {
			count += tweet.optLong("retweetOf") == tweetId ? 1 : 0;
		}
		return count;
	}

	/** The tweet as Twitter shows it to the viewer (0: the app itself). */
	private JSONObject toStatus(JSONObject tweet, long viewerId) throws JSONException {
		long id = tweet.getLong("id");
		int favourites = 0;
		for (Set<Long> favourited : favouritesByUserId.values()) {
			favourites += favourited.contains(id) ? 1 : 0;
		}
		// Only a few fields of Twitter's tweet object are filled; entities such as hashtags,
		// mentions and URLs, and others like in_reply_to and lang, are left out.
		JSONObject status = new JSONObject().put("id", id).put("id_str", String.valueOf(id)).put("text", tweet.getString("text"))
				.put("created_at", tweet.getString("created_at")).put("source", "web").put("user", toUser(tweet.getLong("userId"), viewerId))
				.put("retweet_count", countRetweets(id)).put("favorite_count", favourites)
				.put("favorited", getSet(favouritesByUserId, viewerId).contains(id)).put("retweeted", hasRetweeted(viewerId, id));
		if (tweet.has("retweetOf")) {
			status.put("retweeted_status", toStatus(findTweet(tweet.getLong("retweetOf")), viewerId));
		}
		return status;
	}

	private JSONObject toUser(long userId, long viewerId) throws JSONException {
		JSONObject user = userById.get(userId);
		int followers = 0;
		for (Set<Long> followed : followedByUserId.values()) {
			followers += followed.contains(userId) ? 1 : 0;
		}
		// Likewise a small user object, with no profile, no creation date and no counts but
		// followers_count, unlike the one Twitter returns.
		return new JSONObject().put("id", userId).put("id_str", String.valueOf(userId)).put("name", user.getString("name"))
				.put("screen_name", user.getString("screen_name")).put("followers_count", followers)
				.put("following", getSet(followedByUserId, viewerId).contains(userId));
	}

	private JSONObject findTweet(long id) throws JSONException {
		for (JSONObject tweet : tweets) {
			if (tweet.getLong("id") == id) {
				return tweet;
			}
		}
		return null;
	}

	private JSONObject requireTweet(Long id) throws JSONException, TwitterError {
		JSONObject tweet = id == null ? null : findTweet(id.longValue());
		if (tweet == null) {
			throw new TwitterError(404, 144, "No status found with that ID.");
		}
		return tweet;
	}

	private JSONObject findUser(String screenName) throws JSONException {
		for (JSONObject user : userById.values()) {
			if (user.getString("screen_name").equalsIgnoreCase(screenName)) {
				return user;
			}
		}
		return null;
	}

	private long requireKnownUser(Long userId) throws TwitterError {
		if (userId == null || !userById.containsKey(userId)) {
			throw new TwitterError(404, 50, "User not found.");
		}
		return userId;
	}

	/*
	 * Helpers
	 */

	private static Set<Long> getSet(Map<Long, Set<Long>> sets, long userId) {
		Set<Long> set = sets.get(userId);
		if (set == null) {
			set = new LinkedHashSet<Long>();
			sets.put(userId, set);
		}
		return set;
	}

	/** The parameters of an "OAuth k="v", ..." Authorization header, decoded; empty for another header. */
	private static Map<String, String> readOAuthHeader(String authorization) {
		Map<String, String> oauth = new HashMap<String, String>();
		if (authorization != null && authorization.startsWith("OAuth ")) {
			for (String pair : authorization.substring(6).split(",")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					oauth.put(pair.substring(0, equals).trim(), decode(pair.substring(equals + 1).trim().replace("\"", "")));
				}
			}
		}
		return oauth;
	}

	private static Long parseId(String id) {
		return id == null || !id.matches("\\d+") ? null : Long.valueOf(id);
	}

	/** The id in a path that ends in <id>.json. */
	private static Long idOf(String path) {
		return parseId(path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length()));
	}

	private static String newKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static HttpResponse json(JSONObject json) {
		return new HttpResponse(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static HttpResponse form(String form) {
		return new HttpResponse(200, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
	}
}
