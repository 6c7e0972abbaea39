/*
 * Static helpers that screens call to launch other activities: the device browser, the in-app web
 * view, the calendar editor, the dialer, the email chooser and a document viewer. They also show
 * toasts and progress dialogs and query device traits such as connectivity, density, screen size
 * and whether the build is debuggable. Most methods take a Context from the caller, while several
 * read the shared QMApplication.context instead, and isOnline stores the caller's context there
 * when it is still null. Window width and height are cached in static fields together with the
 * orientation they were measured in, so repeated calls in the same orientation skip the display
 * query.
 */
package com.dralatix.utility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dralatix.application.QMApplication;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.QPQuickEventBase;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import java.io.File;
import java.util.List;

public class ActivityUtility {

	
	public static final int ACTIVITY_UTILITY_SHOW_EMAIL_COMPOSER_REQUEST_CODE = 932369;
	/**
	 * Package name that isInProductDevelopment compares against; it is a mutable static, so
	 * reassigning it changes that check.
	 */
	public static String DEVELOPMENT_ANDROID_ID = "com.dralatix.conference13";

	/**
	 * Density buckets returned by getDeviceDensity, listed from the lowest to the highest scale
	 * factor.
	 */
	public enum DEVICE_DENSITY {
		low, medium, high, x_high, xx_high
	}

	/**
	 * Returns the runtime class's simple name, for example "ActivityUtility" for an instance of
	 * this class; a null obj throws NullPointerException.
	 */
	public static String getObjectTag(Object obj) {
		return obj.getClass().getSimpleName();
	}

	/**
	 * When offline, only the missing-connection toast is shown and no intent is started.
	 */
	public static void openInDeviceBrowser(Context context, String url) {

		if (!isOnline(context)) {
			showMissingInternetToast(context);
		} else {
			url = url.startsWith("http") ? url : "http://" + url;
			Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
	        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
	        // application context.
	        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        i.addCategory(Intent.CATEGORY_BROWSABLE);
	        context.startActivity(i);
		}
	}

	/**
	 * Opens QMWebActivity through a bundle from QPWebViewBundleBuilderImpl; unlike
	 * openInDeviceBrowser, it does no connectivity check and no URL prefixing, and it passes no
	 * inline content.
	 */
	public static void openUrlInAppBrowser(Context context, String title, String url,
			boolean enableZooming, boolean enableJavascript) {
		Intent myIntent = new Intent(context, QMWebActivity.class);
		Bundle bundle = new QPWebViewBundleBuilderImpl()
			.launchInDefaultBrowser(false)
			.loadFromWeb(true)
			.enableZooming(enableZooming)
			.enableJavaScript(enableJavascript)
			.titleActivity(title)
			.url(url)
			.content(null).build();
		myIntent.putExtras(bundle);
		context.startActivity(myIntent);
	}

	/**
	 * epochStart and epochEnd arrive in seconds and are scaled to milliseconds, so 1700000000
	 * becomes 1700000000000; ACTION_EDIT with the event item type opens the calendar's editor
	 * prefilled, and the user still has to save the event.
	 */
	public static void createCalendarEventOnDevice(Context context, String title, String text, long epochStart, long epochEnd, String location) {

		long offsetInMs = DateTimeExtensions.getCurrentTimeZone().getRawOffset();
		//Convert to milliseconds
		epochStart = epochStart * 1000L;
		epochEnd = epochEnd * 1000L;

		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra(Events.ALL_DAY, false);
		intent.putExtra(Events.DESCRIPTION, text);
		intent.putExtra(Events.EVENT_LOCATION, location);
		intent.putExtra(Events.EVENT_TIMEZONE, DateTimeExtensions.getCurrentTimeZone().getDisplayName());
		// beginTime and endTime are read by the calendar app as milliseconds since the epoch,
		// which is why the scaling above has to happen first.
		intent.putExtra("beginTime", epochStart);
		intent.putExtra("endTime", epochEnd);
		intent.putExtra(Events.TITLE, title);

		context.startActivity(intent);
	}

