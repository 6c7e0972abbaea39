/*
 * Map-based details activity that closes on start if its record has been removed, invalidates the
 * record on destroy, and reports the analytics key "details:primary".
 */
package com.dralatix.qmactivity.details;

import com.dralatix.qmactivity.QMMapActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;

public abstract class QMDetailsMapActivity extends QMMapActivity {

    protected ActiveRecord mDetailObject;
    
    @Override
    public void onStart() {
        super.onStart();
        // With no record set, the map stays open; existence is checked only for a record that is
        // present.
        if(mDetailObject != null){
            if(!mDetailObject.exists()){
                finish();
            }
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
