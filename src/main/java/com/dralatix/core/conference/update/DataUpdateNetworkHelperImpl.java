/*
 * Asks the event's JSON-RPC endpoint whether a newer database or XML package exists for a locale
 * and turns the reply into a DatabaseUpdateCheckResponse. The asynchronous and the synchronous
 * checkDBUpdate build the same request: method checkDBUpdates, with the locale and the last stored
 * dbUpdate timestamp as params. They differ only in how the network manager is called and how
 * errors reach the caller. Both pass the raw reply to parseDatabaseUpdateCheckResponse, which
 * chooses between no update, a delta download and a full download. networkManager is filled by
 * injection after construction and must be set before any check.
 */
package com.dralatix.core.conference.update;

import com.dralatix.core.data.dao.LastServerUpdateDAO;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.webservice.module.WebServiceModule.METHOD_TYPES;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONException;

public class DataUpdateNetworkHelperImpl implements DataUpdateNetworkHelper {

    /**
     * Maps each RPC method to its numeric method type; name() is sent as the method name and used
     * to look up the URL, and the number becomes the request id.
     */
    protected enum DB_UPDATE_RPC_METHOD_NAMES {
        checkDBUpdates(METHOD_TYPES.DATABASE_UPDATE_CHECK),
        downloadDeltaDB(METHOD_TYPES.DATABASE_UPDATE);

        @Deprecated
        private final int methodId;

        DB_UPDATE_RPC_METHOD_NAMES(int methodId) {
            this.methodId = methodId;
        }

        public int getMethodId() {
            return this.methodId;
        }
    }

    private QPQuickEvent mQPQuickEvent;

    @Inject
    NetworkManagerInterface networkManager;

    /**
     * Only the event is taken here; networkManager is set later by the members injector.
     */
    public DataUpdateNetworkHelperImpl(QPQuickEvent quickEvent) {
        mQPQuickEvent = quickEvent;
    }

    /* (non-Javadoc)
     * @see com.dralatix.core.conference.update.DataUpdateNetworkHelper#checkDBUpdate(com.dralatix.quickstart.configuration.QMCallback, java.lang.String)
     */
    @Override
    public void checkDBUpdate(QMCallback<DatabaseUpdateCheckResponse> callback, String locale) {
        // Defaults to no forced download.
        checkDBUpdate(callback, locale, false);
    }

