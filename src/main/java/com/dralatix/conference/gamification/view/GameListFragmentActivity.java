/*
 * Game hub screen with two fragment containers. The game-screens list is added only when the
 * component has list items, and the instructions are always added. Each fragment is added only if
 * its container is still empty, so a recreated activity reuses its restored fragments instead of
 * adding duplicates. The activity also serves as the instructions' button listener, opening the
 * leaderboard component, and as an observable subject that forwards to an ObserverableSubjectImpl.
 * Observers are cleared on destroy.
 */
package com.dralatix.conference.gamification.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dralatix.common.QMButtonListener;
import com.dralatix.conference.gamification.QPGameLeaderboardComponent;
import com.dralatix.core.pattern.observer.ObservableSubject;
import com.dralatix.core.pattern.observer.ObserverableSubjectImpl;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

/**
 * The game: its screens (GameListFragment, the components listed in the Gamification component) over its
 * instructions and dates (GameInstructionsFragment), whose button opens the leaderboard.
 */
public class GameListFragmentActivity extends QMActionBarFragmentActivity implements ObservableSubject, QMButtonListener {

	/**
	 * This delegate keeps the registered Handlers by key and backs all four ObservableSubject
	 * methods.
	 */
	private ObserverableSubjectImpl mObservable = new ObserverableSubjectImpl();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_list_fragment_activity);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	public boolean shouldReportAnalytics() {
		//Analytics already reported on the list fragment
		return false;
	}

	@Override
	protected void styleViews() {
		findViewById(R.id.gameInstructionsFragmentContainer).setBackgroundColor(styleSheet.getBackgroundColor());
	}

	@Override
	protected void bindContents() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A null or empty item list hides the list container, and no list fragment is added.
		boolean hasGameScreens = qpComponent.getComponentListItems() != null && !qpComponent.getComponentListItems().isEmpty();
		TextUtility.setViewVisibility(findViewById(R.id.gameListFragmentContainer), hasGameScreens ? View.VISIBLE : View.GONE);

		if (hasGameScreens && fragmentManager.findFragmentById(R.id.gameListFragmentContainer) == null) {
			// The intent's extras go to getMainFragment as its arguments bundle.
			QMFragment listFragment = qpComponent.getMainFragment(getIntent().getExtras());
			fragmentManager.beginTransaction().add(R.id.gameListFragmentContainer, listFragment).commit();
		}
		if (fragmentManager.findFragmentById(R.id.gameInstructionsFragmentContainer) == null) {
			GameInstructionsFragment instructionsFragment = GameInstructionsFragment.newInstance();
			// The TAG lets the instructions fragment be found in the fragment manager later.
			fragmentManager.beginTransaction().add(R.id.gameInstructionsFragmentContainer, instructionsFragment, GameInstructionsFragment.TAG).commit();
		}
	}

	/*
	 * QMButtonListener: the instructions' leaderboard button
	 */

	@Override
	public void onButtonPressed() {
		QPComponent leaderboardComponent = getQPComponentByName(QPGameLeaderboardComponent.getComponentName());
		// When the event has no leaderboard component, the button does nothing.
		if (leaderboardComponent != null) {
			Intent intent = leaderboardComponent.getMainViewIntent(this);
			startActivity(intent);
		}
	}

	/**
	 * Rating submissions are not used by this screen.
	 */
	@Override
	public void onSubmitted(String rating) {
	}

	/*
	 * ObservableSubject: the instructions fragment observes the screen
	 */

	@Override
	public void registerObserver(Object key, Handler observer) {
		mObservable.registerObserver(key, observer);
	}

	@Override
	public void unRegisterObserver(Object key) {
		mObservable.unRegisterObserver(key);
	}

	@Override
	public void notifyObservers() {
		mObservable.notifyObservers();
	}

	@Override
	public void notifyObservers(int message, Object object) {
		mObservable.notifyObservers(message, object);
	}

	@Override
	protected void onDestroy() {
		// Observers are removed before the base teardown, so no registered Handler is kept after
		// this screen is destroyed.
		mObservable.removeAllObservers();
		super.onDestroy();
	}
}
