/*
 * Static helpers shared by activities. They cover startup loading of configuration, database and
 * preferences, and resolving the event and component from an intent Bundle keyed by
 * "snapEventAppId", "component_id" and "list_item_index". They also style the header and
 * background from a stylesheet, navigate home and keep a map of open Cursors. initActivity runs
 * initialisation, registers a screen on/off receiver and creates a fresh cursor map; onDestroy
 * unregisters that receiver and closes the cursors, so the two are called as a pair. The cursor
 * map lives in a static field, so each initActivity call replaces it for every caller of
 * getCursorsRepo.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.search.QPSearchComponent;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.conference.start.QPStartComponent;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPLayout;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.model.Application;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.QMSharedPreferenceUtility;
import com.dralatix.utility.TextUtility;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * A class for the project which provides common functionality and values
 *
 */
public class QMCommon {
    private final static String TAG = QMCommon.class.getName();
    
	/**
	 * Sentinel meaning no component is selected; qComponentIndex starts at it.
	 */
	private static final int FLAG_ACTIVITY_NONE = -1;

	private static QPComponent qpComponent;

	private static int qComponentIndex = FLAG_ACTIVITY_NONE;
		
	/**
	 * Replaced by each initActivity call; getCursorsRepo returns null until the first one.
	 */
	private static Hashtable<String, Cursor> qCursorsRepo;

	
	public static void initActivity(Bundle bundle, Activity activity, BroadcastReceiver screenReceiver) {
		initializeComponentsAndSessions(activity, bundle);
		
		// Listen for the screen turning on and off
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// The receiver registered here is unregistered by onDestroy, which must be given the same
		// instance.
		activity.registerReceiver(screenReceiver, filter);
		
		qCursorsRepo = new Hashtable<String, Cursor>();
		activity.getWindow().setFormat(PixelFormat.RGBA_8888);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
	
	/**
	 * Sets the application context once. Then, unless the event for the bundle's app id is already
	 * loaded, it parses the global configuration and sets up the database and shared preferences.
	 * A null bundle leaves appId null, and that value goes to the event manager as is.
	 */
	final static void initializeComponentsAndSessions(Activity activity, Bundle bundle) {
		if (QMApplication.context == null) {
	    	((QMApplication)activity.getApplication()).setContext(activity);
		}
		
		QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
		String appId = null;
		if (bundle != null) {
			appId = bundle.getString("snapEventAppId");
		}
		
		if (!multiEventManager.isQuickEventAvailable(appId)) {
			QMGlobalsXMLParser globalsXMLParser = new QMGlobalsXMLParser(activity, new QPContext(appId));
			
			// Once the first database encryption has been recorded, a successful configuration
			// parse is followed by parsing the event's ConferenceDB tables in its selected locale.
			// A failed parse resets the event when the container mode is on. Before that flag is
			// set, only the parse runs.
			if (QMSharedPreferenceUtility.getBooleanSharedPreferences(activity, "applicationHasDoneInitialDBEncryption", false)) {
				QPQuickEvent qpQuickEvent = multiEventManager.getSnapEventByAppId(appId);
				if (globalsXMLParser.start(activity)) {
					if (qpQuickEvent != null) {
						QPDBContext dbContext = new QPDBContext(appId,qpQuickEvent.getQPEventLocaleManager().getSelectedLocale());
						QPDatabaseManagerImpl.getInstance(activity).getQPDatabase(dbContext, "ConferenceDB").parseTables();
					}
				} else {
					if (multiEventManager.isSnapAppContainerEnabled() && qpQuickEvent != null) {
						qpQuickEvent.reset();
					}
				}
			} else {
				globalsXMLParser.start(activity);
			}
		
			//Need to create the shared preferences if not already created
    		QMSharedPreferenceUtility.settings = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
			initializeGlobalSharedPreferences(activity);

		} 
	}
	
	/**
	 * Seeds globalTimeZone from the current event, falling back to the container event. Example:
	 * with both globalTimeZone and timeZoneFromQuickstartCMS stored as empty, the event's timezone
	 * is written; if either is non-empty, nothing changes.
	 */
	final static void initializeGlobalSharedPreferences(Context ctx){
		String previousTimeZone = QMSharedPreferenceUtility.getStringSharedPreferences(ctx, "globalTimeZone", "");
		QPMultiEventManager multiEventMgr = QPMultiEventManagerImpl.getInstance();
		QPQuickEvent mEvent = multiEventMgr.getSnapEventByAppId(multiEventMgr.getCurrentQuickEventId());
		if(mEvent == null){
			mEvent = multiEventMgr.getContainerQuickEvent();
		}
		
		// Only when no global time zone has been stored yet
		if(TextUtils.isEmpty(previousTimeZone)) {
			String quickstartTimeZone = QMSharedPreferenceUtility.getStringSharedPreferences(ctx, "timeZoneFromQuickstartCMS", "");
			if (TextUtils.isEmpty(quickstartTimeZone)) {
				QMSharedPreferenceUtility.putStringSharedPreferences(ctx, "globalTimeZone", mEvent.getTimezone());
			}
		}
	}

	/**
	 * Returns true when the top activity of the most recent task belongs to another package,
	 * meaning the user has left this app; an empty task list gives false.
	 */
	private static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}

