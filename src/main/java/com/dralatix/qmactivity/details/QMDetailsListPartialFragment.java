package com.dralatix.qmactivity.details;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPComponent;

/**
 * Base class for partial detail fragments backed by a cursor.
 */
public abstract class QMDetailsListPartialFragment extends QMDetailsFragment {
    
    protected Cursor mCursor;


    protected void styleViews(){

    }
    
    
    /**
     * Creates a click listener that opens the detail screen of the given object
     * in the named component.
     * 
     * @param object
     * @param qpComponentName
     */
    protected View.OnClickListener getItemClickListener(final QPObject object,
            final String qpComponentName) {
        // The listener captures the object and component name, and the component is looked up only
        // when the view is clicked.
        return new View.OnClickListener() {
            public void onClick(View v) {
                QPComponent component = qpQuickEvent.getQPComponentsByName().get(
                        qpComponentName);
                // The component must be registered under qpComponentName. The object's id travels
                // as the "ID" extra, the same key QPNestedListFragment reads from its arguments.
                Intent intent = component.getDetailIntent(
                		mContext, null);
                Bundle b = new Bundle();
                b.putLong("ID", object.getId());
                intent.putExtras(b);
                QMDetailsListPartialFragment.this.startActivity(intent);
            }
        };
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // The cursor is closed after super.onDestroy has invalidated the detail object. A null
        // cursor is skipped.
        if(mCursor != null){
            mCursor.close();
        }
    }

}
