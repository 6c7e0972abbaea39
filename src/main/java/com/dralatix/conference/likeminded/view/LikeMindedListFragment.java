/*
 * Lists the user's like-minded attendees and, on creation, asks the component to fetch fresh
 * scores, reloading the list when that succeeds.
 */
package com.dralatix.conference.likeminded.view;

import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.quickstart.configuration.QMCallback;

/**
 * The attendees like the user; it gets their latest scores from the server when it opens.
 */
public class LikeMindedListFragment extends QPListFragment<QMCursorAdapter, Cursor> {

	public static LikeMindedListFragment newInstance(Bundle bundle) {
		LikeMindedListFragment frag = new LikeMindedListFragment();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The component's refresh clears the stored scores before fetching, and the list reloads
		// only when the fetch reports success.
		qpComponent.refresh(new QMCallback<Boolean>() {
			@Override
			public void done(Boolean success, Exception e) {
				if (success) {
					refresh();
				}
			}
		});
	}
}
