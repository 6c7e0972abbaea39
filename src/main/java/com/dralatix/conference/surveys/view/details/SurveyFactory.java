/*
 * Keeps the answers a user is giving to one survey or poll and turns them into [questionId,
 * answer] pairs for submission. One process-wide instance is shared, and defaultFactory overwrites
 * its DAOs, callback and context on each call. mSurveyAnswers and surveyTemplateId survive until
 * the next prepareSurveyAnswers. The expected order is prepareSurveyAnswers to size one slot per
 * question, then populateSurveyAnswersForSurveyQuestionId per list position. Next come the setters
 * to record input, and finally prepareSurvey or preparePoll to collect the result.
 */
package com.dralatix.conference.surveys.view.details;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.surveys.dao.SurveyAnswerDAO;
import com.dralatix.conference.surveys.dao.SurveyQuestionDAO;
import com.dralatix.conference.surveys.dao.SurveyQuestionsSurveyDAO;
import com.dralatix.conference.surveys.model.QPSurveyAnswer;
import com.dralatix.conference.surveys.model.QPSurveyQuestion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Holds the answers of a survey, one list of answers per question position.
 */
public class SurveyFactory {
	private static final String TAG = SurveyFactory.class.getName();
    private static SurveyFactory mFactory;

    private SurveyQuestionDAO mSurveyQuestionDAO;
    private SurveyQuestionsSurveyDAO mSurveyQuestionsSurveyDAO;
    private SurveyAnswerDAO mSurveyAnswerDAO;
    private Hashtable<String, QPSurveyQuestion[]> mSurveySessionSurveyQuestions;

    private Hashtable<String, QPSurveyAnswer[]> mSurveyQuestionSurveyAnswers;
    private Context mContext;

    private SurveyFactoryCallback mCallback;

    private static boolean cachesUserData = true;

    /**
     * Set by prepareSurveyAnswers and used by prepareSurvey to ask whether a question is required.
     */
    private String surveyTemplateId = "";

    /**
     * Per question
     */

    private ArrayList<QPSurveyQuestion>[] mSurveyQuestions;
	/**
	 * Indexed by question position; a slot stays null until it is populated or written by
	 * setOpenEndedAnswer.
	 */
	private ArrayList<QPSurveyAnswer>[] mSurveyAnswers;

	public interface SurveyFactoryCallback {}

	private SurveyFactory() { }

	/**
	 * Returns the same instance every time; answers from an earlier survey remain until
	 * prepareSurveyAnswers resets them.
	 */
	public static SurveyFactory defaultFactory(Context ctx, SurveyFactoryCallback callback, SurveyQuestionDAO surveyQuestionDAO, SurveyQuestionsSurveyDAO surveyQuestionsSurveyDAO, SurveyAnswerDAO surveyAnswerDAO) {
		if (mFactory == null) {
			mFactory = new SurveyFactory();
		}
		mFactory.mSurveyQuestionDAO = surveyQuestionDAO;
		mFactory.mSurveyQuestionsSurveyDAO = surveyQuestionsSurveyDAO;
		mFactory.mSurveyAnswerDAO = surveyAnswerDAO;
		mFactory.mCallback = callback;
		mFactory.mContext = ctx;
		return mFactory;
	}

	public QPSurveyAnswer[] getSurveyAnswersForQuestion(String surveyQuestionId) {
		return null;
	}

	public QPSurveyQuestion[] getSurveyQuestionsForSurvey(String surveyId) {
		return null;
	}

	public void setSurveyAnswerForQuestion(String surveyQuestionId, String response) {

	}

	/**
	 * Prepare all question data
	 */

