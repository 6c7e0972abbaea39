/*
 * Gives a PreferenceActivity the same QMCommon setup as the other base activities. onCreate builds
 * a ScreenReceiver and a QPQuickEvent, initialises from the intent extras or saved state, and
 * keeps the component index and cursor repository. Cursors handed to manageCursor go into that
 * repository, which onDestroy clears. The progress bar is toggled on the UI thread, refresh
 * re-runs bindContents, and the extras are copied into saved state for recreation.
 */
package com.dralatix.qmactivity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.receiver.ScreenReceiver;
import com.dralatix.utility.ActivityUtility;

import java.util.Hashtable;

/**
 * Base PreferenceActivity that implements the QMInterface methods in order to
 * use the basic facilities of a Quick Event application.
 */
public abstract class QMPreferenceActivity extends PreferenceActivity implements QMInterface {
		
    private BroadcastReceiver mScreenReceiver;
    
    private int qComponentIndex = -1;
	private QPQuickEvent qpEvent;
	private Hashtable<String, Cursor> qCursorsRepo;
    
    protected ProgressBar loadingProgressBar;
	protected ImageButton leftMiddleBarButton;
	protected ImageButton centerMiddleBarButton;
	protected ImageButton rightMiddleBarButton;
	protected Button homeBarButton;
	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mScreenReceiver = new ScreenReceiver();
		
		// Built from the saved state before initActivity runs, and kept for setupActivity's
		// background call.
		qpEvent = QMCommon.initQPSnapEvent(this, savedInstanceState);
        QMCommon.initActivity(savedInstanceState == null? getIntent().getExtras() : savedInstanceState,this,mScreenReceiver);
        qComponentIndex = QMCommon.getComponentIndex();
        
        qCursorsRepo = QMCommon.getCursorsRepo();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
        reportEventAnalytics();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		setButtonHeader();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		
		boolean ret;
		
		// Only KEYCODE_SEARCH reaches the else branch. Every other key, Back included, goes to the
		// framework.
		if ( ( ( keyCode == KeyEvent.KEYCODE_BACK )
				&& ( event.getRepeatCount() == 0 ) )
			|| keyCode != KeyEvent.KEYCODE_SEARCH ) {
			ret = super.onKeyDown( keyCode, event );
		}
		else {
			ActivityUtility.showDebugMessage( this, "Search clicked" );
			launchSearchView();
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Sets the title, then the background from the stored event, then the header buttons.
	 * Subclasses are expected to call it.
	 */
	protected void setupActivity() {
		setTitle();
		setBackground(qpEvent);

        setButtonHeader();
    }


    protected void setButtonHeader() { }

	protected void launchSearchView() {
		QMCommon.launchSearchView(this);
	}
	
	protected final void setTitle(String _title, QPStyleSheet styleSheet) {
	}
	
	public final void reportEventAnalytics() {
		getAnalyticsParams();
	}

	public void reportAnalytics(String event, String... param) {
	}
	
	public boolean shouldReportAnalytics() {
		return true;
	}
	
	protected String getAnalyticsViewKey() {
		return "listing:primary";
	}
	
	protected String[] getAnalyticsParams() {
		String[] params = {""};
		return params;
	}

	protected String[] getAnalyticsDisappearingParams() {
		String[] params = {""};
		return params;
	}

	@Override
	public void setLoadingProgressBarVisible( final boolean flag ) {
		// Posted with runOnUiThread, so callers may be on any thread. loadingProgressBar must be
		// assigned before the posted code runs.
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if ( flag ) {
	            	loadingProgressBar.setVisibility(View.VISIBLE);
	            }
	            else {
	            	loadingProgressBar.setVisibility(View.GONE);
	            }	
			}
		});
	}
	
	@Override
	public void setProgressBarStatus( final int status ) {
	}
	
	@Override
	public boolean isLoadingProgressBarVisible() {
		// Returns false while no progress bar has been assigned.
		return loadingProgressBar != null && loadingProgressBar.getVisibility() == View.VISIBLE;
	}
	
	
	protected final void setTitle() {
		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		
		// The title comes from the "activity_title" extra when present.
		if ((extras != null) && extras.containsKey("activity_title")) {
			setTitle(extras.getString("activity_title"));
		} else {
			setTitle("");
		}
	}
	
	protected abstract void styleViews();


	protected void setBackground(final QPQuickEvent qpEvent) {
	}

	protected void setBackground(final int resource, final QPStyleSheet styleSheet) {
		try {
			QMCommon.setBackground(this, resource, styleSheet);
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	protected void setBackgroundColor( final int color ) {
		try {
			QMCommon.setBackgroundColor( this, color );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	protected abstract void bindContents();

	public int getComponentIndex(){
		return qComponentIndex;
	}

	protected void manageCursor(final Cursor cursor, final String msg) {
		// Adds the cursor to the repository that onDestroy clears.
		QMCommon.manageCursor(qCursorsRepo, cursor, msg);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(shouldReportAnalytics()){
			QMCommon.resetApplicationStatus(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the cursor repository before the framework's onDestroy runs.
		QMCommon.clearCursorRepo(qCursorsRepo);
		super.onDestroy();
	}
	
	/**
	 * Get all of the extras passed in to the activity 
	 */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState); 

        // Copies every intent extra, so onCreate's saved-state path sees the same keys.
        if (getIntent().getExtras() != null){
            outState.putAll(getIntent().getExtras());
        }
    }
	
	@Override
	public void refresh() {
		// Refreshing rebinds the whole screen through the subclass's bindContents.
		bindContents();
	}

}
