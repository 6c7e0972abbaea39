/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * The game (the app's GamificationNetworkHelperImpl), scored from the event's GameActivitys; each call names the user
 * by the token login issued, and the scores are kept in EventState:
 *   gameSubmit [token, attendeeId, actionCode, referenceCode, locale, ""] -> {"text", "headerNote"}. The action
 *       checkCode is scored by the activity of type checkCode whose referenceValue is the code (case ignored); any
 *       other action by the activity of its type whose referenceValue is empty or the reference. The user earns its
 *       points, cut to what its dayCap (points of today) and totalCap leave (0: no cap), with its success texts
 *       (successQuiz* for a quiz); with nothing left, the texts of the cap reached (reachingTotalCap*, else
 *       reachingDayCap*). An unknown code, an action no activity scores and a code already entered that the activity
 *       does not take twice (allowCodeMultiSubmit) are errors.
 *   getGameLeaderboard [token, attendeeId, "", locale] -> {"myRank", "myScore", "leaderboard":[{attendeeId, firstName,
 *       lastName, totalGameScore, rank}]}: the active attendees by score, then by name; equal scores share a rank
 *   searchGameLeaderboard [token, attendeeId, criteria, "", locale] -> the same, only the rows whose name contains
 *       the criteria (case ignored)
 */
package standin.backend;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameMethods {

	static final String GAME_ACTIVITIES = "GameActivitys";
	static final String CHECK_CODE = "checkCode";
	static final String QUIZ = "quiz";

	private final DataStore store;

	public GameMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("gameSubmit", this::gameSubmit);
		dispatcher.register("getGameLeaderboard", this::getGameLeaderboard);
		dispatcher.register("searchGameLeaderboard", this::searchGameLeaderboard);
	}

	JSONObject gameSubmit(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		String action = request.getString(2);
		String reference = request.getString(3) == null ? "" : request.getString(3).trim();
		JSONObject activity = findActivity(event, action, reference);

		String day = LocalDate.now().toString();
		int today = 0;
		int total = 0;
		for (JSONObject score : state.getGameScores()) {
			if (score.getString("attendeeId").equals(attendeeId) && score.getString("gameActivityId").equals(activity.getString("gameActivityId"))) {
				if (CHECK_CODE.equals(action) && activity.optInt("allowCodeMultiSubmit") == 0) {
					throw new RpcException("You have already entered this code.");
				}
				total += score.getInt("points");
				today += day.equals(score.getString("day")) ? score.getInt("points") : 0;
			}
		}
		int points = Math.min(activity.optInt("points"), Math.min(left(activity.optInt("dayCap"), today), left(activity.optInt("totalCap"), total)));
		if (points <= 0) {
			String cap = left(activity.optInt("totalCap"), total) <= 0 ? "reachingTotalCap" : "reachingDayCap";
			return texts(activity, cap);
		}
		state.addGameScore(new JSONObject().put("attendeeId", attendeeId).put("gameActivityId", activity.getString("gameActivityId"))
				.put("referenceCode", reference).put("points", points).put("day", day));
		return texts(activity, QUIZ.equals(action) ? "successQuiz" : "success");
	}

	JSONObject getGameLeaderboard(RpcRequest request) throws JSONException, RpcException, IOException {
		return leaderboard(request, "");
	}

	JSONObject searchGameLeaderboard(RpcRequest request) throws JSONException, RpcException, IOException {
		return leaderboard(request, request.getString(2) == null ? "" : request.getString(2).trim());
	}

	/** The active activity that scores the action with the reference; none is an error. */
	private static JSONObject findActivity(EventData event, String action, String reference) throws RpcException {
		for (JSONObject activity : event.getRows(GAME_ACTIVITIES)) {
			String referenceValue = activity.optString("referenceValue");
			boolean matches = CHECK_CODE.equals(action) ? referenceValue.equalsIgnoreCase(reference)
					: referenceValue.isEmpty() || referenceValue.equals(reference);
			if (activity.optString("type").equals(action) && matches && "1".equals(activity.optString(EventData.QM_ACTIVE))) {
				return activity;
			}
		}
		throw new RpcException(CHECK_CODE.equals(action) ? "This code is not part of the game." : "No game activity scores " + action + ".");
	}

	/** The points a cap leaves after those earned; a cap of 0 leaves any. */
	private static int left(int cap, int earned) {
		return cap <= 0 ? Integer.MAX_VALUE : cap - earned;
	}

	private static JSONObject texts(JSONObject activity, String prefix) throws JSONException {
		return new JSONObject().put("headerNote", activity.optString(prefix + "Head")).put("text", activity.optString(prefix + "Body"));
	}

	private JSONObject leaderboard(RpcRequest request, String criteria) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));

		final Map<String, Integer> scores = new HashMap<String, Integer>();
		for (JSONObject score : state.getGameScores()) {
			Integer earned = scores.get(score.getString("attendeeId"));
			scores.put(score.getString("attendeeId"), (earned == null ? 0 : earned) + score.getInt("points"));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject attendee : event.getRows(AccountMethods.ATTENDEES)) {
			if ("1".equals(attendee.optString(EventData.QM_ACTIVE))) {
				Integer score = scores.get(attendee.getString("attendeeId"));
				rows.add(new JSONObject().put("attendeeId", attendee.getString("attendeeId")).put("firstName", attendee.optString("firstName"))
						.put("lastName", attendee.optString("lastName")).put("totalGameScore", score == null ? 0 : score));
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byScore = b.optInt("totalGameScore") - a.optInt("totalGameScore");
				return byScore != 0 ? byScore : fullName(a).compareToIgnoreCase(fullName(b));
			}
		});

		JSONObject result = new JSONObject();
		JSONArray leaderboard = new JSONArray();
		for (int i = 0; i < rows.size(); i++) {
			JSONObject row = rows.get(i);
			boolean tied = i > 0 && rows.get(i - 1).optInt("totalGameScore") == row.optInt("totalGameScore");
			row.put("rank", tied ? rows.get(i - 1).getInt("rank") : i + 1);
			if (row.getString("attendeeId").equals(attendeeId)) {
				result.put("myRank", row.getInt("rank")).put("myScore", row.getInt("totalGameScore"));
			}
			if (fullName(row).toLowerCase().contains(criteria.toLowerCase())) {
				leaderboard.put(row);
			}
		}
		return result.put("leaderboard", leaderboard);
	}

	private static String fullName(JSONObject attendee) {
		return attendee.optString("firstName") + " " + attendee.optString("lastName");
	}
}
