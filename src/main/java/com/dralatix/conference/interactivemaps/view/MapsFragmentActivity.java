package com.dralatix.conference.interactivemaps.view;

import android.os.Bundle;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.safety2015.R;

/**
 * The main view of the Interactive Maps: the list of the maps when the event has several, else the one map
 * (see QPInteractiveMapsComponent.getMainFragment).
 */
public class MapsFragmentActivity extends QMActionBarFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		QMFragment frag = qpComponent.getMainFragment(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
	}
}
