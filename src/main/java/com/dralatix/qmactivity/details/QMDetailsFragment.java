/*
 * Invalidates the shown object in onDestroy before the superclass teardown. A subclass is expected
 * to set mDetailObject, and a null one is skipped.
 */
package com.dralatix.qmactivity.details;

import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;

/**
 * Base fragment for showing the details of a single QPObject.
 */
public abstract class QMDetailsFragment extends QMFragment {

    /**
     * May be null, in which case onDestroy does nothing extra.
     */
    protected QPObject mDetailObject;

    //-------------------------------------------------------
    // Lifecycle callbacks
    //-------------------------------------------------------

    @Override
    protected void styleViews() {

    }

    @Override
    public void onStart() {
        super.onStart();
        if(mDetailObject == null){
        }
    }

    @Override
    public void onDestroy() {
        if(mDetailObject != null){
            mDetailObject.invalidate();
        }
        super.onDestroy();
    }

}
