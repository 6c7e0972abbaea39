package com.dralatix.conference.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.search.view.UniversalSearchActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

/**
 * The search of the whole event (sessions, speakers, exhibitors and attendees), made on demand by
 * QMCommon.launchSearchView: it is not one of the event's components, so its screen finds the components it searches
 * by their names in the event.
 */
public class QPSearchComponent extends QPComponent {

	public QPSearchComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph objectGraph) {
		super(context, qpQuickEvent, objectGraph);
	}

	public static String getComponentName() {
		return "Search";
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
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, UniversalSearchActivity.class);
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		intent.putExtra("activity_title", localer.getString(L.LABEL_SEARCH, context.getString(R.string.Search)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle extras) {
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return getMainViewIntent(context);
	}

}
