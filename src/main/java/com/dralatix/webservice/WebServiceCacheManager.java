package com.dralatix.webservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.application.QMApplication;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.CacheNetworkHelper;
import com.dralatix.quickstart.configuration.CacheNetworkHelperImpl;
import com.dralatix.quickstart.configuration.CachedRequestBundle;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Queues the JSON-RPC requests that were made without a connection, to be sent later by the {@link CacheWorker}.
 * The queue is the table cache of its own SQLite database WScachedb.sql in the app root folder.
 */
public class WebServiceCacheManager {
    private static final String TAG = WebServiceCacheManager.class.getName();

    /**
     * The outcome of sending a queued request, broadcast under the request's callback key.
     */
    public enum WEBSERVICE_CACHE_SEND_STATUS {
        successful,
        fail_but_will_retry_again,
        fail_no_more_chances
    }

    private static final String CACHE_DB_FILE_NAME = "WScachedb.sql";
    private static final String CACHE_TABLE = "cache";
    // a request that failed this many times is dropped from the queue
    private static final int MAX_ATTEMPTS = 3;

    private static WebServiceCacheManager singleton;

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private CacheNetworkHelper mCacheNetworkHelper;

    public static synchronized WebServiceCacheManager getWebServiceCacheManager() {
        if (singleton == null) {
            singleton = new WebServiceCacheManager(QMApplication.context);
        }
        return singleton;
    }

    private WebServiceCacheManager(Context context) {
        mContext = context;
        QPFileManager fileManager = new QPFileManagerCore(context);
        File f = fileManager.getFile(null, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, CACHE_DB_FILE_NAME);
        // the first screen can resume before anything has made the app's folder
        f.getParentFile().mkdirs();
        mDatabase = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE_TABLE + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "url VARCHAR(512)," +
                "method VARCHAR(100)," +
                "methodId INTEGER," +
                "request TEXT," +
                "params TEXT," +
                "callbackKey VARCHAR(256)," +
                "priority INTEGER," +
                "appId VARCHAR(100)," +
                "attendeeId VARCHAR(100)," +
                "attempts INTEGER DEFAULT 0)");
    }

    /**
     * Queues a JSON-RPC request.
     *
     * @param url the RPC url
     * @param method the RPC method name
     * @param methodId the RPC id
     * @param request the request text; empty for requests made of method and params
     * @param params the RPC params; collections and maps are stored as JSON arrays and objects
     * @param callbackKey the broadcast action to report the sending under, or empty
     * @param priority requests of higher priority are sent first (<code>WebServiceModule.PRIORITY_*</code>)
     * @param appId the event the request belongs to
     * @param attendeeId the user who made the request
     */
    public void cacheJSON(String url, String method, int methodId, String request, Object[] params,
                          String callbackKey, int priority, String appId, String attendeeId) {
        JSONArray jsonParams = new JSONArray();
        for (Object param : params) {
            jsonParams.put(JSONObject.wrap(param));
        }

        ContentValues cv = new ContentValues();
        cv.put("url", url);
        cv.put("method", method);
        cv.put("methodId", methodId);
        cv.put("request", request);
        cv.put("params", jsonParams.toString());
        cv.put("callbackKey", callbackKey);
        cv.put("priority", priority);
        cv.put("appId", appId);
        cv.put("attendeeId", attendeeId);

        long insertedId = mDatabase.insert(CACHE_TABLE, null, cv);
        if (insertedId == -1) {
            QL.tag(TAG).key(QL.LOG_KEY.RPC).w("Failed to cache request - " + cv);
        } else {
            QL.tag(TAG).key(QL.LOG_KEY.RPC).i("Request cached - " + cv);
        }
    }

    /**
     * @return the queued request to send next (highest priority, then oldest), or null when the queue is empty
     */
    public CachedRequestBundle getNextCache() {
        Cursor c = mDatabase.query(CACHE_TABLE, null, null, null, null, null, "priority DESC, _id ASC", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new CachedRequestBundle(
                    c.getLong(c.getColumnIndex("_id")),
                    c.getString(c.getColumnIndex("url")),
                    c.getString(c.getColumnIndex("method")),
                    c.getInt(c.getColumnIndex("methodId")),
                    c.getString(c.getColumnIndex("request")),
                    c.getString(c.getColumnIndex("params")),
                    c.getString(c.getColumnIndex("callbackKey")),
                    c.getString(c.getColumnIndex("appId")),
                    c.getString(c.getColumnIndex("attendeeId")));
        } finally {
            c.close();
        }
    }

    /**
     * Removes a request from the queue.
     */
    public void deleteCache(long id) {
        mDatabase.delete(CACHE_TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Counts a failed attempt to send the request; after the last allowed attempt the request is removed.
     *
     * @return true if the request has no more chances
     */
    public boolean increaseAttempCount(long id) {
        mDatabase.execSQL("UPDATE " + CACHE_TABLE + " SET attempts = attempts + 1 WHERE _id = ?", new Object[]{id});

        int attempts = 0;
        Cursor c = mDatabase.rawQuery("SELECT attempts FROM " + CACHE_TABLE + " WHERE _id = ?", new String[]{String.valueOf(id)});
        try {
            if (c.moveToFirst()) {
                attempts = c.getInt(0);
            }
        } finally {
            c.close();
        }

        boolean noMoreChances = attempts >= MAX_ATTEMPTS;
        if (noMoreChances) {
            deleteCache(id);
        }
        return noMoreChances;
    }

    /**
     * @return the network helper that sends the queued requests
     */
    public CacheNetworkHelper getCacheNetworkHelper() {
        if (mCacheNetworkHelper == null) {
            CacheNetworkHelperImpl cacheNetworkHelper = new CacheNetworkHelperImpl();
            ((QMApplication) mContext.getApplicationContext()).getApplicationGraph().inject(cacheNetworkHelper);
            mCacheNetworkHelper = cacheNetworkHelper;
        }
        return mCacheNetworkHelper;
    }
}
