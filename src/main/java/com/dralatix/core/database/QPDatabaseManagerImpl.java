/*
 * Keeps one open QPDatabase per app id, locale and database name, and opens each one lazily
 * through QPDatabaseFileManager. getQPDatabaseWithAttachedDB also attaches the partner database,
 * conference or user, the first time it is asked for. Closing, swapping and encrypting first close
 * the connections involved, so no open handle keeps a replaced file. The two collections are
 * shared state, guarded by the instance monitor through the synchronized methods and the
 * synchronized block in swapDatabase.
 */
package com.dralatix.core.database;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.dao.LastServerUpdateDAO;
import com.dralatix.core.data.dao.LastServerUpdateDAOImpl;
import com.dralatix.core.database.events.OnDatabaseSwapCompleteEvent;
import com.dralatix.core.database.events.OnDatabaseSwapStartEvent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Opens the databases of the events and keeps them open, one connection per app id, locale and database name.
 */
public class QPDatabaseManagerImpl implements QPDatabaseManager {

    private static final String TAG = "QPDatabaseManagerImpl";

    // The app id QPDatabaseFileManager stores the databases under when a context has none
    private static final String DEFAULT_APP_ID = "Default";

    /**
     * Created once by getInstance. The context of the first caller decides mContext.
     */
    private static QPDatabaseManagerImpl instance;

    private Context mContext;
    private QPDatabaseFileManager mDatabaseFileManager;
    /**
     * Reports whether a newer conference database is waiting to be swapped in, and its vintage
     * timestamp.
     */
    private QPSwapDatabaseIndicator mSwapDatabaseIndicator;

    // open databases: key of (app id, locale) -> database name -> database
    private final Map<String, Map<String, QPDatabase>> mDatabases = new HashMap<>();
    // open databases that already have the other database attached
    private final Set<QPDatabase> mDatabasesWithAttachedDB = new HashSet<>();

    /**
     * Private, so getInstance is the only way to create the manager.
     */
    private QPDatabaseManagerImpl(Context context) {
        mContext = context;
        mDatabaseFileManager = new QPDatabaseFileManager(context);
        mSwapDatabaseIndicator = new QPSwapDatabaseIndicatorCore(context);
    }

    /**
     * @param context any context, or null to use the application context
     * @return the database manager of the application
     */
    public static synchronized QPDatabaseManagerImpl getInstance(Context context) {
        // The method is synchronized so that two threads cannot create two managers. A null
        // context falls back to QMApplication.context.
        if (instance == null) {
            Context appContext = (context != null) ? context.getApplicationContext() : QMApplication.context;
            instance = new QPDatabaseManagerImpl(appContext);
        }
        return instance;
    }

    @Override
    public boolean doesDatabaseExist(QPDBContext qpDBContext, String dbName) {
        // Checks only whether the file exists; it opens nothing.
        return mDatabaseFileManager.getDBFile(qpDBContext, dbName).exists();
    }

    @Override
    public synchronized QPDatabase getQPDatabase(QPDBContext qpDBContext, String dbName) {
        // For example, app id "abc" with locale "en" gives "abc|en". A null or empty app id gives
        // "Default|en".
        String contextKey = getContextKey(qpDBContext);
        Map<String, QPDatabase> contextDatabases = mDatabases.get(contextKey);
        if (contextDatabases == null) {
            contextDatabases = new HashMap<>();
            mDatabases.put(contextKey, contextDatabases);
        }

        QPDatabase database = contextDatabases.get(dbName);
        if (database == null) {
            // Opening happens under the lock, so concurrent callers get the same connection.
            database = openDatabase(qpDBContext, dbName);
            contextDatabases.put(dbName, database);
        }
        return database;
    }

    private QPDatabase openDatabase(QPDBContext qpDBContext, String dbName) {
        // The SQLCipher libraries must be loaded, and the file put in place, before the path is
        // opened.
        QPDatabaseEncryptionHelper.loadSQLCipherLibs(mContext);
        mDatabaseFileManager.ensureDatabaseAvailability(qpDBContext, dbName);
        String dbPath = mDatabaseFileManager.getDBPath(qpDBContext, dbName);

        QL.tag(TAG).d(String.format("Opening database %s", dbPath));
        // The database keeps its own copy, the callers' contexts change (QPBaseDAO.getDbContext)
        QPDBContext databaseContext = new QPDBContext(qpDBContext.getAppId(), qpDBContext.getLocale());
        QPDatabase database = new QPDatabase(mContext, databaseContext, dbName, dbPath);
        database.initDb();
        return database;
    }

    @Override
    public synchronized QPDatabase getQPDatabaseWithAttachedDB(QPDBContext qpDBContext, String dbName) {
        QPDatabase database = getQPDatabase(qpDBContext, dbName);
        if (!mDatabasesWithAttachedDB.contains(database)) {
            // A conference database gets the user database attached. Any other name, the user
            // alias included, gets the conference database attached.
            String attachedDBName = CONFERENCE_DB_ALIAS.equals(dbName) ? USER_DB_ALIAS : CONFERENCE_DB_ALIAS;
            // Opening it first puts the file in place, encrypted with the same key
            QPDatabase attachedDatabase = getQPDatabase(qpDBContext, attachedDBName);
            String code = QPDatabaseEncryptionHelper.retrieveEncryptionCode(mContext, qpDBContext);
            database.execSQL(String.format("ATTACH DATABASE '%s' AS %s KEY '%s'",
                    attachedDatabase.getDbPath(), attachedDBName, code));
            // Records the attach so it runs once per connection. closeDatabase clears the entry,
            // so a reopened connection attaches again.
            mDatabasesWithAttachedDB.add(database);
        }
        return database;
    }

