/*
 * Records analytics calls as JSON-RPC command strings in a local SQLite table and later uploads
 * them in bulk, one session at a time, on a background thread. Each public call builds its
 * parameters with prepareParams, adds its own values and passes them to report. report opens a
 * session first if none is open, then cacheEvent stores the command tagged with the current
 * session id and URL. stopSession clears the session id and starts JSONRPCWorker, which sends the
 * cached rows of each closed session in one markBulk call and then deletes them. All state is
 * static and shared, and the database is opened only through init, which startSession runs.
 */
package com.dralatix.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.languages.data.QPLocale;
import com.dralatix.core.database.QPDatabaseFileManager;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.jsonrpc.JSONRPCException;
import com.dralatix.utility.QMSharedPreferenceUtility;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickAnalytics {
    private static final String TAG = QuickAnalytics.class.getName();

    private static String ANALYTICS_ID;
    private static String ANALYTICS_URL;
    private static String SESSION_ID;
    private static final String SESSIONID_HOLDER = "sessionidholder";
    private static String URL = "";
    private static final String SYSTEM_NAME = "Android";
    private static String APP_VERSION = "";
    /**
     * Manufacturer and model are joined with "/" and then every "/" and "\" is stripped, so
     * manufacturer "abc" with model "x1" gives "abcx1".
     */
    private static final String SYSTEM_MODEL =
    		(android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL).replace("\\", "").replace("/", "");
    private static String SYSTEM_VERSION = android.os.Build.VERSION.RELEASE;
    private static final String LOCAL = QPLocale.getSystemLocale();
    private static String UDID;
    /**
     * Gives each cached command its "id"; being static and unsaved, it starts again from 0
     * whenever the class is loaded.
     */
    private static int counter = 0;
    private static Context CONTEXT;
    private static SQLiteDatabase myDatabase = null;
    // JSONRPC methods
    private static final String ANALYTICS_METHOD_START_SESSION = "startSession";
    private static final String ANALYTICS_METHOD_MARK_EVENT = "markEvent";
    private static final String ANALYTICS_METHOD_LOCATION_UPDATE = "locationUpdate";
    private static final String ANALYTICS_METHOD_STOP_SESSION = "stopSession";
    private static final String ANALYTICS_METHOD_MARK_EXCEPTION = "markExcept";
    private static final String ANALYTICS_METHOD_MARK_BULK = "markBulk";
    static final String ANALYTICS_MARK_EVENT_ID = "id";
    private static Thread thread = null;

    /**
     * Reads the app id and analytics URLs from the event configuration, then opens the cache;
     * cached rows record URL, which is always the full analytics URL.
     */
    private static final void init(){
        ANALYTICS_ID = QPMultiEventManagerImpl.getInstance().getAppId();
        if (TextUtils.isEmpty(ANALYTICS_ID)) {
        	QL.tag(TAG).key(QL.LOG_KEY.Analytics).w("QA: No 'analyticsAppID' found in application bundle.");
        }

		QPQuickEvent mEvent = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(ANALYTICS_ID);
		if (mEvent != null){
			ANALYTICS_URL = mEvent.getAnalyticsUrl();
		} else {
			ANALYTICS_URL = QPMultiEventManagerImpl.getInstance().getAnalyticsUrlFull();
		}
		if (TextUtils.isEmpty(ANALYTICS_URL)) {
			QL.tag(TAG).key(QL.LOG_KEY.Analytics).w("QA: No 'analytics URL' found in application.xml.");
		}
        URL = QPMultiEventManagerImpl.getInstance().getAnalyticsUrlFull();
        initializeCache();
    }

    /**
     * Opens or creates QAcachedb.sql in the app root only while myDatabase is null; if the CREATE
     * TABLE fails, the error is logged and the opened database is kept.
     */
    private static void initializeCache(){
        if(myDatabase == null) {
            new QPDatabaseFileManager(QMApplication.context);
            QPFileManager fileManager = new QPFileManagerCore(QMApplication.context);
            File f = fileManager.getFile(null, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, "QAcachedb.sql");
            myDatabase = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);

            try {
                String createTableQuery = "CREATE TABLE IF NOT EXISTS cache " +
                                    "(_id integer NOT NULL PRIMARY KEY  AUTOINCREMENT DEFAULT 1," +
                                    "cmd VARCHAR(512)," +
                                    "appId Varchar(100)," +
                                    "sessionId Varchar(100)," +
                                    "url Varchar(512))" +
                                    ";";
                myDatabase.execSQL(createTableQuery);
                QL.tag(TAG).key(QL.LOG_KEY.Analytics).d("Analytics Cache DB created.");
            }catch(SQLException e){
            	QL.tag(TAG).key(QL.LOG_KEY.Analytics).e(e.getMessage(),e);
            }
        }
    }

    /**
     * Does nothing for a null context. pIsRpc is sent as the last start parameter.
     */
    public static void startSession(Context context, String pIsRpc) {
        if (context != null) {
            init();
            CONTEXT = context;

            // Initialize the Environment only once. Let's call all the getters
            // at once.
            if (TextUtils.isEmpty(APP_VERSION)) {
                APP_VERSION = getAppVersion(context);
            }
            if (TextUtils.isEmpty(UDID)) {
                Installation pInstallation = new Installation();
                UDID = pInstallation.getId(context);
            }

            // An open session is stopped first, so its cached rows keep the old id and the worker
            // started by stopSession can upload them.
            if (TextUtils.isEmpty(SESSION_ID) == false) {
            	QL.tag(TAG).key(QL.LOG_KEY.Analytics).i("Session Stopped with SessionId = " + SESSION_ID);
                stopSession("");
            }

            // The new session id is the current Unix time in seconds.
            SESSION_ID = getCurTime();
            LinkedList<Object> aParameters = prepareParams();
            aParameters.add(APP_VERSION);
            aParameters.add(SYSTEM_NAME);
            aParameters.add(SYSTEM_VERSION);
            aParameters.add(SYSTEM_MODEL);
            aParameters.add(LOCAL);
            aParameters.add("0");
            aParameters.add("0");
            aParameters.add("default");
            aParameters.add(QPUserManagerCore.sharedUserManager().getUserAttendeeId());
            aParameters.add(pIsRpc);
            report(ANALYTICS_METHOD_START_SESSION, aParameters);
        }
    }

    /**
     * If no session is open, report starts one before caching, so the stop is recorded under that
     * new session, which is then closed at once. Clearing SESSION_ID before starting the worker
     * lets the worker treat every cached session as closed.
     */
    public static void stopSession(String param) {
        LinkedList<Object> aParameters = prepareParams();
        aParameters.add(param);
        report(ANALYTICS_METHOD_STOP_SESSION, aParameters);
        SESSION_ID = "";
        clearCachedEvents();
    }

    /**
     * Latitude and altitude are taken as whole numbers and sent in that order after the common
     * parameters.
     */
    public void updateLocation(long lat, long alt, String param) {
        LinkedList<Object> aParamter = prepareParams();
        aParamter.add(lat);
        aParamter.add(alt);
        aParamter.add(param);
        report(ANALYTICS_METHOD_LOCATION_UPDATE, aParamter);
    }

    /**
     *
     * @return application version name.
     */
    private static String getAppVersion(Context pContext) {
        PackageManager p = pContext.getPackageManager();
        String aVersionName = "Version";
        try {
            PackageInfo info = p
                    .getPackageInfo(pContext.getPackageName(), 0);
            aVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return aVersionName;
    }

    /**
     * The extra values follow param in their given order; a null array adds nothing.
     */
    public static void reportEvent(String param, String... paramters) {
        LinkedList<Object> aParameters = prepareParams();
        aParameters.add(param);
       	if (paramters != null) {
       		for(String p: paramters){
       			aParameters.add(p);
       		}
        }
        report(ANALYTICS_METHOD_MARK_EVENT, aParameters);
    }

    public void reportException(String pExceptionMsg, String pEventType) {
        LinkedList<Object> aParameters = prepareParams();
        aParameters.add(pExceptionMsg);
        aParameters.add(pEventType);
        report(ANALYTICS_METHOD_MARK_EXCEPTION, aParameters);
    }

    /**
     * Preparing the parameter that are sent as first params to HQ
     */
    private static LinkedList<Object> prepareParams() {
        LinkedList<Object> aParameters = new LinkedList<Object>();
        aParameters.add(ANALYTICS_ID);
        aParameters.add(getCurTime());
        if (TextUtils.isEmpty(SESSION_ID)) {
            aParameters.add(SESSIONID_HOLDER);
        } else {
            aParameters.add(SESSION_ID);
        }
        aParameters.add(UDID);
        return aParameters;
    }

    /**
     * Builds a bracketed, comma-separated list of quoted values; values are not escaped and the
     * loop stops at the first null element.
     */
    private static String toString(Object[] params) {
        String p = "[";
        for (int i = 0; i < params.length; i++) {
            Object obj = params[i];
            if (obj == null)
                break;
            p += "\"" + obj.toString() + "\"";
            if (i != (params.length - 1))
                p += ", ";
        }
        p += "]";

        return p;
    }

    /**
     * Integer division drops the milliseconds, e.g. 12345678 ms gives "12345".
     */
    private static String getCurTime() {
        Long s = new Long(System.currentTimeMillis() / 1000);
        return String.valueOf(s);
    }

    /**
     * Opening a session here falls back to the application context when none was saved. If neither
     * exists, the event is dropped without caching.
     */
    private static void report(String method, LinkedList<Object> aParameters) {
        if (SESSION_ID == null || SESSION_ID.equals("")) {
            if (CONTEXT == null) {
                CONTEXT = QMApplication.context;
            }
            if (CONTEXT == null) {
            	QL.tag(TAG).key(QL.LOG_KEY.Analytics).w("report() could not start new session " + SESSION_ID);
                return;
            } else {
                startSession(CONTEXT, "");
                // Only the first placeholder is replaced, which is the session slot prepareParams
                // filled.
                int index = aParameters.indexOf(SESSIONID_HOLDER);
                if(index != -1) {
                    aParameters.set(index, SESSION_ID);
                }
                QL.tag(TAG).key(QL.LOG_KEY.Analytics).i("New Analytics Session = " + SESSION_ID);
            }
        }
        cacheEvent(method, aParameters.toArray());
    }

    /**
     * Creates a worker only when none exists or the previous one has finished. It starts the
     * worker only if it is still NEW, so a call made while one is running adds no second pass.
     */
    private static void clearCachedEvents(){
    	if (thread == null || (thread != null && thread.getState() == Thread.State.TERMINATED)){
    		// JSONRPCWorker is an inner class, so it needs an outer instance to be built.
    		thread = new QuickAnalytics().new JSONRPCWorker();
    	}
    	if (thread.getState() == Thread.State.NEW){
    		thread.start();
    	}
    }

    /**
     * Turns the params string into a real JSON array in the stored text. For example, params ["a",
     * "b"] is first stored as the string "[\"a\", \"b\"]". Removing backslashes gives "["a",
     * "b"]", and dropping the quotes around the brackets gives ["a", "b"]. A failed insert is only
     * logged.
     */
    private static void cacheEvent(String method, Object[] objects){
        JSONObject jsonRequest = new JSONObject();
        try {
        	jsonRequest.put(ANALYTICS_MARK_EVENT_ID, String.valueOf(counter++));
            jsonRequest.put("method", method);
            String jsonString = toString(objects);
            jsonRequest.put("params", jsonString);
            ContentValues cv = new ContentValues();
            cv.put("cmd", jsonRequest.toString().replace("\\", "").replace("\"[", "[").replace("]\"", "]"));
            cv.put("appId", ANALYTICS_ID);
            cv.put("sessionId", SESSION_ID);
            cv.put("url", URL);

            long insertedId = myDatabase.insert("cache", null, cv);
            if(insertedId == -1) {
            	QL.tag(TAG).key(QL.LOG_KEY.Analytics).w("Failed to cache analytics data - " + cv.toString());
            }else{
            	QL.tag(TAG).key(QL.LOG_KEY.Analytics).i("Analytics cached - " + cv);
            }
        }catch (JSONException e) {
        	QL.tag(TAG).key(QL.LOG_KEY.Analytics).e("Failed to cache analytics data - " + e.getMessage(), e);
		}

    }

    /**
     * Runs one loop per cached session until nothing remains to send.
     */
    public class JSONRPCWorker extends Thread {
    	@Override
    	public void run() {
    		Cursor c = null;
    		while(true) {
    			QL.tag(TAG).key(QL.LOG_KEY.Analytics).d("Send bulk analytics");
    			// Takes all rows of one session id chosen by the subquery.
    			String cacheQuery = "select * from cache where sessionId in " +
                        "(select distinct sessionId from cache limit 1)";
    			c = myDatabase.rawQuery(cacheQuery, null);
    			if (c.getCount() == 0) {
    				c.close();
    				return;
    			}

    			c.moveToFirst();//move to the first row
    			String sessionId = c.getString(c.getColumnIndex("sessionId"));
    			// Returns without looking at any other session, so rows queued behind the open one
    			// wait for a later run.
    			if (sessionId.equals(SESSION_ID)){
    				//the current session is still open, so its events are not sent yet
    				c.close();
    				return;
    			}

    			ConnectivityManager connMgr = (ConnectivityManager)
                        CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
    			// With neither Wi-Fi nor mobile connected, the worker returns and the rows stay
    			// cached.
    			if(connMgr != null && ((connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                                && connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
                        || (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                                && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED))){

    				// The request starts with the first row's app id, the device id and "SILENT",
    				// followed by one parsed command object per row.
    				JSONArray params = new JSONArray();
    				params.put(c.getString(c.getColumnIndex("appId")));
    				params.put(UDID);
    				params.put("SILENT");
    				Set<String> rowIdsAddedToParams = new HashSet<String>();
    				for (int i = 0; i < c.getCount(); i++){
    					c.moveToPosition(i);
                        // Column 1 is cmd, which follows _id in the table definition.
                        String mark = c.getString(1);
    					try{

	    					JSONObject jsonObject = new JSONObject(mark);
	    					String analyticRowId = jsonObject.getString(ANALYTICS_MARK_EVENT_ID);
	    					// Commands with an id already added are left out, so each id appears
	    					// once per request.
	    					if (rowIdsAddedToParams.contains(analyticRowId)){
	    						QL.with(this).key(QL.LOG_KEY.Analytics).w(String.format("Analytic mark event with rowId %s skipped because it has already been added to request.", analyticRowId));
	    					} else {
		    					rowIdsAddedToParams.add(analyticRowId);
		    					params.put(jsonObject);
	    					}
    					} catch (JSONException e) {
    						// marks that can not be parsed are left out of the request
    						e.printStackTrace();
	    					continue;
    					}
    				}
					c.moveToFirst();
    				// The whole session goes to the URL and app id of its first row.
    				JSONRPCClient client = JSONRPCClient.create(c.getString(c.getColumnIndex("url")));

    				// Storing the AppID to process the response
					QMSharedPreferenceUtility.putStringSharedPreferences(QMApplication.context
							, "appIDToMarkBulk"
							, c.getString(c.getColumnIndex("appId")));

    				try {
    					QL.tag(TAG).key(QL.LOG_KEY.Analytics).i("Bulk upload data: " + params);
    					JSONObject response = (JSONObject) client.call(ANALYTICS_METHOD_MARK_BULK, "1234", params);
    					QL.tag(TAG).key(QL.LOG_KEY.Analytics).i("Bulk upload success: " + response.toString());

    					// The stored app id is cleared only on success, so it remains set after a
    					// failed upload.
    					QMSharedPreferenceUtility.putStringSharedPreferences(QMApplication.context
    							, "appIDToMarkBulk", "");
    			    }catch(JSONRPCException e){
    			        e.printStackTrace();
    			        QL.tag(TAG).key(QL.LOG_KEY.Analytics).e("Failed to report cached events - " + e.getMessage(), e);
    			    }catch (SQLException e){
    			        e.printStackTrace();
    			        QL.tag(TAG).key(QL.LOG_KEY.Analytics).e("Failed to delete contents from Cache - " + e.getMessage(), e);
    			    }catch (Exception e){
    			        e.printStackTrace();
    			        QL.tag(TAG).key(QL.LOG_KEY.Analytics).e("Failed to report cached events - " + e.getMessage(), e);
    			    } finally {
                        // the session's cached rows are removed even when the upload failed
                        myDatabase.execSQL("DELETE from cache where sessionId = ?", new Object[]{sessionId});

    			    }
    				// The loop then queries again and picks up the next session still in the
    				// cache.
    				c.close();
    			}else{
    				c.close();
                    return;
    			}
    		}

    	}
    }

    /**
     * Returns null before the first start and "" between a stop and the next start.
     */
    public static String getSessionId() {
    	return SESSION_ID;
    }

    /**
     * Null until startSession has run.
     */
    public static String getUDID() {
    	return UDID;
    }

}
