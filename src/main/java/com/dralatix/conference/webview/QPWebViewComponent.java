/*
 * Exposes a web page screen as a pluggable component of a quick event app. Both launch paths, the
 * activity intents and the fragments, open the same web screen (QMWebActivity or QMWebFragment).
 * Each path hands that screen only two values: this component's id under "component_id" and the
 * event's app id under "snapEventAppId". Setup and teardown do nothing, both refresh calls only
 * log a warning, and search yields null.
 */
package com.dralatix.conference.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.facebook.QPFacebookComponent;
import com.dralatix.conference.htmlpageview.QPHTMLPageViewComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPWebViewComponent extends QPComponent {

	public QPWebViewComponent(Context c, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
		super(c, qpSnapEvent, appObjectGraph);
	}

	public static String getComponentName(){
		return "WebView";
	}

	@Override
	public void setup(Context context) {
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	protected Set<String> getDependentComponentNames() {
		// Lists the components this one declares it needs: the documents, Facebook and HTML page
		// view components. A fresh set is built on each call, so a caller may change the returned
		// set without affecting later calls.
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPDocumentsComponent.getComponentName());
		dependentComponents.add(QPFacebookComponent.getComponentName());
		dependentComponents.add(QPHTMLPageViewComponent.getComponentName());

		return dependentComponents;
	}

	@Override
	public void tearDown() {
	}

	@Override
	public void refresh() {
		// Both refresh overloads only log, and the callback overload never invokes the callback it
		// is given.
		QL.with(this).w("refresh is currently unsupported for the WebView Component");
	}

	@Override
	public void refresh(QMCallback callback) {
		QL.with(this).w("refresh is currently unsupported for the WebView Component");
	}

	@Override
	public Intent getDetailIntent(Context c, QPObject obj) {
		// The object argument is not read, so every detail request opens the same web activity
		// with the same two extras as getMainViewIntent.
		Intent intent = new Intent(c, QMWebActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context c, QPObject obj) {
		Bundle arg = new Bundle();
		arg.putString("component_id", getComponentId());
		arg.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment frag = QMWebFragment.newInstance(arg);
		return frag;
	}

	@Override
	public Intent getMainViewIntent(Context c) {
		Intent intent = new Intent(c, QMWebActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle arg) {
		// A null bundle is replaced rather than rejected. A caller's bundle keeps its other keys
		// and gets the two ids added, overwriting any values already stored under those keys.
		if(arg == null){
			arg = new Bundle();
		}
		arg.putString("component_id", getComponentId());
		arg.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment frag = QMWebFragment.newInstance(arg);
		return frag;
	}

	@Override
	public Intent getSearchIntent(Context c) {
		// Returning null means there is no search screen, so callers need to check for null before
		// starting an activity with the result.
		QL.with(this).w("search is unsupported for the WebView Component");
		return null;
	}

}
