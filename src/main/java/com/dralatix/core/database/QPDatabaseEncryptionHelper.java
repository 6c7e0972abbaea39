package com.dralatix.core.database;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.safety2015.R;
import com.dralatix.utility.QMSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.TextUtility;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * Helper methods to encrypt a DB using sqlCipher
 *
 */
public class QPDatabaseEncryptionHelper {


    private static final String TAG = "QPDatabaseEncryptionHelper";

    /**
     * Set after the first loadSQLCipherLibs call so later calls skip SQLiteDatabase.loadLibs. It
     * lasts for the life of the process.
     */
    private static boolean SQL_CIPHER_LIBS_LOADED = false;

    public static boolean encryptDatabase(Context context, QPDBContext qpDBContext, File mockDBFile, String mockDBName) {
        return encryptDatabase(context, qpDBContext, mockDBFile, mockDBName, false);
    }

    /**
     * Encrypt the decrypted sqlite DB
     * @param context
     * @param qpDBContext
     * @param mockDBFile the database file to encrypt; it is replaced by the encrypted file.
     * @param dbName
     * @param forceEncryptionAttempt if to force re-encryption attempt
     * @return
     */
    public static boolean encryptDatabase(Context context, QPDBContext qpDBContext, File mockDBFile, String dbName, boolean forceEncryptionAttempt) {
        boolean ret = false;
        try {
            QL.tag(TAG).i("Test if DB is available to encrypt...");
            // Check if the DB File exists && if exists - we need to encrypt
            if (mockDBFile == null || mockDBFile.exists() && !mockDBFile.isDirectory()) {

                // The preference marker decides whether to encrypt. forceEncryptionAttempt
                // bypasses it. An already-marked DB returns true without touching the file.
                if (!isDatabaseEncrypted(context, qpDBContext, dbName) || forceEncryptionAttempt) {

                    SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {

                        @Override
                        public void preKey(SQLiteDatabase database) {
                        }

                        @Override
                        public void postKey(SQLiteDatabase database) {
                            database.rawExecSQL("PRAGMA cipher_migrate;");
                        }
                    };

                    String processKey = retrieveEncryptionCode(context, qpDBContext);

                    QL.tag(TAG).i("Start encryption process....");
                    // The encrypted copy is written next to the source as "encrypted_<dbName>",
                    // e.g. "UserInfoDB" gives ".../encrypted_UserInfoDB".
                    File encryptedFile = new File(mockDBFile.getParent() + "/encrypted_" + dbName);

                    SQLiteDatabase ec = SQLiteDatabase.openOrCreateDatabase(mockDBFile, "", null);
                    ec.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'",
                            encryptedFile.getAbsolutePath(), processKey));
                    // sqlcipher_export copies the schema and data of main into the attached
                    // "encrypted" database, keyed with processKey.
                    ec.rawExecSQL("select sqlcipher_export('encrypted')");
                    ec.rawExecSQL("DETACH DATABASE encrypted");
                    // The handle is closed before the source file is deleted and replaced.
                    ec.close();
                    // Clean up the non-encrypted database
                    if (mockDBFile.delete()) {
                        encryptedFile.renameTo(mockDBFile);
                    }

                    // Mark this database has encrypted
                    markDatabaseEncrypted(context, qpDBContext, dbName, true);

                  	QL.tag(TAG).i("Encryption completed");
                    ret = true;
                } else {
                    ret = true;
                }
            }

        } catch (Exception e) {
            // Any exception is logged and swallowed, so the method returns false.
            QL.tag(TAG).e("!!!! Failed to encrypt database !!!!! - " + e.getMessage(), e);
        }
        return ret;

    }

    /**
     * Decrypts a encrypted sqlite db to generate plain text sqlite db into decrypted_dbName
     * Calling function needs to take care of cleaning up the generated decrypted file after using
     *
     * @param context
     * @param qpDBContext
     * @param dbName
     * @return
     */
    public static boolean decryptDatabase(Context context, QPDBContext qpDBContext, String dbName) {


        boolean ret = false;
        QPDatabaseFileManager databaseFileManager = new QPDatabaseFileManager(context);
        File encryptedDBFile = databaseFileManager.getDBFile(qpDBContext, dbName);


        QL.tag(TAG).i("Test if DB is available to decrypt...");

        // Check if the DB File exists
        if (encryptedDBFile == null || encryptedDBFile.exists() && !encryptedDBFile.isDirectory()) {

            // Output goes to "decrypted_<dbName>" beside the encrypted file. The caller removes it
            // with deleteDecryptedDatabase.
            File decryptedFile = new File(encryptedDBFile.getParent() + "/decrypted_" + dbName);

            String password = retrieveEncryptionCode(context, qpDBContext);
            try {
                SQLiteDatabase test = SQLiteDatabase.openOrCreateDatabase(encryptedDBFile, password, null);
                test.rawExecSQL(String.format("PRAGMA KEY = '%s'", password));
                test.rawExecSQL(String.format("ATTACH DATABASE '%s' AS plaintext KEY ''",
                        decryptedFile.getAbsolutePath()));
                test.rawExecSQL("select sqlcipher_export('plaintext')");
                test.rawExecSQL("DETACH DATABASE plaintext;");

                test.close();
                QL.tag(TAG).d("DB decrypt Complete...");
                ret = true;
            } catch (Exception e) {
                // If we catch an exception here it means that the password isn't being received correctly
                // OR a clear text database version is being tested for decryption
                QL.tag(TAG).d("Failed to open database with key either due to incorrect key or unencrypted database", e);
            }
        }

        // Returns false when the file is missing, is a directory, or cannot be opened or exported
        // with the stored key.
        return ret;

    }


    public static boolean deleteDecryptedDatabase(Context context, QPDBContext qpDBContext, String dbName) {
        QPDatabaseFileManager databaseFileManager = new QPDatabaseFileManager(context);
        File encryptedDBFile = databaseFileManager.getDBFile(qpDBContext, dbName);
        // This must build the same path as decryptDatabase. It returns false when no decrypted
        // file exists.
        File decryptedFile = new File(encryptedDBFile.getParent() + "/decrypted_" + dbName);
        return decryptedFile.delete();
    }


    private static String getDatabaseEncryptedMarkingKey(QPDBContext qpDBContext, String dbName) {
        // The marker is scoped by db, app and locale, e.g. "ConferenceDB", app "A1", locale "en"
        // gives "dbEncrypted_ConferenceDB_A1_en".
        return "dbEncrypted_" + dbName + "_" + qpDBContext.getAppId() + "_" + qpDBContext.getLocale();
    }

    private static void markDatabaseEncrypted(Context ctx, QPDBContext qpDBContext, String dbName, boolean flag) {
        String key = getDatabaseEncryptedMarkingKey(qpDBContext, dbName);
        QMSharedPreferenceUtility.putBooleanSharedPreferences(ctx, key, flag);
    }

    private static boolean isDatabaseEncrypted(Context ctx, QPDBContext qpDBContext, String dbName) {
        String key = getDatabaseEncryptedMarkingKey(qpDBContext, dbName);
        return QMSharedPreferenceUtility.getBooleanSharedPreferences(ctx, key, false);
    }


    /**
     * Mark all the DB's as un-encrypted upon event deletion.
     *
     * @param ctx
     * @param qpDBContext
     */
    public static void markDatabaseEncryptDeletedForEvent(Context ctx, QPDBContext qpDBContext) {
        // Only the conference and user DB markers are cleared. The SnapAppDB marker is left as is.
        markDatabaseEncrypted(ctx, qpDBContext, QPDatabaseManager.CONFERENCE_DB_ALIAS, false);
        markDatabaseEncrypted(ctx, qpDBContext, QPDatabaseManager.USER_DB_ALIAS, false);
    }

    /**
     * Load SQL Cipher libs if they are not loaded yet
     *
     * @param context
     */
    public static void loadSQLCipherLibs(Context context) {
        if (!SQL_CIPHER_LIBS_LOADED) {
            SQLiteDatabase.loadLibs(context);
        }
        SQL_CIPHER_LIBS_LOADED = true;
    }


    /**
     * Generate a new encryption code and store it in the shared preferences
     *
     * @param ctx
     * @return
     */
    private static String generateEncryptionCode(Context ctx, QPContext qpContext) {
        String code = TextUtility.generateRandomString();
        QPSharedPreferenceUtility qpSharedPreferenceUtility = QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility();
        // The new code is stored before it is returned, so a later retrieveEncryptionCode reads
        // the same value.
        qpSharedPreferenceUtility.putStringSharedPreferences(qpContext, postProcessKey(ctx), code);
        return code;
    }


    /**
     * Encryption key postprocessor
     *
     * @param ctx
     * @return
     */
    private static String postProcessKey(Context ctx) {
        // There is one key name per package, e.g. "com.example.app" gives
        // "encryptKey_com.example.app". It does not vary by db or locale.
        return "encryptKey_" + ctx.getPackageName();
    }

    /**
     * Retrieve the encryption key, generating one if none is stored. Empty when encryption is disabled.
     *
     * @param ctx
     * @return
     */
    public static String retrieveEncryptionCode(Context ctx, QPDBContext qpDBContext) {
        // The enableEncryption resource switches key handling off for the whole build.
        if (!ctx.getResources().getBoolean(R.bool.enableEncryption)) {
            return "";
        }

        QPSharedPreferenceUtility qpSharedPreferenceUtility = QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility();

        String code = qpSharedPreferenceUtility.getStringSharedPreferences(qpDBContext, postProcessKey(ctx), null);
        // A missing or empty stored code produces and persists a new random one. A database
        // encrypted under an earlier code cannot be opened with the new one.
        if (TextUtils.isEmpty(code)) {
            code = generateEncryptionCode(ctx, qpDBContext);
        }
        return code;
    }


}