	/**
	 * Returns true only when some activity handles ACTION_DIAL; otherwise it shows a toast asking
	 * the user to call the number and returns false.
	 */
	public static boolean dialNumber(Context context, Uri phoneNumber) {
		boolean didDialNumber = false;
		if (ActivityUtility.isIntentAvailable(context, Intent.ACTION_DIAL)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, phoneNumber);
			context.startActivity(intent);
			didDialNumber = true;
		} else {
			String prefix = "tel:";
			String number = phoneNumber.toString();
			// Strips the "tel:" prefix case-insensitively; for "TEL:5551234" the index is 0, so
			// substring(4) leaves "5551234" for the message.
			int index = number.toLowerCase().indexOf(prefix);
			number = number.substring(index + prefix.length());
			String message = L.getString(L.ALERT_PLEASE_CALL, context.getString(R.string.ALERT_PLEASE_CALL), number);
			ActivityUtility.showShortToastMessage(context, message);
		}
		return didDialNumber;
	}

	/**
	 * The probe intent carries only the action, so activities are matched by action alone;
	 * MATCH_DEFAULT_ONLY counts only activities in CATEGORY_DEFAULT, which are the ones an
	 * implicit startActivity can resolve to.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> resolveInfo =
				packageManager.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo.size() > 0;
	}

	/**
	 * Uses "Sending Email..." as the chooser title.
	 */
	public static Intent getEmailComposerIntent(Context context, String emailTo, String subject, String data) {
		return getEmailComposerIntent(context, emailTo, subject, data, "Sending Email...");
	}

	/**
	 * Returns the chooser wrapping the send intent, and the caller must start it; EXTRA_EMAIL
	 * expects a String array, so the single recipient is wrapped in one.
	 */
	public static Intent getEmailComposerIntent(Context context, String emailTo, String subject, String data, String chooserTitle) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailTo});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, data);
		Intent chooser = Intent.createChooser(emailIntent, chooserTitle);
		return chooser;
	}

	/**
	 * Looks up the localized text for the key, falling back to the given string resource.
	 */
	public static void showShortLocalizedToastMessage(Context ctx, L localizedStringKey, int fallbackString) {
		showShortToastMessage(ctx, L.getString(localizedStringKey, ctx.getString(fallbackString)));
	}

	public static void showMissingInternetToast(Context ctx){
		showShortLocalizedToastMessage(ctx, L.ALERT_WIFI, R.string.ALERT_NO_CONNECTION);
	}

	public static final void showShortToastMessage(Context context, String toastMessage){
		Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
	}

	public static final void showLongToastMessage(Context context, String toastMessage){
		Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows a short toast, then re-shows it once a second so it stays up for about 40 ms per
	 * character, with a minimum of 2000 ms; tapping the toast, where it has a view, hides it.
	 * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
	 * such as the main thread.
	 */
	public static final void showSmartToastMessage(Context context, String toastMessage) {
		final Toast message = Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT);
		message.show();
		final View toastView = message.getView();
		// a text toast the system shows itself (Android 11 on) has no view to click
		if (toastView != null) {
			toastView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toastView.setVisibility(View.GONE);
				}
			});
		}

		// A 100-character message gives 4000 ms, which leads to re-shows at 1000, 2000 and 3000
		// ms; a 20-character message gives 800 ms, raised to 2000, which leads to a single re-show
		// at 1000 ms.
		long toastTime = toastMessage.length() * 40;
		if (toastTime < 2000) {
			toastTime = 2000;
		}

		for (int i = 1000; i < toastTime; i += 1000) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					message.show();
				}
			}, i);
		}
	}

	/**
	 * Returns the result of isOnline and, when offline, also shows the missing-connection toast.
	 */
	public static boolean isOnlineForAction(Context context){
		boolean isOnlineForAction = true;
		boolean isOnline = ActivityUtility.isOnline(context);
		if(!isOnline){
			isOnlineForAction = false;
			showMissingInternetToast(context);
		}
		return isOnlineForAction;
	}

	/**
	 * Shows the message as a short toast, and only when the package is debuggable.
	 */
	public static void showDebugMessage(Context ctx, String message, int toastLength){
		if(ActivityUtility.isRunningDebugMode(ctx)){
			showShortToastMessage(ctx, message);
		}
	}

	public static void showDebugMessage(Context ctx, String message){
		showDebugMessage(ctx, message, Toast.LENGTH_SHORT);
	}

	/**
	 * Builds the web view bundle by hand. A null or empty title, URL or content leaves its key
	 * absent instead of storing an empty string, and the title goes under the literal key
	 * "activity_title".
	 */
	public static Bundle createBundleForQMWebActivity(boolean launchInDefaultBrowser, boolean loadFromWeb, boolean enableZooming, boolean enableJavaScript, String titleActivity, String url, String content){

		Bundle bundle = new Bundle();
		bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER, launchInDefaultBrowser);
		bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB, loadFromWeb);
		bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING, enableZooming);
		bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT, enableJavaScript);

		if(!TextUtils.isEmpty(titleActivity)){
			bundle.putString("activity_title", titleActivity);
		}
		if(!TextUtils.isEmpty(url)){
			bundle.putString(QMBundleKeys.QM_WEBVIEW_URL, url);
		}
		if(!TextUtils.isEmpty(content)){
			bundle.putString(QMBundleKeys.QM_WEBVIEW_CONTENT, content);
		}

		return bundle;
	}

	/**
	 * Get the file and return an intent for the file
	 * 
	 * @param file file path
	 * */
	public static Intent getOpenDocumentIntent(final String file) {
		File _file = new File(file);
		Uri path = Uri.fromFile(_file);
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		String _filePath = file.toLowerCase();
		if (_filePath.endsWith(".pdf")) { // PDF file
			viewIntent.setDataAndType(path, "application/pdf");
		} else if (_filePath.endsWith(".png")) {
			viewIntent.setDataAndType(path, "image/png");
		} else if (_filePath.endsWith(".jpeg")) {
			viewIntent.setDataAndType(path, "image/jpeg");
		} else if (_filePath.endsWith(".doc")) { // WORD file
			viewIntent.setDataAndType(path, "application/msword");
		} else if (_filePath.endsWith(".ppt")) { // Powerpoint file
			viewIntent.setDataAndType(path,
					"application/vnd.ms-powerpoint");
		} else if (_filePath.endsWith(".docx")) { // Word document
			viewIntent.setDataAndType(path,
					"application/vnd.openxmlformats-officedocument.wordprocessingml.document");

		}
		// setFlags replaces any flags the intent had with FLAG_ACTIVITY_CLEAR_TOP.
		viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return viewIntent;
	}

	/**
	 * Returns columns times rows, for example 3 × 4 = 12. The tablet grid is chosen from the
	 * "deviceIsTablet" shared preference, not from isDeviceTablet.
	 */
	public static int getTotalNumberOfIconsPerPage() {
		int iconCols = QPQuickEventBase.HOME_NUMBER_OF_COLUMNS;
		int iconRows = QPQuickEventBase.HOME_NUMBER_OF_ROWS;
		
		if (QMSharedPreferenceUtility.getBooleanSharedPreferences(QMApplication.context, "deviceIsTablet", false)) {
			iconCols = QPQuickEventBase.HOME_TABLET_NUMBER_OF_COLUMNS;
			iconRows = QPQuickEventBase.HOME_TABLET_NUMBER_OF_ROWS;
		}
		
		return iconCols * iconRows;
	}
	
	/**
	 * Reads the isTablet boolean resource, which resource qualifiers can vary by screen; without
	 * an application context it returns false.
	 */
	public static boolean isDeviceTablet() {
		
		boolean isDeviceTablet = false;
		
		// Check if the Context exists
		if (QMApplication.context != null) {
			isDeviceTablet = QMApplication.context.getResources().getBoolean(R.bool.isTablet);
		}
		
		return isDeviceTablet;
	}

	/**
	 * A value of 0 means not yet measured. The orientation fields record which orientation each
	 * cached size belongs to, so a rotation forces a new measurement.
	 */
	private static int SCREEN_WIDTH = 0;
	private static int SCREEN_HEIGHT = 0;
	private static int SCREEN_WIDTH_ORIENTATION = 0;
	private static int SCREEN_HEIGHT_ORIENTATION = 0;

	/**
	 * Subtracts the status bar and a 48 dp action bar from the window height; with density 2.0, a
	 * 1920 px window and a 48 px status bar, the result is 1920 − 48 − 96 = 1776. The float result
	 * is truncated by the int cast.
	 */
	public static int getWindowHeightAfterStatusAndActionBar(Context ctx) {
		//height of action bar is 48dp padded by action bar overflow
		float heightOfActionBar = convertDipToPx(ctx, 48);
	    return (int) (ActivityUtility.getWindowHeight(ctx) - ActivityUtility.getStatusBarHeight(ctx) - heightOfActionBar);
	}

	public static int getStatusBarHeight(Context ctx){
		int result = 0;
		// getIdentifier returns 0 when the framework has no such dimension, and in that case the
		// height stays 0.
		int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = ctx.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Returns the cached height while the configuration orientation is unchanged; otherwise it
	 * measures the default display and caches the result with the current orientation.
	 */
	public static int getWindowHeight(Context ctx){
		int orientation = ctx.getResources().getConfiguration().orientation;
		if (SCREEN_HEIGHT > 0 && SCREEN_HEIGHT_ORIENTATION == orientation)
			return SCREEN_HEIGHT;
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		ActivityUtility.SCREEN_HEIGHT = dm.heightPixels;
		ActivityUtility.SCREEN_HEIGHT_ORIENTATION = orientation;
		return ActivityUtility.SCREEN_HEIGHT;
	}
	/**
	 * Same caching scheme as getWindowHeight, applied to the width.
	 */
	public static int getWindowWidth(Context ctx){
		int orientation = ctx.getResources().getConfiguration().orientation;
		if(SCREEN_WIDTH > 0 && SCREEN_WIDTH_ORIENTATION == orientation)
			return SCREEN_WIDTH;
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		ActivityUtility.SCREEN_WIDTH = dm.widthPixels;
		ActivityUtility.SCREEN_WIDTH_ORIENTATION = orientation;
		return ActivityUtility.SCREEN_WIDTH;
	}
	
	/**
	 * At density 1.5, 72 px becomes 48 dp.
	 */
	public static float convertPxToDip(Context context,float pixels){
	    // Get the screen's density scale
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Convert the pixels to dps, based on density scale
	    return pixels / scale;
	}
	
	/**
	 * At density 1.5, 48 dp becomes 72 px.
	 */
	public static float convertDipToPx(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return dip * scale;
	}

	public static int convertDipToPxInt(Context context, int dip) {
		// Rounds to the nearest pixel, so at density 1.5, 3 dp gives 4.5, which rounds to 5.
		return Math.round(convertDipToPx(context, dip));
	}

	/**
	 * Checks the device's density and returns the
	 * density range associated with the device.
	 *
	 * @return The density range of the application context's device
	 */
	public static DEVICE_DENSITY getDeviceDensity() {
		// When QMApplication.context is null, the delegate returns high.
		return ActivityUtility.getDeviceDensity(QMApplication.context);
	}

	/**
	 * Checks the device's density and returns the
	 * density range associated with the device.
	 *
	 * @param context The <code>Context</code> being used. Typically should be an <code>Activity</code>'s context.
	 *
	 * @return The density range, or high when the context is null
	 */
	public static DEVICE_DENSITY getDeviceDensity(Context context) {

		DEVICE_DENSITY result = DEVICE_DENSITY.high;

		if (context == null) {
			return result;
		}

		Context applicationContext = context.getApplicationContext();
		float scaleFactor = applicationContext.getResources().getDisplayMetrics().density;

		// The bounds are inclusive: 0.75 is low, 1.0 is medium, 1.33 and 1.5 are high, 2.0 is
		// x_high, and 3.0 is xx_high.
		if (scaleFactor <= 0.75) {
			result = DEVICE_DENSITY.low;

		} else if (scaleFactor <= 1) {
			result = DEVICE_DENSITY.medium;

		} else if (scaleFactor <= 1.5) {
			result = DEVICE_DENSITY.high;

		} else if (scaleFactor <= 2) {
			result = DEVICE_DENSITY.x_high;
		} else {
			result = DEVICE_DENSITY.xx_high;
		}

		return result;
	}

	public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}


	/**
	 * The dialog is only built; the caller must call show().
	 */
	public static ProgressDialog getProgressDialog(Context context, boolean indeterminate, String message) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setIndeterminate(indeterminate);
		pd.setMessage(message);
		return pd;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static ProgressDialog getProgressDialog(Context context, boolean indeterminate, String title, String message) {
		ProgressDialog pd;
		// THEME_HOLO_DARK exists only from Honeycomb on, so older versions use the default theme;
		// @TargetApi keeps lint from flagging the newer constant.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			pd = new ProgressDialog(context);
		} else {
			pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
		}

		pd.setIndeterminate(indeterminate);
		pd.setTitle(title);
		pd.setMessage(message);
		return pd;
	}

	//Enables rotation on a per activity level.
	public static void allowRotation(Context context, boolean rotate) {
		// The context must be an Activity, or the cast throws ClassCastException. The orientation
		// is set only when it differs from the current request, so repeat calls change nothing.
		int curOrientation = ((Activity) context).getRequestedOrientation();
		if (rotate && curOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else if (!rotate && curOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static boolean isOnline(Context _context) {
		// Seeds the app-wide context from the caller when it has not been set yet.
		if(QMApplication.context == null && _context != null){
			QMApplication.context = _context;
		}
		boolean status = false;
	    try {
	    	ConnectivityManager connectivityManager = (ConnectivityManager) QMApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. Only these two are
		    // checked, so any other connected network type leaves the result false.
		    NetworkInfo netInfo = connectivityManager.getNetworkInfo(0);
		    if(netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
		    	status= true;
		    }else {
		        netInfo = connectivityManager.getNetworkInfo(1);
		        if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
		            status= true;
		        }
		    }
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return status;
	}
	
	public static boolean isRunningDebugMode(Context ctx)
	{
        boolean debuggable = false;
        
        // A null ctx falls back to the app-wide context, and if that is also null, the
        // NullPointerException below is caught and false is returned.
        if(ctx == null) ctx = QMApplication.context;
        
        try
        {
            PackageInfo pinfo = 
                ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0);
            int flags = pinfo.applicationInfo.flags;
            // FLAG_DEBUGGABLE is set when the installed package is marked debuggable, as it is in
            // typical debug builds.
            if ( (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 )
            {
                debuggable =  true;
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            
        }
        catch (NullPointerException e) {
        	e.printStackTrace();
		}
        return debuggable;
    }
	/**
	 * Kills the app's own process, but only when the package is debuggable.
	 */
	public static void killAppInDebug(){
		if(ActivityUtility.isRunningDebugMode(QMApplication.context)){
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * True only when the app's package name equals DEVELOPMENT_ANDROID_ID; without an application
	 * context it returns false.
	 */
	public static boolean isInProductDevelopment() {
		
		// Check if the Context exists
		return (QMApplication.context != null ? DEVELOPMENT_ANDROID_ID.equals(QMApplication.context.getPackageName()) : false);
	}
}
