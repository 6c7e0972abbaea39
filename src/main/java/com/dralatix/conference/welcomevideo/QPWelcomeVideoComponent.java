/*
 * Plays an event's welcome video as a component whose only screen is a video player. Once setup
 * finishes, onPostSetup copies the URL from getUrl() into mVideoUrl. getMainViewIntent then passes
 * that URL, the component id and the app id to VideoPlayActivity. Detail, fragment and search
 * requests return null, and the component reports itself as visible.
 */
package com.dralatix.conference.welcomevideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.common.VideoPlayActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

public class QPWelcomeVideoComponent extends QPComponent {
	
	public static final String SP_HAS_VIEWED_EVENT_INTRO_VIDEO = "hasViewedEventIntroVideo";
	private String mVideoUrl;
	
	public QPWelcomeVideoComponent(Context c, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
		super(c, qpSnapEvent, appObjectGraph);
	}

	public static String getComponentName(){
		return "Welcome Video";
	}
	
	@Override
	public void setup(Context context) {
	}
	
	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		// getVideoIntent reads this cached value, so an intent built before onPostSetup runs
		// carries a null URL.
		mVideoUrl = getUrl();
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
	public Intent getDetailIntent(Context c, QPObject obj) {
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context c, QPObject obj) {
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context c) {
		return getVideoIntent(c, getQPQuickEvent().getAppId());
	}
	
	/**
	 * Takes the app id as a parameter rather than reading it from the event, so subclasses can
	 * override this single method to change what gets played.
	 */
	public Intent getVideoIntent(Context c, String appId){
		Intent intent = new Intent(c, VideoPlayActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", appId);
		intent.putExtra(QMBundleKeys.VIDEOS_URI, mVideoUrl);
		// NEW_TASK lets the intent be started from a context that is not an activity. CLEAR_TOP
		// removes activities above an existing player in the task instead of stacking another copy
		// on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle arg) {
		return null;
	}

	@Override
	public Intent getSearchIntent(Context c) {
		return null;
	}

	@Override
	public boolean isVisible() {
		return true;
	}
}
