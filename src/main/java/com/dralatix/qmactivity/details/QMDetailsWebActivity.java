/*
 * Web-based details activity that closes on start if its record is gone, invalidates the record on
 * destroy, reports the analytics key "details:primary", and asks for a determinate action bar
 * progress bar.
 */
package com.dralatix.qmactivity.details;

import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;

public abstract class QMDetailsWebActivity extends QMWebActivity {
    
    protected ActiveRecord mDetailObject;
    
    @Override
    public void onStart() {
        super.onStart();
        // Requires mDetailObject to be set before onStart; only onDestroy checks for null.
        if(!mDetailObject.exists()){
            finish();
        }
    }
    
    @Override
    public void onDestroy() {
        if(mDetailObject != null){
            mDetailObject.invalidate();
        }
        super.onDestroy();
    }

    @Override
    protected String getAnalyticsViewKey() {
        return "details:primary";
    }

    @Override
    protected boolean shouldRequestActionBarDeterminateProgressBar(){
        return true;
    }
}
