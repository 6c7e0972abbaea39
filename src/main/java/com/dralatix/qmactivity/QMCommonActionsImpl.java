/*
 * Implements QMCommonActions by forwarding its calls, with their arguments unchanged, to the
 * same-named static methods of QMCommon, so an instance carries no fields or state of its own.
 * Whatever state the activities share, such as the current component, its index and the cursor
 * table returned by getCursorsRepo, is read from and written to QMCommon. Checked exceptions
 * thrown by the background setters reach the caller unchanged.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.Hashtable;

/**
 * Instances are interchangeable, because every forwarded call reaches the same static QMCommon
 * methods.
 */
public class QMCommonActionsImpl implements QMCommonActions {

    @Override
    public void initActivity(Bundle savedInstanceState, Activity activity, BroadcastReceiver screenReceiver) {
        QMCommon.initActivity(savedInstanceState, activity, screenReceiver);
        
    }

    @Override
    public QPComponent initQPComponent(Bundle instanceState) {
        return QMCommon.initQPComponent(instanceState);
    }

    @Override
    public QPQuickEvent initQPSnapEvent(final Context context, final Bundle instanceState) {
        return QMCommon.initQPSnapEvent(context, instanceState);
    }

    @Override
    public void launchDetailsActivity(Context context, Bundle bundle, String title) {
        
    }

    @Override
    public void launchDetailsActivity(Context context, Bundle bundle, String title, int requestCode) {
        
    }

    @Override
    public void launchDetailsActivityForResult(Context context, Bundle bundle, String title, int requestCode) {
        
    }

    @Override
    public void goToHomeScreen(Context context, boolean closeCurrentActivity) {
        QMCommon.goToHomeScreen( context, closeCurrentActivity);
    }

    @Override
    public void setBackground(Context context, Drawable drawable) throws Exception {
        // Declared to throw Exception so that whatever QMCommon.setBackground throws reaches the
        // caller, which must catch or declare it.
        QMCommon.setBackground(context, drawable);
        
    }

    @Override
    public void setBackground(Context context, String propertyName, QPQuickEvent mEvent) throws Exception {
        QMCommon.setBackground(context, propertyName, mEvent);
        
    }

    @Override
    public void setBackground(Context context, int defaultDrawable, QPStyleSheet styleSheet) throws Exception {
        QMCommon.setBackground(context, defaultDrawable, styleSheet);
        
    }

    @Override
    public void setBackgroundColor(Context context, int color) throws Exception {
        QMCommon.setBackgroundColor(context, color);
    }

    @Override
    public void manageCursor(Hashtable<String, Cursor> cursorRepo, Cursor cursor, String name) {
        // The cursor table is a parameter here rather than taken from getCursorsRepo, so the
        // caller chooses which Hashtable the cursor is filed in under the given name.
        QMCommon.manageCursor(cursorRepo, cursor, name);
        
    }

    @Override
    public void clearCursorRepo(Hashtable<String, Cursor> cursorRepo) {
        QMCommon.clearCursorRepo(cursorRepo);
        
    }

    @Override
    public void initializeComponentsAndSessions(Activity activity, Bundle instanceState) {
        QMCommon.initializeComponentsAndSessions(activity, instanceState);
        
    }

    @Override
    public void resetApplicationStatus(Context context) {
        QMCommon.resetApplicationStatus(context);
        
    }

    @Override
    public QPComponent getQPComponent() {
        // Reads the component QMCommon currently holds rather than a copy kept by this object.
        return QMCommon.getQPComponent();
    }

    @Override
    public int getComponentIndex() {
        return QMCommon.getComponentIndex();
    }

    @Override
    public Hashtable<String, Cursor> getCursorsRepo() {
        return QMCommon.getCursorsRepo();
    }

    @Override
    public void refresh(Context context) {
        QMCommon.refresh(context);
        
    }

    @Override
    public void onStart(Activity activity, Bundle instanceState) {
        QMCommon.onStart(activity, instanceState);
        
    }

    @Override
    public void onDestroy(Context context, BroadcastReceiver screenReceiver, Hashtable<String, Cursor> cursorRepo) {
        // Receives the screen receiver and cursor table as arguments, so the caller must hand in
        // the objects it wants QMCommon to deal with at teardown.
        QMCommon.onDestroy(context, screenReceiver, cursorRepo);
    }
}