	public final void prepareSurveyAnswers(String surveyTemplateId) {
		// Only the row count is used: a new array of that size replaces the old one, discarding
		// all earlier answers.
		final Cursor surveyQuestionCursor = mSurveyQuestionDAO.getSurveyQuestionsBySurveyId(surveyTemplateId);
		mSurveyAnswers = new ArrayList[surveyQuestionCursor.getCount()];
		this.surveyTemplateId = surveyTemplateId;
		surveyQuestionCursor.close();
	}
	/**
	 * Loads the answers of a question into its slot, unless the slot is already filled.
	 * @param surveyQuestionId The question ID we are investigating
	 * @param position The position of the question in the question list, i.e. the list view position.
	 */
	public void populateSurveyAnswersForSurveyQuestionId(String surveyQuestionId, int position) {
		// The position must be below the array length from prepareSurveyAnswers, or the array
		// access throws.
		final Cursor surveyCursor = mSurveyAnswerDAO.getSurveyAnswerBySurveyQuestionId(surveyQuestionId);
		surveyCursor.moveToFirst();

			// A filled slot is kept as is, so the user's selections survive repeated calls for the
			// same position, such as when a row is redrawn.
			if (mSurveyAnswers[position] == null) {
				final ArrayList<QPSurveyAnswer> aBucket = new ArrayList<QPSurveyAnswer>();
				final int size = surveyCursor.getCount();
				// Each cursor row becomes one answer, in cursor order, so button index j maps to
				// row j.
				for (int i = 0;i < size;i++) {
					surveyCursor.moveToPosition(i);
					QPSurveyAnswer anAnswer = mSurveyAnswerDAO.init(surveyCursor);
					aBucket.add(anAnswer);
				}
				mSurveyAnswers[position] = aBucket;
			} else {
				surveyCursor.close();
			}

	}
	/**
	 * Stores the user's text response as the first answer of the question.
	 */
	public void setOpenEndedAnswer(int questionPosition, String comment) {
		ArrayList<QPSurveyAnswer> aBucket = this.mSurveyAnswers[questionPosition];
		if (aBucket == null) {
			aBucket = new ArrayList<QPSurveyAnswer>();
			this.mSurveyAnswers[questionPosition] = aBucket;
		}
		// An empty or new slot gets one blank answer so that index 0 exists to hold the text.
		if (aBucket.size() == 0) {
			final QPSurveyAnswer answer = mSurveyAnswerDAO.init();
			aBucket.add(answer);
		}
		aBucket.get(0).response = comment;
	}
	/**
	 * Set the answer at position "i" to response "true|false".
	 * @param whichButton "i"
	 * @param flag true|false
	 */


	public void setSelectedAnswer(final int questionPosition, final int whichButton, final boolean flag) {
		// Any exception is swallowed: a null slot or an out-of-range whichButton leaves every
		// answer unchanged.
		ArrayList<QPSurveyAnswer> aBucket = this.mSurveyAnswers[questionPosition];
		try {
			aBucket.get(whichButton).selected = flag;
		} catch (Exception ex) { }
	}

	/**
	 * Radio-button semantics: with three answers and whichButton 1 the flags become false, true,
	 * false. An out-of-range index clears all of them, and a null slot throws before the loop.
	 */
	public void setSingleChoiceAnswer(int questionPosition, int whichButton) {
		ArrayList<QPSurveyAnswer> aBucket = this.mSurveyAnswers[questionPosition];
		for (int i = 0;i < aBucket.size(); i++) {
			try {
				if (i == whichButton) {
					aBucket.get(i).selected = true;
				} else {
					aBucket.get(i).selected = false;
				}
			} catch (Exception ex) { ex.printStackTrace(); }
		}
	}

	/**
	 * Fetches all accumulated answers
	 */
	public ArrayList<QPSurveyAnswer>[] getSurveyAnswers() {
		// Returns the field itself, so callers see and can change the factory's state.
		return mSurveyAnswers;
	}

	private void cacheSurveyResponse(final String surveyQuestionId, String surveyAnswerId, String response) {
		String k = surveyAnswerId + response;
		if (!TextUtils.isEmpty(k)) {
			if (cachesUserData) {

			}
		}
	}

