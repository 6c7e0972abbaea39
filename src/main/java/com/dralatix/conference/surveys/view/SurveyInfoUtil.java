/*
 * Turns survey sessions into SurveyInfo wrappers, computing each session's completion state at
 * build time.
 */
package com.dralatix.conference.surveys.view;

import com.dralatix.conference.polls.dao.CompletedPollDAO;
import com.dralatix.conference.surveys.dao.CompletedSurveyDAO;
import com.dralatix.conference.surveys.dao.SurveyDAO;
import com.dralatix.conference.surveys.model.QPSurveySession;

import java.util.ArrayList;

public class SurveyInfoUtil {
	
	/**
	 * Keeps the input order and presizes the result. An empty input gives an empty list, and a
	 * null list throws.
	 */
	public static ArrayList<SurveyInfo> getSurveyInfo(ArrayList<QPSurveySession> surveySessions, SurveyDAO surveyDAO, 
	        CompletedSurveyDAO completedSurveyDAO, CompletedPollDAO completedPollDAO){
	    int size = surveySessions.size();
	    ArrayList<SurveyInfo> surveyInfoList = new ArrayList<SurveyInfo>(size);
	    for(int i = 0; i < size; i++){
	        QPSurveySession session = surveySessions.get(i);
	        surveyInfoList.add(getSurveyInfo(session, surveyDAO, completedSurveyDAO, completedPollDAO));
	    }
	    return surveyInfoList;
	}
	
	public static SurveyInfo getSurveyInfo(QPSurveySession surveySession, SurveyDAO surveyDAO, 
	        CompletedSurveyDAO completedSurveyDAO, CompletedPollDAO completedPollDAO){
	    // Completion is evaluated now with a null first argument, so later changes are not
	    // reflected until the wrapper is rebuilt.
	    return new SurveyInfo(surveySession, surveySession.isCompleted(null, surveyDAO, completedSurveyDAO, completedPollDAO), 
	            surveyDAO, completedSurveyDAO, completedPollDAO);
	}

}
