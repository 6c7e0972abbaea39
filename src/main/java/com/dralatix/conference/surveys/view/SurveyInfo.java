/*
 * Bundles one survey session with its precomputed completion flag and the DAOs needed to look up
 * more about it. The QPSurvey is resolved once in the constructor, so surveySession and surveyDAO
 * must be non-null there. invalidate lets the owner release both model objects when the list goes
 * away, as SurveysListFragment.onDestroy does.
 */
package com.dralatix.conference.surveys.view;

import com.dralatix.conference.polls.dao.CompletedPollDAO;
import com.dralatix.conference.surveys.dao.CompletedSurveyDAO;
import com.dralatix.conference.surveys.dao.SurveyDAO;
import com.dralatix.conference.surveys.model.QPSurvey;
import com.dralatix.conference.surveys.model.QPSurveySession;

/**
 * This class will hold information specific to surveys.
 */
public class SurveyInfo {
    
    private QPSurveySession mSurveySession;
    private boolean mComplete;
    private SurveyDAO mSurveyDAO;
    private CompletedSurveyDAO mCompletedSurveyDAO;
    private CompletedPollDAO mCompletedPollDAO;
    private QPSurvey mSurvey;
    
    public SurveyInfo(QPSurveySession surveySession, boolean complete, SurveyDAO surveyDAO, 
            CompletedSurveyDAO completedSurveyDAO, CompletedPollDAO completedPollDAO){
        mSurveySession = surveySession;
        mComplete = complete;
        mSurveyDAO = surveyDAO;
        mCompletedSurveyDAO = completedSurveyDAO;
        mCompletedPollDAO = completedPollDAO;
        // The lookup runs once here; getSurvey always returns this cached object, not a fresh
        // read.
        mSurvey = surveyDAO.init(surveySession.getSurveyId());
    }
    
    public QPSurveySession getSurveySession(){
        return mSurveySession;
    }
    
    public boolean isComplete(){
        return mComplete;
    }
    
    public QPSurvey getSurvey(){
        return mSurvey;
    }
    
    public SurveyDAO getSurveyDAO(){
        return mSurveyDAO;
    }
    
    public CompletedSurveyDAO getCompletedSurveyDAO() {
        return mCompletedSurveyDAO;
    }

    public CompletedPollDAO getCompletedPollDAO() {
        return mCompletedPollDAO;
    }
    
    /**
     * Null checks let invalidate run even if the DAO returned no survey.
     */
    public void invalidate(){
        if ( mSurveySession != null ){
            mSurveySession.invalidate();
        }
        if ( mSurvey != null ){
            mSurvey.invalidate();
        }
    }
}