    @Override
    public String getQPDatabaseFileName(QPDBContext qpDBContext, String dbName) {
        return mDatabaseFileManager.getDBFile(qpDBContext, dbName).getName();
    }

    @Override
    public synchronized void closeDBsForContext(QPDBContext qpDBContext) {
        // Removed from the map before closing, so the next getQPDatabase call opens a fresh
        // connection. The attached partner database is closed too, since it sits under the same
        // key.
        Map<String, QPDatabase> contextDatabases = mDatabases.remove(getContextKey(qpDBContext));
        if (contextDatabases != null) {
            for (QPDatabase database : contextDatabases.values()) {
                closeDatabase(database);
            }
        }
    }

    @Override
    public void closeDBsForContextInBackground(final QPDBContext qpDBContext) {
        // Returns before the close finishes. closeDBsForContext still takes the lock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                closeDBsForContext(qpDBContext);
            }
        }).start();
    }

    private void closeDatabase(QPDatabase database) {
        QL.tag(TAG).d(String.format("Closing database %s", database.getDbPath()));
        mDatabasesWithAttachedDB.remove(database);
        database.close();
    }

    @Override
    public boolean isSwapDatabaseAvailable(QPDBContext qpDBContext) {
        // Both the indicator flag and the temporary conference file are needed.
        return mSwapDatabaseIndicator.isSwapDBAvailable(qpDBContext)
                && getTemporaryDatabaseFile(qpDBContext, CONFERENCE_DB_ALIAS).exists();
    }

    @Override
    public void swapDatabase(QPDBContext qpDBContext) {
        // The start event is posted first. The complete event at the end is posted whether or not
        // the swap succeeded.
        QPEventBus.getInstance().post(new OnDatabaseSwapStartEvent(qpDBContext, CONFERENCE_DB_ALIAS));

        // Read before the swap, because the indicator is cleared afterwards.
        boolean hasNewVintage = mSwapDatabaseIndicator.isSwapDBAvailable(qpDBContext);
        long newVintageTimestamp = mSwapDatabaseIndicator.getSwapDBNewVintageTimestamp(qpDBContext);

        boolean swapped;
        // Holding the lock here stops getQPDatabase from reopening the old file between the close
        // and the file swap.
        synchronized (this) {
            // The open connections would still read the replaced file
            closeDBsForContext(qpDBContext);
            swapped = mDatabaseFileManager.swapDatabase(qpDBContext);
        }

        if (swapped) {
            // Stores the vintage timestamp as the dbUpdate last server update for this context's
            // locale.
            if (hasNewVintage) {
                // The swapped in database holds the data up to its vintage
                String appId = qpDBContext.getAppId();
                LastServerUpdateDAO lastServerUpdateDAO = new LastServerUpdateDAOImpl(new QPContext(appId),
                        QPMultiEventManagerImpl.getInstance().getQPEventLocaleManager(appId));
                lastServerUpdateDAO.setLastServerUpdate("", LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.dbUpdate.name(),
                        qpDBContext.getLocale(), newVintageTimestamp);
            }
            // Cleared only after a successful swap, so after a failure the flag stays set.
            mSwapDatabaseIndicator.unmarkSwapDBNewVintageTimestamp(qpDBContext);
            QL.tag(TAG).key(QL.LOG_KEY.DatabaseSwap).i(String.format("Database swapped for %s", qpDBContext.getAppId()));
        }

        QPEventBus.getInstance().post(new OnDatabaseSwapCompleteEvent(qpDBContext, CONFERENCE_DB_ALIAS));
    }

    @Override
    public File getTemporaryDatabaseFile(QPDBContext qpDBContext, String dbName) {
        return mDatabaseFileManager.getTemporaryDBFile(qpDBContext, dbName);
    }

    @Override
    public synchronized void encryptDatabase(QPDBContext qpDBContext, String dbName) {
        // An open connection would keep the file that the encrypted one replaces
        Map<String, QPDatabase> contextDatabases = mDatabases.get(getContextKey(qpDBContext));
        // Closes only this one database; the others under the same context stay open.
        if (contextDatabases != null && contextDatabases.containsKey(dbName)) {
            closeDatabase(contextDatabases.remove(dbName));
        }
        QPDatabaseEncryptionHelper.encryptDatabase(mContext, qpDBContext,
                mDatabaseFileManager.getDBFile(qpDBContext, dbName), dbName);
    }

    private String getContextKey(QPDBContext qpDBContext) {
        String appId = TextUtils.isEmpty(qpDBContext.getAppId()) ? DEFAULT_APP_ID : qpDBContext.getAppId();
        return appId + "|" + qpDBContext.getLocale();
    }
}
