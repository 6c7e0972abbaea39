/*
 * Acts as the hub of the gamification feature: it owns the game DAOs, a network helper for game
 * calls, and the main game list screen. The framework must call setup before onPostSetup, since
 * setup creates the five DAOs from one shared context and locale manager and onPostSetup hands the
 * leaderboard DAO to the network helper. The submit, leaderboard and search methods forward
 * straight to that helper, so they can only be used after onPostSetup. It lists the leaderboard,
 * QR zone and quiz components as dependencies, and each of those lists this one back.
 */
package com.dralatix.conference.gamification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.gamification.dao.GameActivityDAO;
import com.dralatix.conference.gamification.dao.GameActivityDAOImpl;
import com.dralatix.conference.gamification.dao.GameDateDAO;
import com.dralatix.conference.gamification.dao.GameDateDAOImpl;
import com.dralatix.conference.gamification.dao.GameInstructionDAO;
import com.dralatix.conference.gamification.dao.GameInstructionDAOImpl;
import com.dralatix.conference.gamification.dao.GameSurveyLinkDAO;
import com.dralatix.conference.gamification.dao.GameSurveyLinkDAOImpl;
import com.dralatix.conference.gamification.dao.LeaderboardAttendeeDAO;
import com.dralatix.conference.gamification.dao.LeaderboardAttendeeDAOImpl;
import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.conference.gamification.service.GamificationNetworkHelperImpl;
import com.dralatix.conference.gamification.view.GameListFragment;
import com.dralatix.conference.gamification.view.GameListFragmentActivity;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QMGamificationCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPLocaleManager;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.ActivityUtility;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QPGamificationComponent extends QPComponent {

    /**
     * Created in setup and exposed through the accessors below; each stays null until setup has
     * run.
     */
    private GameActivityDAO mGameActivityDAO;
    private GameDateDAO mGameDateDAO;
    private GameInstructionDAO mGameInstructionDAO;
    private GameSurveyLinkDAO mGameSurveyLinkDAO;
    private LeaderboardAttendeeDAO mLeaderboardAttendeeDAO;
    /**
     * Created in onPostSetup, not setup, because it needs the leaderboard DAO that setup builds.
     */
    private GamificationNetworkHelper mNetworkHelper;

	public QPGamificationComponent(Context context,
			QPQuickEvent quickEvent, ObjectGraph objectGraph) {
		super(context, quickEvent, objectGraph);
	}

    /* Begin: DAO accessors */

    public GameActivityDAO getGameActivityDAO(){
        return mGameActivityDAO;
    }

    public GameDateDAO getGameDateDAO(){
        return mGameDateDAO;
    }

    public GameInstructionDAO getGameInstructionDAO(){
        return mGameInstructionDAO;
    }

    public GameSurveyLinkDAO getGameSurveyLinkDAO(){
        return mGameSurveyLinkDAO;
    }

    public LeaderboardAttendeeDAO getLeaderboardAttendeeDAO(){
        return mLeaderboardAttendeeDAO;
    }
    /* End: DAO accessors */

	public static String getComponentName() {
		return "Gamification";
	}

	@Override
	public void setup(Context context) {
        QPContext qpContext = getQPQuickEvent().getQPContext();
        QPLocaleManager qpLocaleManager = getQPQuickEvent().getQPEventLocaleManager();
        mGameActivityDAO = new GameActivityDAOImpl(qpContext, qpLocaleManager);
        mGameDateDAO = new GameDateDAOImpl(qpContext, qpLocaleManager);
        mGameInstructionDAO = new GameInstructionDAOImpl(qpContext, qpLocaleManager);
        mGameSurveyLinkDAO = new GameSurveyLinkDAOImpl(qpContext, qpLocaleManager);
        mLeaderboardAttendeeDAO = new LeaderboardAttendeeDAOImpl(qpContext, qpLocaleManager);
	}

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
        // If onPostSetup ran before setup, the helper would receive a null leaderboard DAO.
        mNetworkHelper = new GamificationNetworkHelperImpl(getQPQuickEvent(), mLeaderboardAttendeeDAO);
        // Injection fills in the helper's fields from the application object graph before any game
        // call can use it.
        getAppObjectGraph().inject(mNetworkHelper);
    }

    @Override
    protected Set<String> getDependentComponentNames()  {
        Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPGameLeaderboardComponent.getComponentName());
        dependentComponents.add(QPGameQRZoneComponent.getComponentName());
        dependentComponents.add(QPGameQuizComponent.getComponentName());
        return dependentComponents;
    }

	@Override
	public void tearDown() {
	}

	@Override
	public void refresh() {
        // Logs a warning instead of reloading, so no data is refreshed.
        QL.with(this).w("Refresh is currently unsupported for the Gamification Component.");
	}

	@Override
    public void refresh(QMCallback qmCallback) {
        QL.with(this).w("Refresh is currently unsupported for the Gamification Component.");
    }

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		return null;
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		return null;
	}

    @Override
    public Intent getMainViewIntent(Context context) {
        Intent i = new Intent(context, GameListFragmentActivity.class);
        i.putExtra("component_id", this.getComponentId());
        i.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return i;
    }

    @Override
    public QMFragment getMainFragment(Bundle args) {
        // A null args is replaced by an empty Bundle, so GameListFragment.newInstance always
        // receives a bundle.
        args = (args == null) ? new Bundle() : args;
        QMFragment frag = GameListFragment.newInstance(args);
        return frag;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }

    /**
     * Posts one game activity, identified by its activity and game codes, through the network
     * helper; a null callback is replaced by the default one below.
     */
    public void submitGameActivity(QMGamificationCallback<Boolean> callback, String activityCode, String gameCode){
        // Fall back to a callback that toasts the server's response text
        callback = callback == null ? getGamificationCallback() : callback;
        // Throws a NullPointerException if called before onPostSetup has created the helper.
        mNetworkHelper.submitGameActivity(callback, activityCode, gameCode);
    }

    public void getGameLeaderboard(QMGamificationCallback<ArrayList<QPLeaderboardAttendee>> callback){
        mNetworkHelper.getGameLeaderboard(callback);
    }

    /**
     * The criteria string is passed to the helper unchanged; this method does no filtering of its
     * own.
     */
    public void searchGameLeaderboard(QMGamificationCallback<ArrayList<QPLeaderboardAttendee>> callback, String criteria){
        mNetworkHelper.searchGameLeaderboard(callback, criteria);
    }

    /**
     * Builds a new anonymous callback on each call; it only logs or shows a toast and hands
     * nothing back to the caller.
     */
    private QMGamificationCallback<Boolean> getGamificationCallback(){
        return new QMGamificationCallback<Boolean>(){
            @Override
            public void done(Boolean profileIncomplete, Bundle gameData, Exception exception) {
                // On failure it only logs the exception, so the user sees nothing.
                if(exception != null){
                    QL.with(this).e("Failed to do gamification call.", exception);
                } else {
                    String responseText = gameData.getString("gameResponseText");
                    // A toast appears only for text that is non-empty, not whitespace-only, and
                    // without "max" in any letter case; for example, "  " and "MAX points reached"
                    // are skipped while "You earned 10 points" is shown.
                    if (!TextUtils.isEmpty(responseText) && !TextUtils.isEmpty(responseText.trim()) && !responseText.toLowerCase().contains("max")){
                        ActivityUtility.showSmartToastMessage(QMApplication.context, responseText);
                    }
                }
            }
        };
    }

    /**
     * Reports the component as visible in every case.
     */
    @Override
    public boolean isVisible(){ return true; }
}
