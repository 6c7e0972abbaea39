/*
 * List-based details activity that finishes on start when its object no longer exists, invalidates
 * the object on destroy, and reports the analytics key "details:primary".
 */
package com.dralatix.qmactivity.details;

import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMListActivity;

public abstract class QMDetailsListActivity extends QMListActivity {

    protected QPObject mDetailObject;
    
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
}
