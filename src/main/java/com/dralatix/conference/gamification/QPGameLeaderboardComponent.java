/*
 * Plugs the leaderboard screen into the event's component framework. During setup it builds a
 * leaderboard attendee DAO from the event's context and locale manager. When asked for its main
 * view, it returns an intent for GameLeaderboardFragmentActivity that carries this component's id
 * and the event's app id. It names the gamification component as its dependency, and the
 * gamification component names this one in turn. Detail, search and main-fragment requests return
 * null, and teardown and both refresh variants do nothing, so the intent is the only way this
 * component opens a screen.
 */
package com.dralatix.conference.gamification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.gamification.dao.LeaderboardAttendeeDAO;
import com.dralatix.conference.gamification.dao.LeaderboardAttendeeDAOImpl;
import com.dralatix.conference.gamification.view.GameLeaderboardFragmentActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPGameLeaderboardComponent extends QPComponent{

    private LeaderboardAttendeeDAO mLeaderboardAttendeeDAO;

    public QPGameLeaderboardComponent(Context ctx, QPQuickEvent qpQuickEvent, ObjectGraph objectGraph) {
        super(ctx, qpQuickEvent, objectGraph);
    }

    public static String getComponentName(){
        return "Leaderboard";
    }

    @Override
    public void setup(Context context) {
        // The DAO is built here rather than in the constructor, so it stays null until the
        // framework calls setup.
        mLeaderboardAttendeeDAO = new LeaderboardAttendeeDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
    }

    @Override
    protected Set<String> getDependentComponentNames()  {
        Set<String> dependentComponents = new HashSet<String>();
        dependentComponents.add(QPGamificationComponent.getComponentName());
        return dependentComponents;
    }

    @Override
    public void tearDown() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void refresh(QMCallback qmCallback) {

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
        // The extras use the keys "component_id" and "snapEventAppId", the same keys the QR zone
        // and gamification components put on their intents.
        Intent i = new Intent(context, GameLeaderboardFragmentActivity.class);
        i.putExtra("component_id", this.getComponentId());
        i.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return i;
    }

    @Override
    public QMFragment getMainFragment(Bundle args) {
        return null;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }
}
