package com.dralatix.conference.gamification.view;

import com.dralatix.quickstart.configuration.QPComponent;

/**
 * A row of the game's list: one of the game's screens (QR Zone, Quiz, Leaderboard...), a component
 * listed in the Gamification component.
 */
public class QPGameRow {

	private QPComponent mComponent;

	public QPGameRow(QPComponent component) {
		mComponent = component;
	}

	public QPComponent getComponent() {
		return mComponent;
	}
}
