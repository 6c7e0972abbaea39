/*
 * Declares, as instance methods, the shared activity operations that QMCommon offers as static
 * methods: initialisation from an intent Bundle, background styling, cursor bookkeeping,
 * navigation and lifecycle hooks. It also declares three ways to launch a details screen.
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

public interface QMCommonActions {
	
	
	//initialize methods
	 public void initActivity(Bundle bundle, Activity activity, BroadcastReceiver mReceiver); 
	
	 /**
	  * Same parameters as QMCommon.initQPSnapEvent, which resolves the event from the bundle's
	  * "snapEventAppId".
	  */
	 public QPQuickEvent initQPSnapEvent(Context context, Bundle bundle); 

	 public QPComponent initQPComponent(Bundle bundle); 

	 public void initializeComponentsAndSessions(Activity activity, Bundle bundle); 
	
	 //branded actions
	 public void setBackground(Context context, Drawable drawable) throws Exception; 

	 public void setBackground(Context context, int resource, QPStyleSheet styleSheet) throws Exception; 

	 public void setBackgroundColor(Context context, int color) throws Exception; 

	 /**
	  * The four background methods match QMCommon's overloads of the same signatures.
	  */
	 public void setBackground(Context context, String color, QPQuickEvent qpEvent) throws Exception; 

	 //cursor methods
	 public void manageCursor(Hashtable<String, Cursor> cursorRepo, Cursor cursor, String tag); 

	 /**
	  * QMCommon's version closes each cursor but keeps the entries.
	  */
	 public void clearCursorRepo(Hashtable<String, Cursor> cursorRepo); 
	
	 // launch intent
	 public void launchDetailsActivityForResult(Context context, Bundle bundle,
				String action, int requestCode); 
	 
	 /**
	  * The variants differ by their last int: a request code for the ForResult form, a detail
	  * result code here, and none below.
	  */
	 public void launchDetailsActivity(Context context, Bundle bundle, String action,
				int detailResultCode); 
	 
	 public void launchDetailsActivity(Context context, Bundle bundle,
				String action); 
	   
	 public void resetApplicationStatus(Context context); 

	 public void refresh(Context context); 

	 public void goToHomeScreen(Context context, boolean isComponent);

	 // getters	
	 public QPComponent getQPComponent(); 

	 /**
	  * QMCommon's version starts at -1, meaning no component is selected.
	  */
	 public int getComponentIndex(); 

	 public Hashtable<String, Cursor> getCursorsRepo(); 
	
	 public void onStart(Activity activity, Bundle bundle); 

	 /**
	  * Pairs with initActivity: the receiver and cursor map passed here are the ones set up there.
	  */
	 public void onDestroy(Context context, BroadcastReceiver mReceiver, Hashtable<String, Cursor> cursorRepo); 


}
