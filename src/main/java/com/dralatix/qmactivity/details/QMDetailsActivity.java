/*
 * Base activity for a screen showing one record. It closes itself on start when the record no
 * longer exists, invalidates the record on destroy, and reports the record's object id as its
 * analytics parameter.
 */
package com.dralatix.qmactivity.details;

import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;

public abstract class QMDetailsActivity extends QMActionBarFragmentActivity {

    protected ActiveRecord mDetailObject;
    protected QPObject mQPObject;

    @Override
    public void onStart() {
        super.onStart();
        if(mDetailObject != null){
            // Checked on every start, so returning to the screen after the record has been removed
            // closes it. With no record set, the screen stays open.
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
    public String[] getAnalyticsParams(){
        // Without a record, the superclass parameters are used.
        return mDetailObject != null ? new String[] {mDetailObject.getObjectId()} : super.getAnalyticsParams();
    }

}
