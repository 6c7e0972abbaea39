/*
 * Base DialogFragment for the app's dialogs, which wires each dialog to its host activity.
 * onAttach keeps the activity as the context and tries to use it as a QMFragmentInterface and as
 * an ObservableSubject, leaving either field null if the cast fails. onCreate picks a dialog style
 * by API level, copies the component and quick event from the host, and registers a message
 * handler with the observable under this fragment's tag, which onDestroy removes with the same
 * tag. onStart sends analytics only when a subclass overrides at least one of the three analytics
 * getters to return non-null.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.dralatix.core.pattern.observer.ObservableSubject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class QMDialogFragment extends DialogFragment implements QMDialogFragmentInterface  {

    protected QMFragmentInterface mQMFragmentInterface;
    protected Context mContext;
    protected ObservableSubject mObserverable;
    protected Handler mHandlerRefresh;

    protected QPComponent qpComponent;
    protected QPQuickEvent qpQuickEventEvent;
    protected QPStyleSheet styleSheet;
    
    private TextView mTitle = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set here, because onCreate later calls mContext.setTheme, and onAttach runs
        // before onCreate.
        mContext = activity;
  
        try {
            // If the activity does not implement the interface, the error is logged and the field
            // stays null; runOnUiThread and onCreate check for null before using it.
            mQMFragmentInterface = (QMFragmentInterface) activity;
        } catch (Exception e) {
            QL.with(this).e("Couldn't attach " + QMFragmentInterface.class.getSimpleName(), e);
        }
        
        try{
            mObserverable = (ObservableSubject) activity;
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    protected void setupFragment(View view) {
        // override in subclass
    }
    protected void bindContents() {
        // override in subclass
    }
    
    public void runOnUiThread(Runnable runnable) {
        if (mQMFragmentInterface != null) {
            mQMFragmentInterface.runOnActivityUiThread(runnable);
        }
    }
    
    @Override
    public void onStart(){
        super.onStart();
        reportAnalytics();
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make it look like a dialog
        
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
            // Calls setTheme on the activity context itself, so the host activity's theme changes
            // as well, not only the dialog's.
            mContext.setTheme(android.R.style.Theme_Holo_Light_Dialog);
        }else{
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        }
        
        if(mQMFragmentInterface != null){
            qpComponent = mQMFragmentInterface.getQPComponent();
            qpQuickEventEvent = mQMFragmentInterface.getQPQuickEvent();
        }
        
        if (mObserverable != null) {
            // The tag from ActivityUtility.getObjectTag must match the one passed to
            // unRegisterObserver in onDestroy, or the handler is never removed.
            mObserverable.registerObserver(ActivityUtility.getObjectTag(this), getFragmentObserverHandler());
        }
        
    }
    
    public void setTitle(View v, String title) {
        mTitle = (TextView) v.findViewById(R.id.titleTextView);
        if (mTitle != null) {
            TextUtility.setText(mTitle, title);
            mTitle.setTextColor(Color.BLACK);
        }
    }

    
    public void setBackground(View v, int defaultDrawable) {
        // The int goes to setBackgroundColor, so it is read as a colour value, not a drawable
        // resource id.
        v.setBackgroundColor(defaultDrawable);
    }
    public void setDefaultBackground(View v){
        // Only below ICE_CREAM_SANDWICH is a white background applied; on newer versions the Holo
        // light dialog theme set in onCreate is left in place.
        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setBackground(v, Color.WHITE);
        }
    }
    private Handler getFragmentObserverHandler() {
        // Created once and then reused, so the handler registered in onCreate is the same instance
        // for the fragment's whole life; the no-argument Handler binds to the looper of the thread
        // that first calls this.
        if (mHandlerRefresh == null) {
            mHandlerRefresh = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Subclasses return true from handleObserverMessage to consume a message;
                    // otherwise the default Handler processing runs.
                    boolean wasHandled = handleObserverMessage(msg);
                    if (!wasHandled) {
                        super.handleMessage(msg);
                    }
                }

            };
        }
        return mHandlerRefresh;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mObserverable != null)
            mObserverable.unRegisterObserver(ActivityUtility.getObjectTag(this));
    }

    protected boolean handleObserverMessage(Message msg) {
        switch (msg.what) {
            default: {
                // override
            }
                break;
        }
        return false;
    }
    
    @Override
    public String getComponentAnalyticsName(){
        return null;
    }
    
    @Override
    public String getAnalyticsViewKey(){
        return null;
    }
    @Override
    public String[] getAnalyticsParams(){
        return null;
    }
    
    /**
     * override this to instantly disable all analytic methods in this if it returns false
     */
    @Override
    public boolean shouldReportAnalytics(){
        // All three getters return null in this class, so a subclass that overrides none of them
        // reports nothing and only logs a debug line from onStart.
        return (getComponentAnalyticsName() != null || getAnalyticsViewKey() != null || getAnalyticsParams() != null);
    }
    
    
    /**
     * Reports the component name, view key and params of this dialog to analytics, if it should report.
     */
    private void reportAnalytics() {
        if(shouldReportAnalytics()){
            QMAnalyticsHelper.reportAnalytics(mContext, getComponentAnalyticsName(), getAnalyticsViewKey(), getAnalyticsParams());
        }else{
            QL.with(this).d("This dialog Fragment does not report analytics");
        }
        
    }
    
    protected QPStyleSheet getStyleSheet(){
        // Depends on onCreate having obtained the quick event from a QMFragmentInterface host; if
        // that cast failed in onAttach, qpQuickEventEvent is null here.
        QPStyleSheet styleSheet = qpQuickEventEvent.getStyleSheet();
        return styleSheet;
    }
    

}
