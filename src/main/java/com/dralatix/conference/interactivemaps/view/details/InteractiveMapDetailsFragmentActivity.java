/*
 * Hosts one interactive map detail fragment. onCreate inflates the basic layout and runs setup
 * before bindContents. bindContents gets the detail fragment from qpComponent, copies an optional
 * "mapId" extra from the launching intent into the fragment's arguments, and places the fragment
 * in the content container.
 */
package com.dralatix.conference.interactivemaps.view.details;

import android.os.Bundle;
import android.view.MenuItem;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.safety2015.R;

public class InteractiveMapDetailsFragmentActivity extends QMActionBarFragmentActivity {

	private QMFragment frag;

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
		frag = qpComponent.getDetailFragment(this, null);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("mapId")) {
				Bundle bundle = frag.getArguments();
				String str = extras.getString("mapId");
				bundle.putString("mapId", str);
				frag.setArguments(bundle);
			}
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
	}

	@Override
	public boolean shouldReportAnalytics() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()){
		// The search item reports false, so this activity does not consume it. Every other item is
		// handled by the superclass.
		case R.id.search:
			ret = false;
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
