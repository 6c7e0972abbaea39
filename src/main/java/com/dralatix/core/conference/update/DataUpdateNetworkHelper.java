package com.dralatix.core.conference.update;

import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.quickstart.configuration.QMCallback;

/**
 * Asks the server whether a newer event database exists for a locale. The callback variants report
 * the result or error through QMCallback. The others block and return the response, throwing
 * NetworkManagerException on network failure. forceDownload reports a full-database update
 * whatever the server says.
 */
public interface DataUpdateNetworkHelper {

    /**
     * Attempts to check if any new database updates are available for the event
     *
     * @param callback the callback with the results of the check
     * @param locale the locale to check the updates against
     * @param forceDownload force the download of a new database
     */
    public void checkDBUpdate(QMCallback<DatabaseUpdateCheckResponse> callback, String locale, boolean forceDownload);

    /**
     * Attempts to check if any new database updates are available for the event
     *
     * @param callback the callback with the results of the check
     * @param locale the locale to check the updates against
     */
    public void checkDBUpdate(QMCallback<DatabaseUpdateCheckResponse> callback, String locale);

    /**
     * Attempts to check if any new database updates are available for the event
     *
     * @param locale the locale to check the updates against
     * @return database update check response
     * @throws NetworkManagerException if an error occurs while communicating with the server
     */
    public DatabaseUpdateCheckResponse checkDBUpdate(String locale) throws NetworkManagerException;

    /**
     * Attempts to check if any new database updates are available for the event
     *
     * @param locale the locale to check the updates against
     * @param forceDownload force the download of a new database
     * @return database update check response
     * @throws NetworkManagerException if an error occurs while communicating with the server
     */
    public DatabaseUpdateCheckResponse checkDBUpdate(String locale, boolean forceDownload) throws NetworkManagerException;

}
