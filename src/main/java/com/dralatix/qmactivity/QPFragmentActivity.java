package com.dralatix.qmactivity;

import android.os.Bundle;

import com.dralatix.safety2015.R;

/**
 * The main view of a component: hosts the fragment returned by the component's
 * {@link com.dralatix.quickstart.configuration.QPComponentInterface#getMainFragment(Bundle)},
 * to which it passes its extras.
 */
public class QPFragmentActivity extends QMActionBarFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout goes in first, so that bindContents finds the R.id.content container.
		setContentView(R.layout.list_fragment_activity_basic);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	public boolean shouldReportAnalytics() {
		// Analytics are reported by the hosted fragment
		return false;
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		// When the activity is re-created, the fragment manager restores the fragment already in
		// R.id.content. Adding the main fragment again would stack a second copy on it.
		if (getSupportFragmentManager().findFragmentById(R.id.content) != null) {
			return;
		}
		QMFragment frag = qpComponent.getMainFragment(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
	}

}
