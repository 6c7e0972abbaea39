package com.dralatix.core.database;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;

import java.io.File;
import java.io.InputStream;

/**
 * This class does all the local file system operation that is specific to database files.
 *
 * All the methods constructs database file path based on context. So it is important that you
 * provide appId and Locale properly before calling any methods here. If no appId is set, the
 * default container appId is used.
 *
 */
public class QPDatabaseFileManager {

    private static final String TAG = "QPDatabaseFileManager";

    public static final String DB_NAME_CONFERENCE_STOCK = "ConferenceDB.db";
    public static final String DB_NAME_USER_INFO_STOCK = "UserInfoDB.db";
    public static final String DB_NAME_SNAPAPP_STOCK = "SnapAppDB.db";

    /**
     * This fallback appId is written into the caller's QPDBContext when it has none.
     */
    private static String CONTAINER_APP_ID = "Default";

    private static final String FILE_EXTENSION_DB = ".db";
    private static final String FILE_EXTENSION_TEMP_DB = ".db.tmp";

    // <---- Instance variables start ------>
    private Context mContext;
    private QPFileManager qpFileManager;
    // <---- Instance variables end ------>

    // <---- Constructors start from here ------------>

    public QPDatabaseFileManager(Context context) {
        mContext = context;
        qpFileManager = new QPFileManagerCore(mContext);

    }
    // <---- Constructors end here ------------->


    /**
     * Get the file path of the database given the base database name (e.g. "ConferenceDB").
     *
     * @param qpDBContext
     * @param dbName      : database name without extension or locale (e.g. pass in "ConferenceDB"
     *                    to get global/stock file name and "ConferenceDB_en" to get current event
     *                    database name).
     * @return file path
     */
    public String getDBPath(QPDBContext qpDBContext, String dbName) {
        return getDBFile(qpDBContext, dbName).getAbsolutePath();
    }

    /**
     * Get the database file for the given app... SHOULD be the ACTIVE appId
     *
     * @param qpDBContext
     * @param dbName
     * @return
     */
    public File getDBFile(QPDBContext qpDBContext, String dbName) {
        // This mutates qpDBContext, so after the call the caller's context carries "Default" as
        // its appId.
        if (TextUtils.isEmpty(qpDBContext.getAppId())) {
            qpDBContext.setAppId(CONTAINER_APP_ID);
        }
        String fileName = getLocalizedDbName(qpDBContext, dbName);
        return qpFileManager.getFile(qpDBContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Database, fileName);
    }

    /**
     * Get the file path of the temp database given the base database name (e.g. "ConferenceDB").
     * This will return the path to the temp file regardless of if it exists or not.
     *
     * @param dbName : database name without extension or locale (e.g. pass in "ConferenceDB" to
     *               get global/stock file name and "ConferenceDB_en" to get current event database
     *               name).
     * @return
     */
    public String getTemporaryDBPath(QPDBContext qpDBContext, String dbName) {
        return getTemporaryDBFile(qpDBContext, dbName).getAbsolutePath();
    }


    /**
     * Get the Temporary DB file for the given app.
     *
     * @param qpDBContext
     * @param dbName
     * @return
     */
    public File getTemporaryDBFile(QPDBContext qpDBContext, String dbName) {
        if (TextUtils.isEmpty(qpDBContext.getAppId())) {
            qpDBContext.setAppId(CONTAINER_APP_ID);
        }
        String fileName = getLocalizedTempDbName(qpDBContext, dbName);
        return qpFileManager.getFile(qpDBContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Database, fileName);

    }

    protected boolean isConferenceDB(String dbName) {
        // The match is by substring, so every name containing "ConferenceDB" gets the locale
        // suffix.
        return dbName.contains(QPDatabaseManager.CONFERENCE_DB_ALIAS);
    }

    private String getLocalizedDbName(QPDBContext qpDBContext, String dbName) {
        String fileName = dbName;
        if (isConferenceDB(dbName)) {
            // For example, "ConferenceDB" with locale "en" gives "ConferenceDB_en.db".
            // "UserInfoDB" stays "UserInfoDB.db" for every locale.
            fileName += "_" + qpDBContext.getLocale();
        }
        fileName += FILE_EXTENSION_DB;
        return fileName;
    }

    private String getLocalizedTempDbName(QPDBContext qpDBContext, String dbName) {
        String fileName = dbName;
        if (isConferenceDB(dbName)) {
            fileName += "_" + qpDBContext.getLocale();
        }
        // The temp name differs from the live name only by suffix, e.g. "ConferenceDB_en.db.tmp",
        // and sits in the same Database folder.
        fileName += FILE_EXTENSION_TEMP_DB;
        return fileName;
    }

    public String getDbFolder(QPDBContext qpDBContext) {
        return qpFileManager.getFile(qpDBContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Database, null).getAbsolutePath();
    }

