/*
 * Hosts the Events component's main fragment in a basic content layout.
 */
package com.dralatix.conference.events.view;

import android.os.Bundle;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.safety2015.R;

/**
 * Hosts the agenda (the Events component's main fragment, EventsViewPagerFragment).
 */
public class EventsViewPagerActivity extends QMActionBarFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment_activity_basic);

		setupActivity();

		bindContents();

		styleViews();
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		// The fragment is added only when the container is empty, so a fragment restored after
		// recreation is kept rather than stacked.
		if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
			Bundle extras = getIntent().getExtras();
			// The extras are copied into a new bundle, so the fragment's arguments do not share
			// the intent's bundle.
			QMFragment frag = qpComponent.getMainFragment(extras != null ? new Bundle(extras) : null);
			getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
		}
	}
}
