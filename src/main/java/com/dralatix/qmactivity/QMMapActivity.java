/*
 * Base map activity that ties a MapActivity into QMCommon. onCreate builds a ScreenReceiver and
 * initialises from the intent extras, or from saved state on recreation, then reads the component
 * index and cursor repository. onStart reports a view event under the interactive-maps component
 * name, and onStop resets application status. onDestroy passes the receiver and cursor repository
 * to QMCommon. Saving state copies the intent extras so that recreation initialises from the same
 * keys, and the search key is routed to launchSearchView.
 */
package com.dralatix.qmactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.android.maps.MapActivity;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.receiver.ScreenReceiver;
import com.dralatix.utility.ActivityUtility;

import java.util.Hashtable;

public abstract class QMMapActivity extends MapActivity {
	
    private BroadcastReceiver mScreenReceiver;
    
    protected ProgressBar loadingProgressBar;
	protected ImageButton leftMiddleBarButton;
	protected ImageButton centerMiddleBarButton;
	protected ImageButton rightMiddleBarButton;
	
	private int qComponentIndex = -1;
	
	private Hashtable<String, Cursor> qCursorsRepo;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenReceiver = new ScreenReceiver();
		// First creation uses the intent extras. After recreation it uses the saved bundle, which
		// onSaveInstanceState filled with those same extras.
		QMCommon.initActivity(savedInstanceState == null? getIntent().getExtras() : savedInstanceState,this,mScreenReceiver);
		// Both values are read from QMCommon after initActivity has processed the bundle.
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
		
		// Only KEYCODE_SEARCH reaches the else branch, because any other key, Back included,
		// satisfies the second clause. A search press launches search and returns true, which
		// consumes the event.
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
	
	protected void setupActivity() {
		setTitle();
		setButtonHeader();
	}
	
	protected void setButtonHeader() {}
	
	protected void launchSearchView() {
		QMCommon.launchSearchView(this);
	}
	
	protected final void setTitle(String _title, QPStyleSheet styleSheet) {
	}
	
	final void reportEventAnalytics() {
		// Params are built on every call, but they are sent only when shouldReportAnalytics allows
		// it.
		String[] params = getAnalyticsParams();

		if (this.shouldReportAnalytics()) {
			QMAnalyticsHelper.reportAnalytics(this, QPInteractiveMapsComponent.getComponentName(), getAnalyticsViewKey(), params);
		}

	}

	public void reportAnalytics(String event, String... param) {
		if (this.shouldReportAnalytics()) {
			// Reports a custom event under the same component name as the view event.
			QMAnalyticsHelper.reportAnalytics(this, QPInteractiveMapsComponent.getComponentName(), event, param);
		}
	}
	
	protected String getAnalyticsViewKey() {
		return "details:primary";
	}
	
	protected String[] getAnalyticsParams() {
		String[] params = {""};
		return params;
	}
	
	protected String[] getAnalyticsDisappearingParams() {
		String[] params = {""};
		return params;
	}
	
	protected final void setTitle() {
		this.setTitle("");
	}

	protected abstract void styleViews();
	
	protected void setBackground(final QPQuickEvent qpQuickEvent) {
	}

	protected void setBackground(final int resource, final QPStyleSheet styleSheet) {
		// Exceptions are printed and swallowed, so a styling failure does not abort the caller.
		try {
			QMCommon.setBackground(this, resource, styleSheet);
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public int getComponentIndex(){
		return qComponentIndex;
	}
	
	protected abstract void bindContents();

	
	@Override
	protected void onStop() {
		super.onStop();
		// Gated by the same flag that controls analytics reporting.
		if(shouldReportAnalytics()){
			QMCommon.resetApplicationStatus(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Runs QMCommon's cleanup before the framework's own onDestroy.
		QMCommon.onDestroy(this, mScreenReceiver, qCursorsRepo);
		super.onDestroy();
	}
	
    /**
     * MapActivity requires this override; false means no route is shown.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Get all of the extras passed in to the activity 
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState); 

        // Copies every extra, so onCreate's saved-state path sees the same keys the intent
        // carried.
        if (getIntent().getExtras() != null){
            outState.putAll(getIntent().getExtras());
        }
    }

	public boolean shouldReportAnalytics() {
		return true;
	}
	
    public void setRightMiddleBarButton(Context c, String text) {
    	
    }
    
    public void setCenterMiddleBarButton(Context c, String text) {
		
	}
    
    public void setLeftMiddleBarButton(Context c, String text) {
		
	}
}
