/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Survey answers (the app's SurveysNetworkHelperImpl; the game's quizzes are surveys); the user is named by the token
 * login issued and the answers are kept in EventState:
 *   submitSurvey [token, surveySessionId, [[surveyQuestionId, surveyAnswerId or text], ...]] -> {}: the answers kept as
 *       a "SurveyResponses" log {attendeeId, surveySessionId, responses}; an unknown survey session is an error
 */
package standin.backend;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyMethods {

	static final String RESPONSES = "SurveyResponses";

	private final DataStore store;

	public SurveyMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("submitSurvey", this::submitSurvey);
	}

	JSONObject submitSurvey(RpcRequest request) throws JSONException, RpcException, IOException {
		EventData event = store.requireEvent(request.getAppId());
		EventState state = store.getState(event.getEventId());
		String attendeeId = state.requireAttendeeId(request.getString(0));
		String surveySessionId = request.getString(1);
		for (JSONObject session : event.getRows("SurveySessions")) {
			if (session.optString("surveySessionId").equals(surveySessionId) && "1".equals(session.optString(EventData.QM_ACTIVE))) {
				state.addLog(RESPONSES, new JSONObject().put("attendeeId", attendeeId).put("surveySessionId", surveySessionId)
						.put("responses", request.getParams().opt(2)));
				return new JSONObject();
			}
		}
		throw new RpcException("No survey session " + surveySessionId + ".");
	}
}
