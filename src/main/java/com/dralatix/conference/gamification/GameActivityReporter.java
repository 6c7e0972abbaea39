package com.dralatix.conference.gamification;

import android.database.Cursor;

import com.dralatix.conference.gamification.dao.QuizDAO;
import com.dralatix.conference.gamification.dao.QuizDAOImpl;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * Tells the game that the user did one of its actions, as My Notes does when a note is saved: when the event has the
 * Gamification component, the action is submitted to the game and the game's answer is shown as a toast.
 */
public final class GameActivityReporter {

	private GameActivityReporter() {
	}

	/**
	 * @param referenceCode what the action was on (a session, a survey session...), or ""
	 */
	public static void report(QPQuickEvent quickEvent, GAME_ACTIVITY_ACTION_CODE actionCode, String referenceCode) {
		QPGamificationComponent gamificationComponent = (QPGamificationComponent) quickEvent.getQPComponentsByName().get(QPGamificationComponent.getComponentName());
		if (gamificationComponent != null) {
			gamificationComponent.submitGameActivity(null, actionCode.name(), referenceCode);
		}
	}

	/**
	 * Reports a survey submitted: a quiz of the game (a survey session a game activity refers to, as the Quiz
	 * component lists them) as a quiz, any other survey as a survey.
	 */
	public static void reportSurvey(QPQuickEvent quickEvent, String surveySessionId) {
		if (!quickEvent.getQPComponentsByName().containsKey(QPGamificationComponent.getComponentName())) {
			return;
		}
		QuizDAO quizDAO = new QuizDAOImpl(quickEvent.getQPContext(), quickEvent.getQPEventLocaleManager());
		Cursor cursor = quizDAO.getListingData();
		boolean isQuiz = false;
		for (QPSurveySession quiz : quizDAO.convertToList(cursor)) {
			isQuiz |= quiz.getObjectId().equals(surveySessionId);
			quiz.invalidate();
		}
		cursor.close();
		report(quickEvent, isQuiz ? GAME_ACTIVITY_ACTION_CODE.quiz : GAME_ACTIVITY_ACTION_CODE.allSurvey, surveySessionId);
	}
}
