/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Surveys, live polls and like-minded attendees (the app's SurveysNetworkHelperImpl, PollsNetworkHelperImpl and
 * LikeMindedNetworkHelperImpl). The answers are kept as "SurveyResponses" rows of EventState (surveyResponseId,
 * surveySessionId, surveyQuestionId, surveyAnswerId, answer: an open question's text, attendeeId; seeded from
 * userdata.json), the latest answer of an attendee to a question of a survey session replacing the one before:
 *   submitSurvey [token, surveySessionId, [[surveyQuestionId, surveyAnswerId or text], ..]] -> {}. The session must be a
 *       published survey session (SurveySessions), each question one of its survey's, each answer one of the question's
 *       (a radio button question takes one) and, for a survey but not a poll (whose questions are voted one at a time),
 *       each required question answered.
 *   getMyLikeMinded [token, attendeeId, locale] -> {"LikeMinded":[{attendeeId, score, rank}]}: the published attendees
 *       who answered the like-minded survey (the session of LikeMindedLiterals' likeMindedSurveySession) alike: score =
 *       the answers both gave out of the answers either gave, in percent, the best first; rank "high" above 66,
 *       "medium" above 33, else "low".
 * An unknown token, or another attendee's like-minded list, is an error.
 */
package standin.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyMethods {

	static final String SURVEY_RESPONSES = "SurveyResponses";

	private final DataStore store;

	public SurveyMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("submitSurvey", this::submitSurvey);
		dispatcher.register("getMyLikeMinded", this::getMyLikeMinded);
	}

	JSONObject submitSurvey(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		String surveySessionId = request.getString(1);
		JSONObject session = event.findActiveRow("SurveySessions", "surveySessionId", surveySessionId);
		if (session == null || !"1".equals(session.optString("publish"))) {
			throw new RpcException("No survey " + surveySessionId + " is open.");
		}
		String surveyId = session.optString("surveyId");
		JSONObject survey = event.findActiveRow("Surveys", "surveyId", surveyId);
		JSONArray pairs = request.getParams().optJSONArray(2);
		if (pairs == null || pairs.length() == 0) {
			throw new RpcException("No answer was given.");
		}

		Map<String, List<String>> answersByQuestion = new LinkedHashMap<String, List<String>>();
		for (int i = 0; i < pairs.length(); i++) {
			JSONArray pair = pairs.optJSONArray(i);
			String questionId = pair == null ? "" : pair.optString(0);
			String answer = pair == null ? "" : pair.optString(1).trim();
			JSONObject question = event.findActiveRow("SurveyQuestions", "surveyQuestionId", questionId);
			if (question == null || findLink(event, "SurveyQuestionsSurveys", questionId, "surveyId", surveyId) == null) {
				throw new RpcException("Question " + questionId + " is not one of the survey's.");
			}
			boolean openEnded = "Open Ended".equals(question.optString("type"));
			if (answer.length() == 0 || (!openEnded && findLink(event, "SurveyAnswersQuestions", questionId, "surveyAnswerId", answer) == null)) {
				throw new RpcException("\"" + answer + "\" is no answer to question " + questionId + ".");
			}
			if (!answersByQuestion.containsKey(questionId)) {
				answersByQuestion.put(questionId, new ArrayList<String>());
			}
			answersByQuestion.get(questionId).add(answer);
			if ("Radio Buttons".equals(question.optString("type")) && answersByQuestion.get(questionId).size() > 1) {
				throw new RpcException("Question " + questionId + " takes one answer.");
			}
		}
		if (survey != null && !"1".equals(survey.optString("isPoll"))) {
			for (JSONObject link : event.getRows("SurveyQuestionsSurveys")) {
				if (surveyId.equals(link.optString("surveyId")) && "1".equals(link.optString("required"))
						&& "1".equals(link.optString(EventData.QM_ACTIVE)) && !answersByQuestion.containsKey(link.optString("surveyQuestionId"))) {
					throw new RpcException("Question " + link.optString("surveyQuestionId") + " needs an answer.");
				}
			}
		}

		for (Map.Entry<String, List<String>> question : answersByQuestion.entrySet()) {
			String responseKey = attendeeId + "/" + surveySessionId + "/" + question.getKey();
			state.changeRows(SURVEY_RESPONSES, "responseKey", responseKey, new JSONObject().put(EventData.QM_ACTIVE, "0"));
			boolean openEnded = "Open Ended".equals(event.findActiveRow("SurveyQuestions", "surveyQuestionId", question.getKey()).optString("type"));
			for (String answer : question.getValue()) {
				JSONObject response = new JSONObject();
				response.put("surveyResponseId", "sr-" + (state.getRows(SURVEY_RESPONSES).size() + 1));
				response.put("responseKey", responseKey);
				response.put("surveySessionId", surveySessionId);
				response.put("surveyQuestionId", question.getKey());
				response.put("surveyAnswerId", openEnded ? "" : answer);
				response.put("answer", openEnded ? answer : "");
				response.put("attendeeId", attendeeId);
				response.put("time", System.currentTimeMillis() / 1000);
				state.keepRow(SURVEY_RESPONSES, response);
			}
		}
		return new JSONObject();
	}

	JSONObject getMyLikeMinded(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		if (!attendeeId.equals(request.getString(1))) {
			throw new RpcException("Only your own like-minded attendees can be seen.");
		}
		JSONObject literal = event.findActiveRow("LikeMindedLiterals", "likeMindedLiteralKey", "likeMindedSurveySession");
		String surveySessionId = literal == null ? "" : literal.optString("value");

		Map<String, Set<String>> answersByAttendee = new LinkedHashMap<String, Set<String>>();
		for (JSONObject response : state.getRows(SURVEY_RESPONSES)) {
			if (surveySessionId.equals(response.optString("surveySessionId")) && "1".equals(response.optString(EventData.QM_ACTIVE))) {
				String id = response.optString("attendeeId");
				if (!answersByAttendee.containsKey(id)) {
					answersByAttendee.put(id, new HashSet<String>());
				}
				answersByAttendee.get(id).add(response.optString("surveyQuestionId") + "=" + response.optString("surveyAnswerId") + response.optString("answer"));
			}
		}
		Set<String> mine = answersByAttendee.containsKey(attendeeId) ? answersByAttendee.get(attendeeId) : new HashSet<String>();

		List<JSONObject> likeMinded = new ArrayList<JSONObject>();
		for (Map.Entry<String, Set<String>> other : answersByAttendee.entrySet()) {
			JSONObject attendee = event.findActiveRow(AccountMethods.ATTENDEES, "attendeeId", other.getKey());
			if (other.getKey().equals(attendeeId) || attendee == null || !"1".equals(attendee.optString("publish"))) {
				continue;
			}
			Set<String> both = new HashSet<String>(mine);
			both.retainAll(other.getValue());
			Set<String> either = new HashSet<String>(mine);
			either.addAll(other.getValue());
			int score = Math.round(100f * both.size() / either.size());
			if (score > 0) {
				likeMinded.add(new JSONObject().put("attendeeId", other.getKey()).put("score", score));
			}
		}
		Collections.sort(likeMinded, (a, b) -> b.optInt("score") - a.optInt("score"));
		JSONArray rows = new JSONArray();
		for (JSONObject row : likeMinded) {
			int score = row.getInt("score");
			rows.put(row.put("rank", score > 66 ? "high" : score > 33 ? "medium" : "low"));
		}
		return new JSONObject().put("LikeMinded", rows);
	}

	/** The active link row of the table between the question and the other column's value, or null. */
	private static JSONObject findLink(EventData event, String table, String questionId, String column, String value) {
		for (JSONObject row : event.getRows(table)) {
			if (questionId.equals(row.optString("surveyQuestionId")) && value.equals(row.optString(column)) && "1".equals(row.optString(EventData.QM_ACTIVE))) {
				return row;
			}
		}
		return null;
	}
}
