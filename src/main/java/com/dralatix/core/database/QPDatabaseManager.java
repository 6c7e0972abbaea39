package com.dralatix.core.database;

import com.dralatix.core.data.QPDBContext;

import java.io.File;

/**
 * Database access scoped by QPDBContext. The app id and locale in the context select which files
 * are used.
 */
public interface QPDatabaseManager {

    /**
     * Aliases are base names without locale or extension. The file manager adds "_<locale>" for
     * conference names and ".db". Encryption markers use these strings in their keys.
     */
    public static final String CONFERENCE_DB_ALIAS = "ConferenceDB";
    public static final String USER_DB_ALIAS = "UserInfoDB";
    /**
     * ensureDatabaseAvailability compares against these exactly when choosing the stock asset.
     */
    public static final String SNAP_APP_DB_ALIAS = "SnapAppDB";

    /***
     * Checks if the db exists at the correct location with the correct name.
     * @param qpDBContext
     * @param dbName
     * @return
     */
    public boolean doesDatabaseExist( QPDBContext qpDBContext, String dbName );

    /**
     * Returns the database with the given name.
     *
     * @param qpDBContext
     * @param dbName          , of the DB
     * @return QPDatabase
     */
    public QPDatabase getQPDatabase( QPDBContext qpDBContext, String dbName );


    /**
     * Get database with attached DB also.
     *
     * @param qpDBContext
     * @param dbName
     * @return
     */
    public QPDatabase getQPDatabaseWithAttachedDB( QPDBContext qpDBContext, String dbName );

    /***
     * Returns the name of the database associated with the dbName and curLocale for the app
     * @param qpDBContext
     * @param dbName
     * @return String name of the db in this case
     */
    public String getQPDatabaseFileName( QPDBContext qpDBContext, String dbName );


    /**
     * Performs cleanups by closing the DBs.
     *
     * @param qpDBContext, of the DB storage to use

     */
    public void closeDBsForContext( QPDBContext qpDBContext );


    /**
     * Closes the DBs in the background
     * @param qpDBContext - the pDbContext of the setting  (event) to clear the DB from
     */
    public void closeDBsForContextInBackground( QPDBContext qpDBContext );


    /**
     * Checks is a downloaded database is available for swapping
     *
     * @param qpDBContext
     * @return true if swap database exists
     */
    boolean isSwapDatabaseAvailable( QPDBContext qpDBContext );

    /**
     * Initiates database swap with the temporary downloaded DB file
     *
     * @param qpDBContext
     */
    void swapDatabase( QPDBContext qpDBContext );

    /**
     * @param qpDBContext
     * @param dbName
     * @return
     */
    File getTemporaryDatabaseFile( QPDBContext qpDBContext, String dbName );

    /**
     * Encrypt the DB
     *
     * @param qpDBContext
     * @param dbName
     */
    void encryptDatabase( QPDBContext qpDBContext, String dbName );


}