    /***
     * Helper Method: ensureDatabaseAvailable will ensure the correct DB name
     * exists in the DB Folder of this app/locale combination. If the the DB
     * does not exist and there is a DB in the old location, it will move the
     * file to the correct location. If neither exists, the default DB for the
     * app will be installed in the apps database directory.
     *
     * @param qpDBContext
     * @param dbName
     */
    public void ensureDatabaseAvailability(QPDBContext qpDBContext, String dbName) {
        File dbFile = getDBFile(qpDBContext, dbName);
        if (!dbFile.exists()) {
            // Names that match no alias fall back to the conference stock asset.
            String stockFileName = DB_NAME_CONFERENCE_STOCK;
            File possibleInitialFile = null;
            if (dbName.equals(QPDatabaseManager.CONFERENCE_DB_ALIAS)) {
                stockFileName = DB_NAME_CONFERENCE_STOCK;
                // The old location is only checked for the conference DB. It is the bare name with
                // no locale or ".db" in the same folder.
                possibleInitialFile = qpFileManager.getFile(qpDBContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Database, dbName);
            } else if (dbName.equals(QPDatabaseManager.USER_DB_ALIAS)) {
                stockFileName = DB_NAME_USER_INFO_STOCK;
            } else if (dbName.equals(QPDatabaseManager.SNAP_APP_DB_ALIAS)) {
                stockFileName = DB_NAME_SNAPAPP_STOCK;
            }

            String newFileName = getLocalizedDbName(qpDBContext, dbName);
            try {
                // IF the file exists and need to move it
                if (possibleInitialFile != null && possibleInitialFile.exists()) {
                    // DB still in old location, move it
                    if (possibleInitialFile.renameTo(dbFile)) {
                        possibleInitialFile.delete();
                    }
                } else {
                    // Copy the default db to now be the db for this event
                    InputStream input = mContext.getAssets().open(stockFileName);
                    qpFileManager.createFileWithContent(qpDBContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Database, newFileName, input);
                }
            } catch (Exception e) {
                // Errors are logged, not thrown. Callers must check that the file exists
                // afterwards.
                QL.with(this).e(String.format("Could not copy DB file %s", newFileName), e);
            }
        }
    }


    /**
     * Swap the downloaded conference database file with the currently active file.
     */
    public boolean swapDatabase(QPDBContext qpDBContext) {
        // The single-argument form always swaps the conference DB.
        return swapDatabase(qpDBContext, QPDatabaseManager.CONFERENCE_DB_ALIAS);
    }

    /**
     * Replace the current DB file with the temporary downloaded DB file
     *
     * @param qpDBContext
     * @param dbAlias
     * @return true on swap success
     */
    public boolean swapDatabase(QPDBContext qpDBContext, String dbAlias) {
        File tempFile = getTemporaryDBFile(qpDBContext, dbAlias);
        File dbFile = getDBFile(qpDBContext, dbAlias);

        boolean swapSuccess = false;

        // A swap happens only when both a downloaded temp file and a current file exist. Otherwise
        // the method returns false without logging.
        if (tempFile.exists() && dbFile.exists()) {
            swapSuccess = performDBSwap(qpDBContext, dbAlias, tempFile, dbFile);
            if (!swapSuccess) {
                QL.tag(TAG)
                        .key(QL.LOG_KEY.DatabaseUpdate)
                        .key(QL.LOG_KEY.DatabaseSwap)
                        .d(String.format("Failed to swap database for %s", qpDBContext.getAppId()));
            }
        }

        return swapSuccess;
    }

    private boolean performDBSwap(QPDBContext qpDBContext, String dbAlias, File tempFile, File dbFile) {
        QL.tag(TAG)
                .key(QL.LOG_KEY.DatabaseUpdate)
                .key(QL.LOG_KEY.DatabaseSwap)
                .i("DB file path is valid. Swapping will begin.");


        QL.tag(TAG).key(QL.LOG_KEY.DatabaseUpdate).key(QL.LOG_KEY.DatabaseSwap).i("Temp DB file check success.");

        boolean isSuccess = true;

        // Perform file swap

        try {
            // Files are replaced by name inside the Database folder, so both must already live
            // there.
            isSuccess = qpFileManager.replaceFile(qpDBContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Database, tempFile.getName(), QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Database, dbFile.getName());
        } catch (Exception e) {
            isSuccess = false;
            QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).key(QL.LOG_KEY.DatabaseSwap).e(
                    String.format("Error in swapping %s to %s", tempFile.getAbsolutePath(), dbFile.getAbsolutePath()), e);
        }

        if (isSuccess) {
            QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).key(QL.LOG_KEY.DatabaseSwap).i("New Swapped DB file check success.");
            return true;
        } else {
            return false;
        }

    }
}