    public static int getComponentIndex() {
		return qComponentIndex;
	}
    
    public static QPComponent getQPComponent() {
        return qpComponent;
    }
    
    public static Hashtable<String, Cursor> getCursorsRepo() {
		return qCursorsRepo;
	}
    
    static void onStart(Activity activity, Bundle bundle) {
    	initializeComponentsAndSessions(activity, bundle);
    }
    
    /**
     * When the app has gone to the background, marks the Application as being in background mode
     * and stops the analytics session.
     */
    final static void resetApplicationStatus(Context context) {
		if (isApplicationBroughtToBackground(context)) {
			Application.setInBackgroundMode(true);
			QuickAnalytics.stopSession("");
		}
	}
    
    /**
     * The app id selects the event, component_id picks the component from it, and list_item_index,
     * when present, picks one of that component's list items. Example: component_id "x" with
     * list_item_index 2 returns the third list item of x. Returns null when the bundle is null,
     * the app id is empty, or component_id is missing or empty.
     */
    public static QPComponent initQPComponent(Bundle bundle) {
		QPComponent resultComponent = null;
		if(bundle != null) {
		    String appId = bundle.getString("snapEventAppId");
			if(TextUtils.isEmpty(appId)) {
				QL.tag(TAG).w("No appId was passed in the bundle");
			} else if(bundle.containsKey("component_id") && !TextUtils.isEmpty(bundle.getString("component_id"))) {
		        QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
        		QPQuickEvent qpSnapEvent = multiEventManager.getSnapEventByAppId(appId);

        		String componentId = bundle.getString("component_id");
        		QPComponent component = qpSnapEvent.getQPComponentsById().get(componentId);

			    if (bundle.containsKey("list_item_index")) {
			    	// Retrieve component info
    			    int qComponentListItemIndex = bundle.getInt("list_item_index");
    			    resultComponent = component.getComponentListItems().get(qComponentListItemIndex);
			    } else {
			        resultComponent = component;
			    }
            } 
		} else {
			QL.tag(TAG).w("Bundle is empty");
		}
		
		return resultComponent;
	}
	
	/**
	 * Returns null when the bundle is null or its app id empty; otherwise returns whatever the
	 * event manager holds for that id.
	 */
	public static QPQuickEvent initQPSnapEvent(Context context, Bundle bundle) {
		QPQuickEvent qpSnapEvent = null;
		if(bundle != null) {
	        String appId = bundle.getString("snapEventAppId");
			if(TextUtils.isEmpty(appId)) {
				QL.tag(TAG).w("No appId was passed in the bundle");
			} else {
		        QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
        		qpSnapEvent = multiEventManager.getSnapEventByAppId(appId);
            } 
		}
		
		return qpSnapEvent;
	}
	
	// Launches an app level search view 
	static final void launchSearchView(Context context) {
		QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
		String appId = multiEventManager.getCurrentQuickEventId();
        // Does nothing when no current event id is set.
        if (!TextUtility.isEmpty(appId)) {
			QPQuickEvent current = multiEventManager.getSnapEventByAppId(appId);
			QPSearchComponent searchComponent = new QPSearchComponent(context, current, null);
			Intent intent = searchComponent.getMainViewIntent(context);
			context.startActivity(intent);
		}
	}
	
