/*
 * Abstract list activity that runs a search screen. Typing in the search box filters the current
 * cursor adapter, choosing an item in the filter spinner switches the adapter or search type and
 * re-runs the filter on the text already typed, and a handler swaps between the list and an
 * empty-results view based on messages carrying adapter result codes. Subclasses supply the
 * adapters and action items. The steps in onCreate depend on their order, because later steps use
 * views and lists set up by earlier ones.
 */
package com.dralatix.core.view.search;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.core.view.abs.IcsAdapterView;
import com.dralatix.core.view.search.adapter.QMSearchFilterItem;
import com.dralatix.core.view.search.adapter.QMSearchFilterItemSpinnerAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public abstract class SearchActivity extends QMListActivity {

	protected boolean isCalledForReturn = false;
	
	
	protected EditText mSearchEditText;
	protected View mSearchResultEmptyView;
	protected TextWatcher mSearchBoxTextWatcher;
	private boolean justCreated;
	protected ProgressBar loadingProgressBar;
	protected QMCursorAdapter mCurrentAdapter;
	protected QMSearchFilterSpinnerView mSpinner;
	/**
	 * Search type of the filter item most recently selected in the spinner.
	 */
	protected int mCurrentState;
	protected int mCurrentUniversalSearchState;
	protected Handler mHandler;
	private AdapterView.OnItemClickListener clickListener;
	protected ArrayList<QMSearchFilterItem> mListOfFilterItems = new ArrayList<QMSearchFilterItem>();

	/**
	 * setupActivity must come first, because bindContents and styleViews use the views it looks
	 * up. setupFilterSpinner runs after setupAdapters and setupActionItems, so any filter items
	 * they add to mListOfFilterItems are present when the spinner is built and checked for
	 * emptiness.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		setupActivity();
		bindContents();
		setupAdapters();
		setupActionItems();
		setupFilterSpinner(styleSheet);
		styleViews();
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		justCreated = true;
		mSearchEditText = (EditText) findViewById(R.id.searchEditText);
		mSearchResultEmptyView = findViewById(R.id.emptyDetailsView);
		mSpinner = (QMSearchFilterSpinnerView)findViewById(R.id.scopeSpinner);
		// Any change in scroll state hides the soft keyboard, so it does not cover results while
		// the user browses.
		mListView.setOnScrollListener(getHideKeyboardOnScrollListener());
		loadingProgressBar=(ProgressBar)findViewById(R.id.loadingProgressBar);
	}

	@Override
	protected void styleViews() {
		// On Honeycomb and later, the text and hint take the stylesheet header color. Older
		// versions use fixed black text with a dark gray hint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			TextUtility.setTextColor(mSearchEditText, styleSheet.getHeaderTitleColor());
			mSearchEditText.setHintTextColor(styleSheet.getHeaderTitleColor());
		} else {
			TextUtility.setTextColor(mSearchEditText, Color.BLACK);
			mSearchEditText.setHintTextColor(Color.DKGRAY);
		}
	}

	
	@Override
	protected void bindContents() {
		clickListener = getItemClickListener();
		// Focus goes to the search box, and the keyboard is forced visible so the user can type at
		// once.
		mListView.setOnItemClickListener(clickListener);
		mListView.clearFocus();
		mSearchEditText.requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		mSearchBoxTextWatcher = getSearchListTextWatcher();
		mSearchEditText.addTextChangedListener(mSearchBoxTextWatcher);
		
	 	// Only the two adapter result codes are handled, and any other message is ignored. Results
	 	// found shows the list, while no results shows the empty view and sets a header message.
	 	mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case QMCursorAdapter.MESSAGE_RESULTS_FOUND:
					mListView.setVisibility(View.VISIBLE);
					mSearchResultEmptyView.setVisibility(View.GONE);
					break;
				case QMCursorAdapter.MESSAGE_NO_RESULTS:
					mListView.setVisibility(View.GONE);
					mSearchResultEmptyView.setVisibility(View.VISIBLE);
					setListHeaderMessage(0, null, L.getString(L.LABEL_SEARCH_NO_RESULTS, getString(R.string.searchResult)));
					break;
				}
			}
			
		};
		
		setHandler(mHandler);

	}
	
	/**
	 * Built once in setupActivity and attached to the list.
	 */
	protected android.widget.AbsListView.OnScrollListener getHideKeyboardOnScrollListener() {
		return new android.widget.AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		};
	}
		
	public abstract void setupActionItems(); 
		
	@Override
	public void onBackPressed() {
		finishSearchView(); 		
       }
	
	/**
	 * Passing zero for both animations suppresses the exit transition when the screen closes.
	 */
	public void finishSearchView(){
		finish();
        overridePendingTransition(0, 0);       
	}
		
	protected abstract void setupAdapters();

	@Override
	protected void bindListViewContents(int layout) {
		// not implemented	
	}
		
	@Override
	protected void launchSearchView() {
		// Do Nothing
		return;
	}
	
	
	
	/**
	 * Empty text closes the adapter's open cursor and runs no filter. Any other text runs the
	 * filter with the handler attached, and binds the adapter to the list if it is not bound
	 * already. A NumberFormatException from these calls is caught and ignored, leaving the list as
	 * it was.
	 */
	protected TextWatcher getSearchListTextWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
					try{
					if(s.length() == 0){
						if(mCurrentAdapter.getCursor() != null){
							mCurrentAdapter.getCursor().close();
						}
						mCurrentAdapter.setHandler(mHandler);						
					}
					else{
						mCurrentAdapter.setHandler(mHandler);	
						mCurrentAdapter.getFilter().filter(s);
						// The adapter is compared by reference, so the list is only rebound when
						// the adapter actually changes, not on every keystroke.
						if(mListView.getAdapter() != mCurrentAdapter){
							mListView.setAdapter(mCurrentAdapter);
						}						
					}
					
					}catch(java.lang.NumberFormatException ex){
						
					}
			}

			public void afterTextChanged(Editable s) {				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}						
		};
	}
		
	/**
	 * An empty adapter gets a "Search" header with the given message, and a non-empty one shows
	 * the list. The adapter is bound in both cases.
	 */
	protected void setListAdapter(ListAdapter adapter, String headerMessage) {
		if (adapter.getCount() == 0)
			setListHeaderMessage(-1, "Search",
					headerMessage);
		else
			showListView();

		mListView.setAdapter(adapter);
	}
	
	private void setupFilterSpinner(QPStyleSheet styleSheet) {
		QMSearchFilterItemSpinnerAdapter qSpinnerAdapter = new QMSearchFilterItemSpinnerAdapter(this, styleSheet, 0, mListOfFilterItems);
		mSpinner.setAdapter(qSpinnerAdapter);				
		
		mSpinner.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener(){

			public void onItemSelected(IcsAdapterView<?> parent, View view, int position,
					long id) {
				String currentString;
				// The position indexes mListOfFilterItems directly, so the spinner adapter's order
				// must match this list.
				QMSearchFilterItem qFilterItem = mListOfFilterItems.get(position);
				mCurrentState = qFilterItem.getSearchType();
				// An item with its own adapter makes it current. An item without one keeps the
				// current adapter and only changes its search type, so mCurrentAdapter must
				// already be set.
				if(qFilterItem.getAdapter() != null){
					mCurrentAdapter = qFilterItem.getAdapter();
					if(mCurrentAdapter.getSearchType() != mCurrentState)
						mCurrentAdapter.setSearchType(mCurrentState);
				}
				else{
					mCurrentAdapter.setSearchType(mCurrentState);					
				}
				
				mCurrentUniversalSearchState = qFilterItem.getUniversalSearchType();
				mSearchEditText.setHint(qFilterItem.getSearchHint());	
				// Clearing and then restoring the text fires the text watcher twice. For "fire",
				// the first pass sees empty text and closes the cursor, and the second re-filters
				// "fire" under the new search type.
				currentString = mSearchEditText.getText().toString();
				mSearchEditText.setText("");
				mSearchEditText.setText(currentString);
				
				// This repeats the text watcher's steps for the chosen adapter. When that adapter
				// replaces the one bound to the list, a message based on the cursor's row count
				// updates the visible view: zero rows sends no results, and a null cursor counts
				// as results found.
				if(qFilterItem.getAdapter() != null){
					mCurrentAdapter = qFilterItem.getAdapter();					
					currentString = mSearchEditText.getText().toString();
					try{
						if(currentString.length() == 0){
							if(mCurrentAdapter.getCursor() != null){
								mCurrentAdapter.getCursor().close();
							}
							mCurrentAdapter.setHandler(mHandler);						
						}
						else{
							mCurrentAdapter.setHandler(mHandler);	
							mCurrentAdapter.getFilter().filter(currentString);
							if(mListView.getAdapter() != mCurrentAdapter){
								mListView.setAdapter(mCurrentAdapter);
								Message message = new Message();
								Cursor c = mCurrentAdapter.getCursor();
								if(c != null){									
									message.what = c.getCount() > 0 ? QMCursorAdapter.MESSAGE_RESULTS_FOUND : QMCursorAdapter.MESSAGE_NO_RESULTS;
								}
								else{
									message.what = QMCursorAdapter.MESSAGE_RESULTS_FOUND;
								}
								mHandler.sendMessage(message);								
							}						
						}					
					}catch(java.lang.NumberFormatException ex){
						
					}					
				}					
			}

			public void onNothingSelected(IcsAdapterView<?> arg0) {				
			}
		});
		
	    //if the event has no filter items available, we hide the dropdown menu
		if(mListOfFilterItems == null || mListOfFilterItems.isEmpty())
			TextUtility.setViewVisibility(mSpinner, View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The text watcher and spinner read mHandler each time they run, so a replaced handler takes
	 * effect on the next change.
	 */
	public void setHandler(Handler handler){
		this.mHandler = handler;
	}

	/**
	 * The update is posted to the UI thread, so this can be called from other threads. Showing the
	 * bar hides both the list and the empty view, and hiding it leaves them hidden until a handler
	 * message shows one again.
	 */
	public void setLoadingProgressBarVisibility(final boolean flag)
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(flag)
				{
					loadingProgressBar.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mSearchResultEmptyView.setVisibility(View.GONE);
				}else{
					loadingProgressBar.setVisibility(View.GONE);
				}
				
			}
		});
	}
	
}
