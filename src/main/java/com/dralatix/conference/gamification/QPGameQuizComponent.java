/*
 * Reuses the surveys component for quizzes: it inherits the survey DAOs and listing flow and
 * changes only where the list rows come from. Setup adds a quiz DAO after the surveys setup has
 * run. getListData reads quiz rows through that DAO, then passes them through the inherited
 * session conversion and SurveyInfo building.
 */
package com.dralatix.conference.gamification;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.gamification.dao.QuizDAO;
import com.dralatix.conference.gamification.dao.QuizDAOImpl;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.conference.surveys.view.SurveyInfo;
import com.dralatix.conference.surveys.view.SurveyInfoUtil;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Set;

public class QPGameQuizComponent extends QPSurveysComponent {

    protected QuizDAO mQuizDAO;

    public QPGameQuizComponent(Context ctx, QPQuickEvent qpQuickEvent, ObjectGraph objectGraph) {
        super(ctx, qpQuickEvent, objectGraph);
    }

    public static String getComponentName(){
        return "Quiz";
    }

    @Override
    public void setup(Context context) {
        // The surveys setup must run first, because getListData later combines the quiz DAO with
        // the inherited survey DAOs.
        super.setup(context);
        mQuizDAO =  new QuizDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }

    @Override
    protected Set<String> getDependentComponentNames() {
        // Adds to the set the surveys component returns, so that set must be mutable; because it
        // is a set, the gamification and surveys names each appear once even if already present.
        Set<String> dependentComponentNames = super.getDependentComponentNames();
        dependentComponentNames.add(QPGamificationComponent.getComponentName());
        dependentComponentNames.add(QPSurveysComponent.getComponentName());
        return dependentComponentNames;
    }

    @Override
    public ArrayList<SurveyInfo> getListData(Context ctx) {
        Cursor cursor = mQuizDAO.getListingData();
        ArrayList<QPSurveySession> qpSurveySessions = mSurveySessionDAO.convertToList(cursor);
        ArrayList<SurveyInfo> surveyInfoList = SurveyInfoUtil.getSurveyInfo(qpSurveySessions, mSurveysDAO, mCompletedSurveysDAO, mCompletedPollsDAO);
        return surveyInfoList;
    }
}