	static final void setActivityTitle(Context context, QPComponent component, String _title, QPStyleSheet styleSheet){
        ViewGroup headerView = (ViewGroup)((Activity)context).findViewById(R.id.headerBarLayout);
    	if(headerView != null){  
    		// A failure while reading the tint, such as a null stylesheet, falls back to the
    		// bg_header drawable.
    		try {
    			headerView.setBackgroundResource(0);
    			headerView.setBackgroundColor(styleSheet.getBarTintColor());
    		}catch (Exception e){
    			headerView.setBackgroundResource(R.drawable.bg_header);
    		}
    	}
        TextView titleView = (TextView)((Activity)context).findViewById(R.id.titleTextView);
        if (titleView != null){
        	// A non-empty explicit title wins over the component's title. Text size and colour are
        	// applied whenever the title view exists, even with no title and no component.
        	if (!android.text.TextUtils.isEmpty(_title)){
        		titleView.setText(_title);
        	} else if (component != null) {
	        	boolean hasTitleTxt = false;
				try {
					if (hasTitleTxt){
			        	titleView.setVisibility(View.GONE);
			        } else{
			        	titleView.setText(component.getTitle());
			        }
				} catch (NullPointerException e) {
					// A NullPointerException while reading the component title shows a diagnostic
					// text in debug mode and an empty title otherwise.
					if (ActivityUtility.isRunningDebugMode(context)) {
						titleView.setText("NullPointerException e: component title not set properly"); 
					} else {
						titleView.setText(""); 
					}
				}
        	}
            titleView.setTextSize(styleSheet.getHeaderTitleSize());
	        titleView.setTextColor(styleSheet.getHeaderTitleColor()); 
        } 
	}
	
	final static void setBackground(Context context, String name , QPLayout layout, QPQuickEvent qpQuickEvent) throws Exception {
		// getIdentifier returns 0 when no drawable has the layout's background name.
		int bgResource = context.getResources().getIdentifier(layout.getBackground(), "drawable", context.getPackageName());
		// Example: on the start component with no such resource, the event's background file is
		// loaded from Artifacts storage. Every other case sets the stylesheet's background colour.
		if (bgResource == 0 && name.equals(QPStartComponent.getComponentName())) {
			QPFileManager fileManager = new QPFileManagerCore(context);
            String bgFileName = qpQuickEvent.getLayout().getBackground();
            String bgFilePath = fileManager.getFile(qpQuickEvent.getQPContext(), QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Artifacts, bgFileName).getAbsolutePath();
            Drawable drawable = Drawable.createFromPath(bgFilePath);
            // createFromPath gives null when the file is missing or cannot be decoded; the
            // fallback then uses the event's image_main_bg drawable.
            if (drawable == null) {
                setBackground(context, layout.getBackground(), qpQuickEvent);
            } else {
                setBackground(context, drawable);
            }            
		} else {
		    setBackground(context, bgResource, qpQuickEvent.getStyleSheet()); 
		}
	}
	
