/*
 * Groups other components under one community screen. It declares the Logon, WebView and Twitter
 * components as dependencies by their static component names. It offers only a main view, as a
 * CommunityFragmentActivity intent or a CommunityListFragment, tagged with the component id and
 * app id. Refresh, detail and search calls only log a warning, and the detail and search getters
 * return null, so callers get no intent or fragment from them.
 */
package com.dralatix.conference.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.community.view.CommunityFragmentActivity;
import com.dralatix.conference.community.view.CommunityListFragment;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.conference.twitter.QPTwitterComponent;
import com.dralatix.conference.webview.QPWebViewComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPCommunityComponent extends QPComponent {

	public QPCommunityComponent(Context appContext, QPQuickEvent currentEvent, ObjectGraph appObjectGraph) {
		super(appContext, currentEvent, appObjectGraph);
	}

	public static String getComponentName() {
		return "Community";
	}

	@Override
	public void setup(Context context) {
	}

	@Override
	public void onPostSetup(Context context) {
		// Adds nothing beyond the superclass's post-setup step.
		super.onPostSetup(context);
	}
	
	@Override
	protected Set<String> getDependentComponentNames() {
		// A new set is built on each call, so callers can change it without affecting later calls.
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPLogonComponent.getComponentName());
		dependentComponents.add(QPWebViewComponent.getComponentName());
		dependentComponents.add(QPTwitterComponent.getComponentName());
		return dependentComponents;
	}

	@Override
	public void tearDown() {
	}
	
	@Override
	public void refresh() {
		QL.with(this).w("refresh is currently unsupported for the Community Component");
	}
	
	@Override
	public void refresh(QMCallback callback) {
		QL.with(this).w("refresh is currently unsupported for the Community Component");
	}
	
	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		QL.with(this).w("getDetailIntent is supported by the individual comopnents and not the community component.");
		// Detail views are served by the grouped components, so null is returned here.
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject object) {
		QL.with(this).w("getDetailFragment is supported by the individual comopnents and not the community component.");
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, CommunityFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		// A caller's bundle is changed in place, and a null bundle is replaced by a new one.
		if(args==null){
			args = new Bundle();
		}
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment frag = CommunityListFragment.newInstance(args);
		return frag;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		QL.with(this).w("search is unsupported for the Community Component");
		// Returns null because this component has no search screen.
		return null;
	}

}
