/*
 * Provides the event's start screen. The main view opens MainDrawerFragmentActivity with the base
 * intent bundle, and the main fragment is the activity feed. The component keeps no state and
 * loads nothing, so setup, teardown and both refresh forms are empty, and it returns null for
 * search and detail views.
 */
package com.dralatix.conference.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.activityfeed.view.ActivityFeedFragment;
import com.dralatix.conference.start.view.MainDrawerFragmentActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's main screen: a drawer of the event's visible components beside the component that is open,
 * the home activity feed first.
 */
public class QPStartComponent extends QPComponent {

	public QPStartComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph objectGraph) {
		super(context, qpQuickEvent, objectGraph);
	}

	public static String getComponentName() {
		return "Start";
	}

	@Override
	public void setup(Context context) {
	}

	@Override
	public void tearDown() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void refresh(QMCallback callback) {
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, MainDrawerFragmentActivity.class);
		intent.putExtras(createBaseIntentBundle());
		return intent;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		return null;
	}

	/**
	 * The home activity feed, the Start component's own content in the main screen.
	 */
	@Override
	public QMFragment getMainFragment(Bundle extras) {
		// A null bundle is replaced so the component and app ids can always be added.
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString("component_id", getComponentId());
		extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
		return ActivityFeedFragment.newInstance(extras);
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		return null;
	}
}
