/*
 * Base for list screens. setupActivity finds the list view and its empty views after the base
 * setup, and subclasses bind rows through bindListViewContents. showListView and showEmptyTextView
 * switch between the list and whichever empty view the layout has. setListHeaderMessage fills the
 * empty view and then switches to it.
 */
package com.dralatix.qmactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

/**
 * Base activity of a screen showing a list: its layout has the ListView @+id/listView and the empty views
 * @+id/empty / @+id/emptyDetailsView (as in QMListFragment).
 */
public abstract class QMListActivity extends QMActionBarFragmentActivity {

	protected ListView mListView;
	protected TextView mEmptyListTextView;
	protected View mEmptyDetailsView;

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// These lookups need the content view to be set, so setupActivity must run after
		// setContentView. A layout without emptyDetailsView leaves that field null.
		mListView = (ListView) findViewById(R.id.listView);
		mEmptyListTextView = (TextView) findViewById(R.id.empty);
		mEmptyDetailsView = findViewById(R.id.emptyDetailsView);
	}

	/**
	 * Binds the list with the given row layout.
	 */
	protected void setRowContentView(int rowLayout) {
		bindListViewContents(rowLayout);
	}

	public abstract AdapterView.OnItemClickListener getItemClickListener();

	protected abstract void bindListViewContents(int rowLayout);

	protected void showListView() {
		mListView.setBackgroundColor(styleSheet.getBackgroundColor());
		TextUtility.setViewVisibility(mListView, View.VISIBLE);
		TextUtility.setViewVisibility(mEmptyListTextView, View.GONE);
		TextUtility.setViewVisibility(mEmptyDetailsView, View.GONE);
	}

	protected void showEmptyTextView() {
		TextUtility.setViewVisibility(mListView, View.GONE);
		// The detailed empty view is preferred when the layout has one; otherwise the plain text
		// view is shown.
		if (mEmptyDetailsView == null) {
			TextUtility.setViewVisibility(mEmptyListTextView, View.VISIBLE);
		} else {
			TextUtility.setViewVisibility(mEmptyListTextView, View.GONE);
			TextUtility.setViewVisibility(mEmptyDetailsView, View.VISIBLE);
		}
	}

	protected void setListHeaderMessage(int _defaultViewId, String title, String subtitle) {

		// Nothing changes when both title and subtitle are empty, and the list stays as it is. The
		// subtitle also goes into the plain empty text, so it shows when there is no detailed
		// view.
		if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subtitle)) {
			TextUtility.setText(mEmptyListTextView, subtitle);

			if (mEmptyDetailsView != null) {
				mEmptyDetailsView.setBackgroundColor(styleSheet.getBackgroundColor());

				final ImageView iconImageView = (ImageView) mEmptyDetailsView.findViewById(R.id.background_icon_imageView);
				final TextView titleTextView = (TextView) mEmptyDetailsView.findViewById(R.id.title_textView);
				final TextView subtitleTextView = (TextView) mEmptyDetailsView.findViewById(R.id.subtitle_textView);

				// A positive id is used as a drawable resource. Zero or less hides the icon.
				if (_defaultViewId > 0) {
					iconImageView.setImageResource(_defaultViewId);
				} else {
					iconImageView.setVisibility(View.GONE);
				}

				TextUtility.setTextStyleSecondary(titleTextView, styleSheet);
				TextUtility.setTextStyleSecondary(subtitleTextView, styleSheet);

				TextUtility.setText(titleTextView, title);
				TextUtility.setText(subtitleTextView, subtitle);
			}

			showEmptyTextView();
		}
	}

}
