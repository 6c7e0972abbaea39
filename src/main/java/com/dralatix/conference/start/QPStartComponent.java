package com.dralatix.conference.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.start.view.MainDrawerFragmentActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's main screen: a drawer of the event's visible components beside the component that is open.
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

	@Override
	public QMFragment getMainFragment(Bundle extras) {
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		return null;
	}
}
