/*
 * Hosts a web fragment in an activity: onCreate sets the layout, runs setupActivity, then
 * bindContents and styleViews. bindContents hands the launching intent's extras to the new
 * fragment as its arguments. Analytics is reported only when a component is set and its name
 * matches one of three names.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;

import com.dralatix.conference.facebook.QPFacebookComponent;
import com.dralatix.conference.webview.QPWebViewComponent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.safety2015.R;

/**
 * Creates a {@link QMWebFragment} and hosts that fragment in a Activity.
 * See {@link QMWebFragment} for more info.
 */
public class QMWebActivity extends QMActionBarFragmentActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment_activity_basic);
        setupActivity();
        
        bindContents();
        styleViews();
	}
	
	@Override
    public boolean shouldReportAnalytics(){
    	if (qpComponent != null ){
    		// Matches are substring checks, so a name such as "CityGuide" also passes the "City"
    		// test.
    		if(qpComponent.getName().contains(QPFacebookComponent.getComponentName())){
    			return true;
    		}
    		if(qpComponent.getName().contains("City")){
    			return true;
    		}
    		if(qpComponent.getName().contains(QPWebViewComponent.getComponentName())) {
    			return true;
    		}
    		return false;
    	}
    	return false;
    }

	@Override
	protected void styleViews() {
		//we have no views in this activity(a fragment)
		
	}

	@Override
	protected void bindContents() {
		Bundle active_dialog_frag_bundle = getIntent().getExtras();
		if(active_dialog_frag_bundle != null){
			// Skipping when the container already holds a fragment avoids adding a duplicate after
			// recreation, when the fragment manager restores the earlier one.
			if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
				QMWebFragment mWebFragment = QMWebFragment.newInstance(active_dialog_frag_bundle);
				getSupportFragmentManager().beginTransaction().add(R.id.content, mWebFragment).commit();
			}
		}else{
			// With no extras, nothing is added and the content area stays empty.
			QL.with(this).w("WebView no bundle was supplied to the WebActivity");
		}
	}

	@Override
	protected boolean shouldRequestActionBarDeterminateProgressBar() {
		return true;
	}

}
