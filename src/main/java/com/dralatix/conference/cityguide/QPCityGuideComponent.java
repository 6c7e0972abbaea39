/*
 * Presents the city guide as web content. Main and detail requests both build a QMWebActivity
 * intent or a QMWebFragment, each tagged with the component id and the event's app id under
 * "component_id" and "snapEventAppId". The object passed for a detail view is ignored, so detail
 * and main views carry the same arguments. Setup, teardown and both refresh methods do nothing.
 */
package com.dralatix.conference.cityguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

public class QPCityGuideComponent extends QPComponent {

	public QPCityGuideComponent(Context appContext, QPQuickEvent currentEvent, ObjectGraph appObjectGraph){
		super(appContext, currentEvent, appObjectGraph);
	}
	
	public static String getComponentName(){
		return "CityGuide";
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
	public Intent getDetailIntent(Context context, QPObject object) {
		// Same extras as getMainViewIntent; the object argument plays no part.
		Intent intent = new Intent(context, QMWebActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject object) {
		Bundle args = new Bundle();
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment frag = QMWebFragment.newInstance(args);
		return frag;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, QMWebActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		// A caller's bundle is reused with the two ids added to it, and a null bundle is replaced
		// by a new one.
		if(args==null){
			args = new Bundle();
		}
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment frag = QMWebFragment.newInstance(args);

		return frag;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		// Returns null because this component has no search screen.
		return null;
	}

}