    /* (non-Javadoc)
     * @see com.dralatix.core.conference.update.DataUpdateNetworkHelper#checkDBUpdate(com.dralatix.quickstart.configuration.QMCallback, java.lang.String, boolean)
     */
    @Override
    public void checkDBUpdate(QMCallback<DatabaseUpdateCheckResponse> callback, String locale, boolean forceDownload) {
        // The callback captures locale and forceDownload, so the parse after the reply uses the
        // same values as the request.
        NetworkCompletionCallback networkCompletionCallback = getCheckDBUpdateNetworkCompletionCallback(callback, locale, forceDownload);
        String url = mQPQuickEvent.getRPCUrl(DB_UPDATE_RPC_METHOD_NAMES.checkDBUpdates.name());
        // Last stored dbUpdate time for this locale, read with a null first argument and sent as
        // the second param.
        long lastUpdateTimestamp = mQPQuickEvent.getLastServerUpdateDAO().getLastServerUpdate(null, LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.dbUpdate.name(), locale);
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPQuickEvent.getAppId());
        currentContext.locale = locale;

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = DB_UPDATE_RPC_METHOD_NAMES.checkDBUpdates.name();
        // The id is the method type number as a string, not a per-call counter.
        requestBody.id = ""+DB_UPDATE_RPC_METHOD_NAMES.checkDBUpdates.getMethodId();
        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(locale);
        // Both params are sent as strings; a timestamp of 12345 goes out as "12345".
        requestBody.params.add(""+lastUpdateTimestamp);

        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback);
    }

    /* (non-Javadoc)
     * @see com.dralatix.core.conference.update.DataUpdateNetworkHelper#checkDBUpdate(java.lang.String)
     */
    @Override
    public DatabaseUpdateCheckResponse checkDBUpdate(String locale) throws NetworkManagerException {
        return checkDBUpdate(locale, false);
    }

    /* (non-Javadoc)
     * @see com.dralatix.core.conference.update.DataUpdateNetworkHelper#checkDBUpdate(java.lang.String, boolean)
     */
    @Override
    public DatabaseUpdateCheckResponse checkDBUpdate(String locale, boolean forceDownload) throws NetworkManagerException{
        String url = mQPQuickEvent.getRPCUrl(DB_UPDATE_RPC_METHOD_NAMES.checkDBUpdates.name());
        long lastUpdateTimestamp = mQPQuickEvent.getLastServerUpdateDAO().getLastServerUpdate(null, LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.dbUpdate.name(), locale);
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPQuickEvent.getAppId());
        currentContext.locale = locale;

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = DB_UPDATE_RPC_METHOD_NAMES.checkDBUpdates.name();
        requestBody.id = ""+DB_UPDATE_RPC_METHOD_NAMES.checkDBUpdates.getMethodId();
        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(locale);
        requestBody.params.add(""+lastUpdateTimestamp);

        // Blocks until the reply arrives; a network failure leaves through NetworkManagerException
        // before any parsing.
        String resultString = networkManager.callRPCMethodNameSynchronous(url, currentContext, requestBody, null);
        DatabaseUpdateCheckResponse responseObj = null;
        // A reply that is not valid JSON is only logged, so the caller gets null instead of an
        // exception and must check for it.
        try {
            responseObj = parseDatabaseUpdateCheckResponse(resultString,locale,forceDownload);
        } catch (JSONException error) {
            QL.with(this).key(QL.LOG_KEY.DatabaseUpdate).e("Error parsing the checkDBUpdate response. \n" + resultString, error);
        }
        return responseObj;
    }

    /**
     * Returns the completion callback used in the checkDBUpdate method
     */
    public NetworkCompletionCallback getCheckDBUpdateNetworkCompletionCallback(
            final QMCallback<DatabaseUpdateCheckResponse> callback,
            final String locale, final boolean forceDownload) {
        return new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException exception) {

                // A network error is passed on with a null response, and no parse is tried.
                if (exception != null) {
                    callback.done(null, exception);
                    return;
                }

                DatabaseUpdateCheckResponse responseObj = null;
                Exception e = null;
                // Any exception from parsing, not just JSONException, reaches the callback with a
                // null response; on success the error argument is null.
                try {
                    responseObj = parseDatabaseUpdateCheckResponse(result,locale,forceDownload);
                } catch (Exception error) {
                    e = error;
                }

                callback.done(responseObj, e);
            }

        };
    }

    /**
     * Parses the checkDBUpdates response into a database update check response
     */
    protected DatabaseUpdateCheckResponse parseDatabaseUpdateCheckResponse(String jsonString, String locale, boolean forceDownload) throws JSONException {
        DatabaseUpdateCheckObject dbObj = new DatabaseUpdateCheckObject(jsonString);
        // The server's time zone is applied globally on every parse, before the force flag is
        // looked at.
        DateTimeExtensions.setGlobalTimeZone(dbObj.timezoneId);

        // Forcing marks an update as available and sets deltaSize to -1, which fails the
        // non-negative test below and so always selects the full download.
        if (forceDownload) {
            dbObj.isUpdateAvailable = true;
            dbObj.deltaSize = -1;
        }

        DatabaseUpdateCheckResponse responseObj = new DatabaseUpdateCheckResponse();
        // The full database URL is copied whatever the outcome.
        responseObj.dbDownloadUrl = dbObj.initDBUrl;
        if (dbObj.isUpdateAvailable) {
            // A delta update is chosen only when 0 <= deltaSize <= threshold: with a threshold of
            // 500, a delta of 200 gives a delta download, while 800 or -1 gives a full download.
            if (dbObj.deltaSize <= mQPQuickEvent.getDatabaseUpdateThreshold() && dbObj.deltaSize >= 0) {
                responseObj.shouldDownloadFullDB = false;
                responseObj.isUpdateAvailable = true;
            }else {
                responseObj.shouldDownloadFullDB = true;
                responseObj.isUpdateAvailable = true;
            }
        }else {
            responseObj.shouldDownloadFullDB = false;
            responseObj.isUpdateAvailable = false;
        }

        LastServerUpdateDAO lastServerUpdateDAO = mQPQuickEvent.getLastServerUpdateDAO();
        // The stored project time, read with an empty first argument and no locale, serves as the
        // last XML package time.
        long lastXmlUpdateTimestamp = lastServerUpdateDAO.getLastServerUpdate("",
                LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.project.name(), null);

        // The XML package is offered only inside a snap event and only when the server's time is
        // newer; a reply without packageUpdateTime keeps -1, which cannot exceed a stored time of
        // -1 or more.
        if(dbObj.packageUpdateTime > lastXmlUpdateTimestamp && QPMultiEventManagerImpl.getInstance().isInSnapEvent()){
            responseObj.isXMLUpdateAvailable = true;
            responseObj.xmlDownloadUrl = dbObj.packageUpdateUrl;
            responseObj.xmlDownloadVintageTime = dbObj.packageUpdateTime;
        }else{
            responseObj.isXMLUpdateAvailable = false;
        }
        responseObj.updateLocale = locale;
        return responseObj;
    }

}