    /**
     * 
     * @param questionCursor - a set of questions
     * @return a list of [questionId, answer] pairs
     * @throws Exception if required questions have no answer this block should be thrown
     */
	protected ArrayList<ArrayList<String>> prepareSurvey(Cursor questionCursor) throws Exception {
		// The loop count comes from the slot array, so cursor row i must describe the question in
		// slot i.
		int numberOfQuestions = this.mSurveyAnswers.length;
		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
		for(int i = 0; i < numberOfQuestions;i++) {
			questionCursor.moveToPosition(i);
			QPSurveyQuestion sQuestion = mSurveyQuestionDAO.init(questionCursor);
			String questionType = sQuestion.getType();
			String questionId = sQuestion.getSurveyQuestionId();
			try {
				ArrayList<QPSurveyAnswer> aBucket = this.mSurveyAnswers[i];
				int numberOfAnswers = aBucket.size();
				// An open-ended question gives one pair with the raw text. Blank or
				// whitespace-only text throws with a 1-based number; for example, slot 2 gives
				// "Question #3 is incomplete."
				if (questionType.equals(QPSurveyQuestion.SURVEY_QUESTION_TYPE.OPEN_ENDED.toString())) {
					ArrayList<String> questionResponse = new ArrayList<String>();
					questionResponse.add(questionId);
					QPSurveyAnswer anAnswer = aBucket.get(0);
					if (TextUtils.isEmpty(anAnswer.response) || 
					    TextUtils.isEmpty(anAnswer.response.trim())) {
					    throw new Exception("Question #" + (i+1) +" is incomplete.");
					}else {
					    questionResponse.add(anAnswer.response);
					}
					result.add(questionResponse);
				} else {
				    // A choice question gives one pair per selected answer, so a multi-select can
				    // add several pairs with the same question id.
				    boolean isAnswered = false;
					for(int j = 0;j < numberOfAnswers;j++) {
						QPSurveyAnswer anAnswer = aBucket.get(j);
						if (anAnswer.selected) {
							ArrayList<String> questionResponse = new ArrayList<String>();
							questionResponse.add(questionId);
							questionResponse.add(anAnswer.getSurveyAnswerId());
							result.add(questionResponse);
							isAnswered = true;
						} 
					}
					if ( mSurveyQuestionsSurveyDAO.isRequired(questionId, surveyTemplateId) && !isAnswered ){
					    throw new Exception();
					}
				}
			}catch( Exception e) {
			    // Any failure, including a null slot or a missing first answer, is rethrown only
			    // for required questions; optional ones are skipped without adding a pair.
			    if ( mSurveyQuestionsSurveyDAO.isRequired(questionId, surveyTemplateId) ){
			        throw e;
			    }
			}
		}
		return result;
	}

	/**
	 * Collects the [questionId, answer] pairs of a single poll question.
	 */
	protected  ArrayList<ArrayList<String>> preparePoll(QPSurveyQuestion surveyQuestion, int questionPosition) {
		// Unlike prepareSurvey, nothing here checks whether an answer is required or blank; empty
		// open-ended text is sent as is. A null slot throws.
		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
		String questionType = surveyQuestion.getType();
		String questionId = surveyQuestion.getSurveyQuestionId();
		ArrayList<QPSurveyAnswer> aBucket = this.mSurveyAnswers[questionPosition];
		int numberOfAnswers = aBucket.size();
		if (questionType.equals(QPSurveyQuestion.SURVEY_QUESTION_TYPE.OPEN_ENDED.toString())) {
			ArrayList<String> questionResponse = new ArrayList<String>();
			questionResponse.add(questionId);
			QPSurveyAnswer anAnswer = aBucket.get(0);
			questionResponse.add(anAnswer.response);
			result.add(questionResponse);
		} else {
			for(int j = 0; j < numberOfAnswers;j++) {
				QPSurveyAnswer anAnswer = aBucket.get(j);
				if (anAnswer.selected) {
					ArrayList<String> questionResponse = new ArrayList<String>();
					questionResponse.add(questionId);
					questionResponse.add(anAnswer.getSurveyAnswerId());
					result.add(questionResponse);
				}
			}
		}
		return result;
	}

    public enum SURVEYS_CATEGORY {
        all_survey, all_poll, general_survey, general_poll, session_survey, session_poll;

        /**
         * Maps a tab id to a category, for example "generalPoll" gives general_poll. Null, empty
         * or unrecognised ids fall back to all_survey.
         */
        public static SURVEYS_CATEGORY getType(String tabId) {
            return TextUtils.isEmpty(tabId) ? all_survey : (tabId.equals("allSurvey") ? all_survey
                    : (tabId.equals("allPoll") ? all_poll
                            : (tabId.equals("generalSurvey") ? general_survey
                                    : (tabId.equals("sessionSurvey") ? session_survey
                                            : (tabId.equals("generalPoll") ? general_poll
                                                    : (tabId.equals("sessionPoll") ? session_poll
                                                            : all_survey))))));
        }
    }

}
