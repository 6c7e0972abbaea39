/*
 * Base list fragment that inflates its layout, finds the list, empty-message, empty-details and
 * progress views, and switches among three states: list shown, empty message shown, or loading.
 * The scroll position, as the first visible row and that row's pixel offset, is written to the
 * instance-state bundle, read back in onCreate, and reapplied by goToListViewPosition after
 * layout. Subclasses hand over data through setListAdapter and bind rows in bindListViewContents,
 * which refresh calls unless getRowLayout returns -1. onCreateView must run before any show or
 * setListAdapter method, because those use the views and style sheet it sets up.
 */
package com.dralatix.qmactivity;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public abstract class QMListFragment extends QMFragment {
	
    private static final String TAG = QMListFragment.class.getName();
    	
	/**
	 * Index of the first visible row and that row's top in pixels. The default of 0 and 0 means
	 * the top of the list.
	 */
	protected int mListPositionToRemember = 0;
	protected int mListPositionOffset = 0;
	
	protected ListView mListView;
	protected TextView mEmptyListTextView;
	protected ProgressBar mListLoadingProgressBar;
	protected BaseAdapter mAdapter;
	protected Cursor mCursor;
	protected View mEmptyDetailsView;
	protected QPStyleSheet styleSheet;
	protected AdapterView.OnItemClickListener onListClick;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is null on first creation, so both fields keep 0.
		if (savedInstanceState != null) {
			mListPositionToRemember = savedInstanceState.getInt("activityListLastKnownPosition",0);
            mListPositionOffset = savedInstanceState.getInt("activityListLastKnownPositionPixelOffset",0);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
    @Override
	public void onSaveInstanceState(final Bundle outState) {
    	super.onSaveInstanceState(outState);
		// The position is saved only once the view exists. Otherwise the keys are absent and
		// onCreate falls back to 0.
		if (mListView != null) {
			// Reads the live scroll state before it is written, so the bundle holds the current
			// position rather than the last restored one.
			setListPositions();
			outState.putInt("activityListLastKnownPosition", mListPositionToRemember);
			outState.putInt("activityListLastKnownPositionPixelOffset", mListPositionOffset);
		}
    }
	    
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
	    mView = inflater.inflate(mLayout,container,false);
	    // Must be set before showListView or setListHeaderMessage, which both read the style
	    // sheet's background colour.
	    styleSheet = getStyleSheet();
	    setupBaseListFragment();
	    return mView;
	}
	
	/**
	 * Any view id missing from the inflated layout leaves its field null. An override that skips
	 * this leaves all of these fields unset.
	 */
	protected void setupBaseListFragment() {
		final View headerBarLayout = mView.findViewById(R.id.headerBarLayout);
		mListView = (ListView) mView.findViewById(R.id.listView);
		mEmptyListTextView = (TextView) mView.findViewById(R.id.empty);
	    
	    mEmptyDetailsView = mView.findViewById(R.id.emptyDetailsView);
		mListLoadingProgressBar = (ProgressBar) mView.findViewById(R.id.listLoadingProgressBar);
	    
	    TextUtility.setViewVisibility(headerBarLayout, View.GONE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
    }
	
	/**
	 * getTop of the first child is negative when that row is partly scrolled off; if 30 px are
	 * hidden the offset is -30. The offset changes only when the adapter has rows and a child is
	 * laid out, and otherwise it keeps its previous value.
	 */
	protected void setListPositions() {
		if (mListView != null) {
			mListPositionToRemember = mListView.getFirstVisiblePosition();
			if (mListView.getAdapter()!=null && !mListView.getAdapter().isEmpty()
					&& mListView.getChildAt(0) != null) {
				mListPositionOffset = mListView.getChildAt(0).getTop();
			}
		}
	}
	
	protected void goToListViewPosition() {
        // Posting defers the call until the list has laid out the adapter's rows. Saved values of
        // 12 and -30 put row 12 30 px above the top edge, which restores the exact scroll.
        mListView.post(new Runnable() {
            public void run() {
                mListView.setSelectionFromTop(mListPositionToRemember,mListPositionOffset);
            }
        });
	}
	
	protected void goToListViewById(long _id) {
		
	}
	
	protected void showListView() {
		// Shows the list on the style sheet's background and hides every other state view.
		mListView.setBackgroundColor(styleSheet.getBackgroundColor());
	    TextUtility.setViewVisibility(mListView, View.VISIBLE);
	    TextUtility.setViewVisibility(mEmptyListTextView, View.GONE);
	    TextUtility.setViewVisibility(mEmptyDetailsView, View.GONE);
		TextUtility.setViewVisibility(mListLoadingProgressBar, View.GONE);
	}
	
	protected void showEmptyTextView() {
	    TextUtility.setViewVisibility(mListView, View.GONE);
	    // A layout with a details view shows it in place of the plain text view. Without one, the
	    // plain text view carries the message.
	    if (mEmptyDetailsView==null) {
	    	TextUtility.setTextVisibility(mEmptyListTextView, View.VISIBLE);
	    	TextUtility.setTextVisibility(mEmptyDetailsView, View.GONE);
	    } else {
	    	TextUtility.setTextVisibility(mEmptyListTextView, View.GONE);
	    	TextUtility.setTextVisibility(mEmptyDetailsView, View.VISIBLE);
	    }
		TextUtility.setViewVisibility(mListLoadingProgressBar, View.GONE);
	}
	
	protected void showLoadingLayout() {
		
		// Subclass hook: returning false leaves the current views untouched during a load.
		if (needToShowLoadingLayout()) {
			
			TextUtility.setViewVisibility(mListView, View.GONE);
			
		    if (mEmptyDetailsView==null) {
		    	TextUtility.setViewVisibility(mEmptyListTextView, View.GONE);
		    	TextUtility.setViewVisibility(mEmptyDetailsView, View.GONE);
		    } else {
		    	TextUtility.setViewVisibility(mEmptyListTextView, View.GONE);
		    	TextUtility.setViewVisibility(mEmptyDetailsView, View.GONE);
		    }
	
			TextUtility.setViewVisibility(mListLoadingProgressBar, View.VISIBLE);
		}
	}
	
	protected void setListAdapter(BaseAdapter _adapter, String _message) {
		// Uses no icon (0) and no title.
		setListAdapter(_adapter, 0, null, _message);
	}
	
	protected void setListAdapter(BaseAdapter _adapter, int _defaultViewId, String _title, String _message) {
		
		mAdapter = _adapter;
		
		// An empty adapter with message "No items" becomes setListHeaderMessage(0, null, "No
		// items"), which then calls showEmptyTextView. If the title and message are both empty,
		// the visible state does not change.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			setListHeaderMessage(_defaultViewId, _title, _message);
		} else {
			showListView();
		}
		
		// The adapter is attached in both branches, so a null adapter detaches the old one.
		mListView.setAdapter(_adapter);
	}
	
	protected void setListAdapter(BaseAdapter _adapter) {
		mAdapter = _adapter;
		// Shows the list even when the adapter has no rows.
		showListView();
		mListView.setAdapter(_adapter);
	}
	
	protected void setListHeaderMessage(int _defaultViewId, String title, String subtitle) {
		
		// The subtitle goes to the plain text view, while the title appears only in the details
		// view.
		if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subtitle)) {
			TextUtility.setText(mEmptyListTextView, subtitle);
			
			if (mEmptyDetailsView != null) {
				mEmptyDetailsView.setBackgroundColor(styleSheet.getBackgroundColor());
				
				final ImageView iconImageView = (ImageView) mEmptyDetailsView.findViewById(R.id.background_icon_imageView);
				final TextView  titleTextView = (TextView) mEmptyDetailsView.findViewById(R.id.title_textView);
				final TextView subtitleTextView = (TextView) mEmptyDetailsView.findViewById(R.id.subtitle_textView);
				
				// An id of 0 means no icon, so the icon view is hidden.
				if (_defaultViewId != 0) {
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
	
	@Override
	public void refresh() {
		
		// A row layout of -1 skips refresh entirely, including super.refresh.
		if (getRowLayout() != -1) {
		
			super.refresh();
			ViewGroup contents = (ViewGroup) mView.findViewById(R.id.contents);
			TextUtility.setViewVisibility(contents, View.VISIBLE);
			
			bindListViewContents(getRowLayout());
		}
	}
	
	protected void clearCursor() {
		if (mCursor != null) {
			mCursor.close();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The fragment owns the cursor and closes it when it is destroyed.
		if (mCursor != null) {
			mCursor.close();
		}
	}
	
	protected abstract AdapterView.OnItemClickListener getOnItemClickListener();
	
	/**
	 * Receives the layout id from getRowLayout; refresh is the only caller shown.
	 */
	protected abstract void bindListViewContents(int row_layout);
	
	protected int getRowLayout() {
		return R.layout.list_generic_row;
	}
	
	@Override
	protected int getFragmentLayout() {
    	return R.layout.list_view_sticky;
    }
	
	protected boolean needToShowLoadingLayout() {
		return true;
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "listing:primary";
	}

}