	/**
	 * This overload and the ones below look up R.id.layout; a missing view is reported instead of
	 * throwing.
	 */
	final static void setBackground(Context context, Drawable drawable) throws Exception {
		ViewGroup layout = (ViewGroup)((Activity)context).findViewById(R.id.layout);
		if (layout == null) {
			QL.tag(TAG).d("Failed to find R.id.layout.  Must name the view android:id=\"@+id/layout\"");
		} else {
			layout.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * Applies the event's image_main_bg drawable to the layout.
	 */
	final static void setBackground(Context context, String color, QPQuickEvent qpEvent) throws Exception {
		ViewGroup layout = (ViewGroup)((Activity)context).findViewById(R.id.layout);
		if (layout == null) {
			QL.tag(TAG).d("Failed to find R.id.layout.  Must name the view android:id=\"@+id/layout\"");
		} else {
            layout.setBackgroundDrawable(DrawableUtility.getDrawable(context, "image_main_bg", qpEvent));
		}
	}
	
	/**
	 * Applies the stylesheet's background colour to the layout.
	 */
	final static void setBackground(Context context, int resource, QPStyleSheet styleSheet) throws Exception {
		ViewGroup layout = (ViewGroup)((Activity)context).findViewById(R.id.layout);
		if (layout == null) {
			QL.tag(TAG).d("Failed to find R.id.layout.  Must name the view android:id=\"@+id/layout\"");
		} else {
			layout.setBackgroundColor(styleSheet.getBackgroundColor());			
		}
	}
	
	final static void setBackgroundColor(Context context, int color) throws Exception {
		ViewGroup layout = (ViewGroup)((Activity)context).findViewById(R.id.layout);
		if (layout == null) {
			// Reports through a debug message rather than the log.
			ActivityUtility.showDebugMessage(context, "Failed to find R.id.layout.  Must name the view android:id=\"@+id/layout\"");
		} else {
			layout.setBackgroundColor(color);			
		}
	}

	/**
	 * Makes the contents area visible. Any failure, such as a non-Activity context or a missing
	 * view, is swallowed.
	 */
	final static void refresh(Context context) {
		try {
			Activity act = (Activity)context;
			ViewGroup contentArea = (ViewGroup)act.findViewById(R.id.contents);
			contentArea.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	public static void goToHomeScreen(Context context, boolean isComponent){
		QPMultiEventManager qpMultiEventManager = QPMultiEventManagerImpl.getInstance();
		qpMultiEventManager.getContainerQuickEvent();
		// A component caller goes to the current event's start component, unless the container
		// mode is on and no user is logged in. That case, and any non-component caller, opens
		// ApplicationStart for the container app id.
		if(isComponent){
			boolean goToMainEvent = true;
			if(qpMultiEventManager.isSnapAppContainerEnabled() && !QPUserManagerCore.sharedUserManager().getUserLoggedIn()){
				goToMainEvent = false;
			}
			if(goToMainEvent){
				QPQuickEvent currentQPQuickEvent = qpMultiEventManager.getSnapEventByAppId(qpMultiEventManager.getCurrentQuickEventId());
				QPComponent qpStartComponent = currentQPQuickEvent.getQPComponentsByName().get(QPStartComponent.getComponentName());
				Intent intent = qpStartComponent.getMainViewIntent(context);
				// CLEAR_TOP closes the activities above an existing start activity rather than
				// stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);	
			} else{
				Bundle bundle = ApplicationStart.getShowConferenceMainIntentBundle();
				bundle.putString("snapEventAppId", qpMultiEventManager.getContainerAppId());
				Intent intent = new Intent(context, ApplicationStart.class);
				intent.putExtras(bundle);
				context.startActivity(intent);	
			}
		} else{
			Bundle bundle = ApplicationStart.getShowConferenceMainIntentBundle();
			bundle.putString("snapEventAppId", qpMultiEventManager.getContainerAppId());
			Intent intent = new Intent(context, ApplicationStart.class);
			intent.putExtras(bundle);
			context.startActivity(intent);		
		}
	}

	final static void onDestroy(Context context, BroadcastReceiver receiver,Hashtable<String, Cursor> cursorRepo) {
		// Cursors are closed first; a null receiver skips unregistering.
		QMCommon.clearCursorRepo(cursorRepo);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
	
	/**
	 * A null map, or a null cursor with a null tag, does nothing. A blank tag becomes the map
	 * size, doubled until unused: size 3 with "3" taken gives "33". A cursor already under the tag
	 * is closed; a null cursor then removes the entry, so (repo, null, "t") closes and drops "t".
	 */
	final static void manageCursor(Hashtable<String, Cursor> cursorRepo, Cursor cursor, String tag) {
		if(cursorRepo == null ||(cursor == null && tag == null)) {
			return;
		}

		if(tag == null || android.text.TextUtils.isEmpty(tag.trim())) {
			tag = Integer.toString(cursorRepo.size());
			while(cursorRepo.containsKey(tag)) {
				tag = tag + tag;
			}
		}
		if(cursorRepo.containsKey(tag)) {
			Cursor old = cursorRepo.get(tag);
			old.close();
		}

		if(cursor == null) {
			cursorRepo.remove(tag);
		} else {
			cursorRepo.put(tag, cursor);
		}
	}

	/**
	 * Closes every cursor but leaves the entries in the map; a null map is ignored.
	 */
	final static void clearCursorRepo(Hashtable<String, Cursor> cursorRepo) {
		if(cursorRepo != null) {
			Enumeration<Cursor> values = cursorRepo.elements();

			while(values.hasMoreElements()) {
				Cursor c = values.nextElement();
				c.close();
			}
		}
	}
}
