/*
 * Details base activity that finishes on start when its record no longer exists, invalidates the
 * record on destroy, and reports the fixed analytics key "details:primary".
 */
package com.dralatix.qmactivity.details;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;

public abstract class QMDetailsFragmentActivity extends QMActionBarFragmentActivity{
    
    protected ActiveRecord mDetailObject;
    
    @Override
    public void onStart() {
        super.onStart();
        // Unlike onDestroy, this check requires a subclass to set mDetailObject before onStart.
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
}
