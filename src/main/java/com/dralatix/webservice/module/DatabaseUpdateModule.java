/*
 * Brings a locally stored app database up to date with the server in one of two ways. A delta
 * update posts a "downloadDeltaDB" request with the locale and last-update timestamp. Its reply
 * arrives in handleResponse, which writes each JSON array into the table named by its key inside
 * one transaction and then records the returned vintage. A full download fetches a gzip database
 * file, encrypts it, probes two of its tables and stores the server's Last-Modified time for it.
 * Both paths report progress, results and cancellation through a DatabaseUpdateProgressInterface
 * that is polled at several checkpoints, and both gather RPC log entries that are flushed with
 * logBuilder.log().
 */
package com.dralatix.webservice.module;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.dao.LastServerUpdateDAO;
import com.dralatix.core.database.QPDatabase;
import com.dralatix.core.database.QPDatabaseEncryptionHelper;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObjectJSONPimper;
import com.dralatix.core.database.QPSwapDatabaseIndicator;
import com.dralatix.core.database.QPSwapDatabaseIndicatorCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.tools.qplog.QPRPCBatchLog;
import com.dralatix.core.tools.qplog.QPRPCLogBuilder;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.IOUtility;
import com.dralatix.utility.IOUtilityWriteStreamCallback;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import net.sqlcipher.database.SQLiteException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseUpdateModule extends WebServiceModule {

    private static final String TAG = DatabaseUpdateModule.class.getName();

    /**
     * Keys that tag log lines as belonging to the delta JSON update path or to the full database
     * download path.
     */
    private static final String LOG_KEY_JSON_UPDATE = "JSON Update";
    private static final String LOG_KEY_DB_DOWNLOAD = "DB Download";

    /**
     * Receives every progress, result and cancel call, and is polled with
     * isDatabaseUpdateCancelRequested() between steps. Only the four-argument constructor sets it.
     */
    private DatabaseUpdateProgressInterface mDbUpCb;
    /**
     * Timestamp of the last applied update. It is sent as the second parameter of the
     * downloadDeltaDB request.
     */
    private String mLastUpdateTimestamp;
    private String mAppId;
    private String mLocale;
    /**
     * Collects structured log entries: each begin() starts one entry, and each flow calls log()
     * once at its end.
     */
    private QPRPCLogBuilder logBuilder;

    /**
     * Last percentage passed to onDatabaseUpdateProgress during a file download. Progress is only
     * reported again after a jump of more than 15 points from this value. It starts at 0 for each
     * module instance.
     */
    private int mCurrentPercentage = 0;

    /**
     * Both formats take appId, locale and a detail message, in that order.
     */
    private static final String LOG_STRING_FORMAT_JSON_DB_UPDATE = "[appId: %s, localeId: %s] - %s";

    private static final String LOG_STRING_FORMAT_DOWNLOAD_DB_UPDATE = "[appId: %s, localeId: %s] - %s";

    /**
     * Custom endpoint for the delta request. When it is empty, getUrl falls back to the inherited
     * URL. Only startUpdate assigns it.
     */
    private String mUrl = "";

    /**
     * Stores the vintage timestamp of a validated downloaded database for its database context.
     */
    private QPSwapDatabaseIndicator qpSwapDatabaseIndicator;

    /**
     * Full constructor, used for the delta update and for the module that performs a file
     * download. The callback may be null here; only startUpdate logs that case.
     */
    private DatabaseUpdateModule(final DatabaseUpdateProgressInterface cb,
            final String timestamp, final String appId, final String locale) {
        super();
        logBuilder = new QPRPCBatchLog(QMApplication.context);
        mLastUpdateTimestamp = timestamp;
        mDbUpCb = cb;
        mAppId = appId;
        mLocale = locale;
        qpSwapDatabaseIndicator = new QPSwapDatabaseIndicatorCore(
                QMApplication.context);
    }

    /**
     * Lightweight instance returned by startDownload, with no callback, timestamp or locale. The
     * download callback refers to this outer instance's logBuilder, qpSwapDatabaseIndicator,
     * mAppId and mLocale.
     */
    private DatabaseUpdateModule(final String appId) {
        super();
        logBuilder = new QPRPCBatchLog(QMApplication.context);
        mAppId = appId;
        qpSwapDatabaseIndicator = new QPSwapDatabaseIndicatorCore(
                QMApplication.context);
    }

    /**
     * Initiate the web service request for a database update from the server.
     */
    public static DatabaseUpdateModule startUpdate(final WebService ws,
            final DatabaseUpdateProgressInterface cb, final String timestamp,
            final String appId, final String locale, final String jsonUrl) {
        // A missing callback is only logged and the request still goes out.
        // handleDatabaseUpdateResponse calls the callback without a null check on most of its
        // paths, so the JSON path needs one.
        if(cb == null)
            QL.tag(TAG).e("A DatabaseUpdateProgressInterface is required to initiate db update");

        QL.tag(TAG)
                .key(QL.LOG_KEY.DatabaseUpdate)
                .key(LOG_KEY_JSON_UPDATE)
                .i(String.format("JSON Update will start [timestamp=%s, locale=%s]", timestamp, locale));

        // Each call builds a fresh module that holds this request's timestamp, locale and custom
        // URL.
        final DatabaseUpdateModule md = new DatabaseUpdateModule(cb, timestamp, appId, locale);
        md.mUrl = jsonUrl;
        // The module is handed to the web service. The overrides below supply the URL and the
        // DATABASE_UPDATE parameters and receive the parsed reply.
        ws.requestAsynchronously(
                METHOD_TYPES.DATABASE_UPDATE, md, false);
        // onDatabaseUpdateStart is called after the request has been handed off, not before.
        if(cb != null)
            cb.onDatabaseUpdateStart();
        return md;
    }

    /**
     * Initiate the download of a full database file from the server.
     */
    public static DatabaseUpdateModule startDownload(final WebService ws,
            final DatabaseUpdateProgressInterface cb, final String timestamp,
            final String appId, final String locale, final String newFilePath, final String dbDownloadUrl) {

        // The returned module does not do the download itself. downloadFullDBUpdate creates its
        // own full instance md for the file work. This instance supplies the log builder and swap
        // indicator that the response callback uses.
        DatabaseUpdateModule updateModule = new DatabaseUpdateModule(appId);
        updateModule.downloadFullDBUpdate(ws, cb, timestamp, appId, locale, newFilePath, dbDownloadUrl);
        return updateModule;
    }

    /**
     * Sets up a DbDownloadWebService whose callback runs the whole chain once the response
     * arrives. It writes the gzip body to newFilePath, checks for cancel, encrypts, checks for
     * cancel, probes the tables, checks for cancel, then stores the vintage and reports
     * completion. A cancel at any checkpoint deletes the file at newFilePath.
     */
    private void downloadFullDBUpdate(final WebService ws,
                                      final DatabaseUpdateProgressInterface cb, final String timestamp,
                                      final String appId, final String locale, final String newFilePath, final String dbDownloadUrl) {
        // Without a target path nothing is requested and no callback method is called.
        if (! TextUtils.isEmpty(newFilePath)) {
            // md carries the callback, timestamp and locale that downloadDBFile uses for progress
            // and log entries.
            final DatabaseUpdateModule md = new DatabaseUpdateModule(cb, timestamp, appId, locale);

            QL.tag(TAG)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_DB_DOWNLOAD)
                    .i(String.format("DB Download will start for [appId=%s, timestamp=%s]", appId, timestamp));

            // DbDownloadWebService is an inner class, so it has to be created through an instance.
            // Here that instance is md.
            final DbDownloadWebService dbDownloadWs = Objects.requireNonNull(md).new DbDownloadWebService(
                new WebServiceCallbackAdapter() {

                    @Override
                    public void webServiceResponse(final HttpResponse response) {
                        // Step 1 : Download db file
                        if (cb != null) {
                            cb.onDatabaseDownloadStart();
                        }

                        // Returns true only for an HTTP 200 response with gzip encoding whose body
                        // was written out. See downloadDBFile.
                        final boolean downloadSuccess = md.downloadDBFile(newFilePath, response, dbDownloadUrl);

                        if (downloadSuccess) {
                            // Step 2 : Encrypt the downloaded file.
                            if (cb != null) {
                                // Check for cancel one more time.
                                if (cb.isDatabaseUpdateCancelRequested()) {
                                    // Cancel was requested after the file finished writing. The
                                    // completed file is deleted before the callback is notified.
                                    QL.tag(TAG)
                                            .key(QL.LOG_KEY.DatabaseUpdate)
                                            .key(LOG_KEY_DB_DOWNLOAD)
                                            .i("DB download canceled after the file was downloaded. Cleanup temp db file.");
                                    IOUtility.deleteFile(newFilePath);
                                    cb.onDatabaseUpdateCanceled();
                                } else {
                                    // Read before encryption so the same value reaches the log
                                    // entries, the swap indicator and onDatabaseDownloadCompleted.
                                    final long dbVintageTimestamp = getDatabaseDownloadLastModifiedUnixTimestamp(response);

                                    QL.tag(TAG)
                                            .key(QL.LOG_KEY.DatabaseUpdate)
                                            .key(LOG_KEY_DB_DOWNLOAD)
                                            .i("Encrypt new DB start");

                                    // The context for the target app and locale. Encryption, the
                                    // probe queries and the swap mark all use this same context.
                                    QPDBContext dbContext = new QPDBContext(appId, locale);

                                    // Hands the plain downloaded file to the encryption helper for
                                    // this context under the "ConferenceDB" name. Its outcome is
                                    // not inspected here; the table probes below are the only
                                    // check that follows.
                                    QPDatabaseEncryptionHelper
                                            .encryptDatabase(QMApplication.context,
                                                             dbContext,
                                                             new File(newFilePath),
                                                             "ConferenceDB",
                                                             true);

                                    QL.tag(TAG)
                                            .key(QL.LOG_KEY.DatabaseUpdate)
                                            .key(LOG_KEY_DB_DOWNLOAD)
                                            .i("Encrypt new DB end");

                                    // Second cancel checkpoint. From here on, each early exit
                                    // flushes logBuilder itself, because returning skips the log()
                                    // call at the end of webServiceResponse.
                                    if (cb.isDatabaseUpdateCancelRequested()) {
                                        cb.onDatabaseUpdateCanceled();
                                        QL.with(this)
                                                .key(QL.LOG_KEY.DatabaseUpdate)
                                                .key(LOG_KEY_DB_DOWNLOAD)
                                                .i("DB Download cancelled in module after encryption.");
                                        IOUtility.deleteFile(newFilePath);
                                        logBuilder.log();
                                        return;
                                    }

                                    // Stays true unless one of the probe queries throws. Any
                                    // exception type counts as an invalid database.
                                    boolean conferenceDBIsValid = true;
                                    // Step 3 : Check DB to see that it is good.
                                    try {
                                        // Querying Events and then UiStrings shows that the
                                        // database opens and contains both tables. The cursors are
                                        // closed at once because only the absence of an exception
                                        // matters.
                                        String eventsQuery = new QPDatabaseQuery(dbContext, "ConferenceDB")
                                                .setSelect("*").setFrom("Events").buildQueryString();

                                        Cursor eventsCursor = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                                                .getQPDatabase(dbContext, "ConferenceDB").runQuery(eventsQuery);
                                        eventsCursor.close();

                                        // The instance is fetched without using the result. The
                                        // catch block fetches it again to log the selected locale.
                                        QPMultiEventManagerImpl.getInstance();
                                        String uiStringsQuery = new QPDatabaseQuery(
                                                dbContext,
                                                "ConferenceDB").setSelect("*").setFrom("UiStrings")
                                                .buildQueryString();

                                        QPDatabase confDb = QPDatabaseManagerImpl
                                                .getInstance(QMApplication.context).getQPDatabase(
                                                        dbContext,
                                                        "ConferenceDB");

                                        Cursor uiStringsCur = confDb.runQuery(uiStringsQuery);
                                        uiStringsCur.close();
                                    } catch (Exception e) {
                                        QL.with(this)
                                                .key(QL.LOG_KEY.DatabaseUpdate)
                                                .key(LOG_KEY_DB_DOWNLOAD)
                                                .e(String.format("Conference DB for locale=%s was not valid when checking basic table.",
                                                        QPMultiEventManagerImpl.getInstance().getSelectedLocale()));
                                        // Mark the downloaded database as invalid.
                                        conferenceDBIsValid = false;
                                        logBuilder
                                                .begin()
                                                .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.DatabaseUpdate)
                                                .messageNumber("7")
                                                .logMessage("Database table verification failed after download.")
                                                .logDetails(String.format(LOG_STRING_FORMAT_JSON_DB_UPDATE, mAppId, mLocale, e.getMessage() + " [vintageTimestamp=" + dbVintageTimestamp + "]"));
                                    }

                                    // Check for cancel one more time.
                                    if (cb.isDatabaseUpdateCancelRequested()) {
                                        // Third cancel checkpoint, after validation and before
                                        // anything is marked.
                                        cb.onDatabaseUpdateCanceled();
                                        QL.with(this)
                                                .key(QL.LOG_KEY.DatabaseUpdate)
                                                .key(LOG_KEY_DB_DOWNLOAD)
                                                .i("DB Download cancelled in module after DB validation.");
                                        IOUtility.deleteFile(newFilePath);
                                        logBuilder.log();
                                        return;
                                    }

                                    // Only a valid database gets its vintage stored in the swap
                                    // indicator and is reported through
                                    // onDatabaseDownloadCompleted. An invalid one is reported as a
                                    // failed download with an empty message, and its file stays at
                                    // newFilePath.
                                    if (conferenceDBIsValid) {
                                        // Step 4 : set swap database vintage timestamp.
                                        qpSwapDatabaseIndicator.markSwapDBNewVintageTimestamp(dbContext, dbVintageTimestamp);

                                        cb.onDatabaseDownloadCompleted(newFilePath, appId, dbVintageTimestamp);

                                        QL.tag(TAG)
                                                .key(QL.LOG_KEY.DatabaseUpdate)
                                                .key(LOG_KEY_DB_DOWNLOAD)
                                                .i("DB Download complete and ready to be swapped.");

                                    } else {
                                        cb.onDatabaseDownloadFailed("");
                                        QL.tag(TAG)
                                                .key(QL.LOG_KEY.DatabaseUpdate)
                                                .key(LOG_KEY_DB_DOWNLOAD)
                                                .i("DB Download failed during final DB integrity checks.");
                                    }

                                }
                            } else {
                                // With no callback, the file is downloaded but never encrypted,
                                // validated or reported.
                                QL.tag(TAG)
                                        .key(QL.LOG_KEY.DatabaseUpdate)
                                        .key(LOG_KEY_DB_DOWNLOAD)
                                        .i("Download DB callback is null. Cannot complete DB file download encryption and swapping");
                            }
                        } else {
                            // downloadDBFile returned false, either because of a cancel or because
                            // of a failure, and the cancel flag decides which callback runs. With
                            // no callback, nothing is reported.
                            if (cb != null) {
                                if (cb.isDatabaseUpdateCancelRequested()) {
                                    QL.tag(TAG)
                                            .key(QL.LOG_KEY.DatabaseUpdate)
                                            .key(LOG_KEY_DB_DOWNLOAD)
                                            .i("DB Download stopped because it was canceled");
                                    cb.onDatabaseUpdateCanceled();
                                } else {
                                    QL.tag(TAG)
                                            .key(QL.LOG_KEY.DatabaseUpdate)
                                            .key(LOG_KEY_DB_DOWNLOAD)
                                            .i("DB Download stopped because it failed");
                                    cb.onDatabaseDownloadFailed("");
                                }
                            }
                        }
                        // Flushes the entries gathered on this path, including a failed table
                        // check.
                        logBuilder.log();
                    }

                    @Override
                    public void webServiceFail(final String errMessage,
                            final Bundle bundle) {
                        // Called in place of webServiceResponse when the request itself fails.
                        // Only logging and onDatabaseDownloadFailed happen here, and logBuilder is
                        // not flushed.
                        QL.tag(TAG)
                                .key(QL.LOG_KEY.DatabaseUpdate)
                                .key(LOG_KEY_DB_DOWNLOAD)
                                .i(String.format("DB Download failed for [appId=%s, timestamp=%s]", appId, timestamp));

                        QL.tag(TAG)
                                .key(QL.LOG_KEY.DatabaseUpdate)
                                .key(LOG_KEY_DB_DOWNLOAD)
                                .i("After DB download failed, now trying to perform JSON Update");

                        if (cb != null)
                            cb.onDatabaseDownloadFailed(errMessage);
                    }
                }, null);

            // Sends the request to dbDownloadUrl directly, so getUrl and mUrl play no part in the
            // download.
            dbDownloadWs.requestAsynchronously(dbDownloadUrl, "");
        } else {
            QL.tag(TAG)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_DB_DOWNLOAD)
                    .i("No file path provided. Abort database download");
        }
    }

    /**
     * Converts the Last-Modified header to Unix seconds. When the header is missing the string
     * stays empty, sdf.parse throws ParseException, and date keeps its initial value, the current
     * time; a header that fails to parse has the same result.
     */
    private static long getDatabaseDownloadLastModifiedUnixTimestamp(HttpResponse response) {
        Header dbLastModifiedTime = response.getFirstHeader("Last-Modified");
        String dbLastModifiedTimeString = "";
        if (dbLastModifiedTime != null)
            dbLastModifiedTimeString = dbLastModifiedTime.getValue();
        // Pattern for the HTTP date form: abbreviated day name, day, month name, four-digit year,
        // time and zone. Locale.US keeps the English day and month names parseable on devices set
        // to other locales.
        SimpleDateFormat sdf = new SimpleDateFormat("ccc, dd MMM yyyy HH:mm:ss ZZZZ", Locale.US);

        Date date = new Date();
        try {
            date = sdf.parse(dbLastModifiedTimeString);
            QL.tag(TAG)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_DB_DOWNLOAD)
                    .d(String.format("DB Download new vintage timestamp found [dblastModifiedDate=%s]", date.toString()));

        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        // Converts milliseconds to seconds by truncating division: a Date of 1,234,567 ms becomes
        // 1234.
        long dbLastModifiedTimeUnixTimestamp = (date.getTime())/1000;
        return dbLastModifiedTimeUnixTimestamp;
    }

    /**
     * Getter for retrieving the appropriate URL for this
     * {@code WebServiceModule}
     *
     * @param method identifier for the API method called
     * @return url the URL that has been constructed
     */
    @Override
    public String getUrl(String method, int type) {
        // Set only by startUpdate. Modules built any other way keep "" and use the inherited URL.
        if (TextUtils.isEmpty(mUrl)) {
            // if custom URL isn't set, use default
            return super.getUrl(method, type);
        }

        // otherwise use custom url
        return mUrl;
    }

    /**
     * Method that executes to provide the correct set of parameters for a given
     * request
     *
     * @param identifier The identifier
     * @return RequestBundle
     */
    @Override
    public RequestBundle getWebServiceRequestParams(int identifier) {
        RequestBundle bundle = null;
        // Only DATABASE_UPDATE is handled. Any other identifier is logged as an error, and null is
        // returned.
        switch (identifier) {
            case METHOD_TYPES.DATABASE_UPDATE:
                bundle = getDatabaseUpdateParams(identifier);
                break;
            default: QL.with(this).e("No matching Method types found in getRequestParams");
        }
        return bundle;
    }

    /**
     * Method that returns a RequestBundle with the necessary information for a
     * Network Database Update Request
     *
     * @param type The method type of the request
     * @return RequestBundle
     */
    private RequestBundle getDatabaseUpdateParams(int type) {

        // Positional parameters: the locale comes first, then the last-update timestamp.
        Object[] params = {
                mLocale,
                mLastUpdateTimestamp
        };

        // Names the server method "downloadDeltaDB", the request type and the app the delta is
        // requested for.
        RequestBundle bundle = new RequestBundle(
                "downloadDeltaDB", type, "", mAppId, params);

        return bundle;
    }

    /**
     * Method that executes to receive the JSON Response. This process happens
     * after all WebServiceModules have served their base URL and parameters and
     * the network request has successfully returned
     *
     * @param type The Static int for the given method type
     * @param response The JSONObject response of the service
     * @param headers The bundle of any additional parameters related to the
     *            callback
     */
    @Override
    public ArrayList<? extends ActiveRecord> handleResponse(int type,
            JSONObject response, Bundle headers) throws JSONException {
        // list is never assigned, so this method returns null for every type. The records are
        // written to the database as a side effect.
        ArrayList<? extends ActiveRecord> list = null;
        switch (type) {

        case METHOD_TYPES.DATABASE_UPDATE:
            handleDatabaseUpdateResponse(response, headers);
            break;
        }

        return list;

    }

    /**
     * Method that saves the records returned from the server into the
     * database
     *
     * @param response received from webService
     * @param headers The Bundle of the extra metaData for this response
     * @return always null
     */
    private ArrayList<? extends ActiveRecord> handleDatabaseUpdateResponse(
            final JSONObject response, final Bundle headers) {

        // For logging purpose
        final long startingTimestamp = System.currentTimeMillis();
        long totalNumberOfRecordsProcessed = 0l;

        // A null reply is recorded as RPC message 1. No callback method is called and logBuilder
        // is not flushed.
        if (response == null) {
            QL.with(this)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_JSON_UPDATE)
                    .e("JSON response is null. Server didn't pass back proper data.");
            logBuilder
                    .begin()
                    .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.JSONUpdate)
                    .messageNumber("1")
                    .logMessage("JSON DB Update failed.")
                    .logDetails(String.format(LOG_STRING_FORMAT_JSON_DB_UPDATE, mAppId, mLocale, "JSON is null or blank"));
        } else if (mDbUpCb != null && mDbUpCb.isDatabaseUpdateCancelRequested()) {
            // A cancel requested before any writing notifies the callback and leaves the database
            // and the stored vintage unchanged.
            QL.with(this)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_JSON_UPDATE)
                    .i("JSON Update cancel requested.");
            mDbUpCb.onDatabaseUpdateCanceled();
        } else {

            // db controls the single transaction that wraps every row save below for this app and
            // locale.
            QPDBContext dbContext = new QPDBContext(mAppId, mLocale);
            final QPDatabase db = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                    .getQPDatabase(dbContext, "ConferenceDB");

            QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
            QPQuickEvent qpQuickEvent = multiEventManager.getSnapEventByAppId(mAppId);
            boolean errorDuringUpdate = false;

            // qpQuickEvent must be non-null here, because this call sits outside any try block.
            final LastServerUpdateDAO lastServerUpdateDao = qpQuickEvent.getLastServerUpdateDAO();
            // Default used when the reply has no "vintage" key; Long.parseLong later turns it into
            // 0. A vintage sent by the server must likewise be a plain decimal number.
            String vintage = "0";

            final Iterator<String> keys = response.keys();

            // Allows us to see the total number of keys in the JSON object
            final int totalNumberOfJSONObjectKeys = response.length();

            // Counts only the keys that are processed, while the divisor also includes the skipped
            // keys.
            int objectCounter = 0;
            int progressPercentage;

            QL.with(this)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_JSON_UPDATE)
                    .i(String.format("JSON data insertion starting [size=%d bytes, # of keys=%d]", response.toString().length(), totalNumberOfJSONObjectKeys));

            // One transaction covers all tables. It is committed only when no error or cancel
            // occurred; otherwise endTransaction in the finally block discards every row written
            // in this call.
            db.beginTransaction();
            QL.with(this)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_JSON_UPDATE)
                    .i("DB transaction started");
            try {
                boolean abort = false;
                // abort stops the key loop after an SQLiteException or after a cancel inside a
                // table. The plain break further down handles a cancel between keys.
                while (!abort && keys.hasNext()) {
                    String key = keys.next();

                    // Keys containing any of these substrings are skipped entirely, so those
                    // tables are never written here. They still count in
                    // totalNumberOfJSONObjectKeys.
                    if (key.contains("Participant") || key.contains("ImportArticles")
                            || key.contains("AttendeeTrackLinks")) {
                        QL.with(this)
                                .key(QL.LOG_KEY.DatabaseUpdate)
                                .key(LOG_KEY_JSON_UPDATE)
                                .i("Ignoring "+key+" from JSON");
                        continue;
                    }

                    // Incrementing object counter.
                    objectCounter ++;

                    // Progress is the current JSON key out of the total number of JSON keys
                    progressPercentage = (int) (((float) objectCounter / totalNumberOfJSONObjectKeys) * (float)100);

                    // Callback for onProgress.
                    mDbUpCb.onDatabaseUpdateProgress(UPDATE_STATUS.UpdatingDb, progressPercentage);

                    // Progress is counted keys divided by all keys. With 8 keys of which 1 is
                    // skipped, the third counted key reports 3 / 8 * 100 = 37, and the last can
                    // report at most 87. Cancel is checked right after each report.
                    if (mDbUpCb.isDatabaseUpdateCancelRequested()) {
                        QL.with(this)
                                .key(QL.LOG_KEY.DatabaseUpdate)
                                .key(LOG_KEY_JSON_UPDATE)
                                .i("JSON Update canceled during insertion.");
                        errorDuringUpdate = true;
                        break;
                    }

                    try {
                        // optJSONArray returns null for non-array values, which separates table
                        // arrays from scalar fields such as "count" and "vintage".
                        final JSONArray curTable = response.optJSONArray(key);
                        // Check that the key has an array value to indicate a table
                        if (curTable != null) {

                            int size = curTable.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject obj = curTable.getJSONObject(i);
                                try {
                                    // Each row first goes through QPObjectJSONPimper with the
                                    // table name and database. If construction or save throws for
                                    // any reason, the row falls back to a generic ActiveRecord
                                    // built from the same JSON and key.
                                    boolean saveSuccessful = false;

                                    try{
                                        QPObjectJSONPimper qpObject = new QPObjectJSONPimper(dbContext, obj, key, "ConferenceDB");
                                        qpObject.save();
                                        qpObject.invalidate();
                                        saveSuccessful = true;
                                    } catch (Exception e){
                                        QL.with(this)
                                            .key("QPObject")
                                            .e(String.format("QPObject for table %s not found.", key));
                                    }

                                    if (!saveSuccessful) {
                                        ActiveRecord ac = new ActiveRecord(obj, key);
                                        ac.save();
                                        ac.invalidate();
                                    }

                                    // Counted for the summary log only after one of the two saves
                                    // returned without throwing.
                                    totalNumberOfRecordsProcessed ++;
                                }  catch (NullPointerException e) {
                                    // A NullPointerException stops this table's remaining rows but
                                    // sets no error flag. The transaction can still commit, and
                                    // the next key is processed.
                                    QL.with(this)
                                            .key(QL.LOG_KEY.DatabaseUpdate)
                                            .key(LOG_KEY_JSON_UPDATE)
                                            .e("Received JSON object with no corresponding object defined key: " + key, e);

                                    logBuilder
                                            .begin()
                                            .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.JSONUpdate)
                                            .messageNumber("2")
                                            .logMessage("Received JSON object with no corresponding object defined key "+ key)
                                            .logDetails(String.format(LOG_STRING_FORMAT_JSON_DB_UPDATE, mAppId, mLocale, "JSON String " + obj.toString()));
                                    break;
                                } catch (SQLiteException e) {
                                    QL.with(this)
                                            .key(QL.LOG_KEY.DatabaseUpdate)
                                            .key(LOG_KEY_JSON_UPDATE)
                                            .e("Could not initialize or commit JSON Update for table " + key, e);
                                    // Database errors end the update: the row loop breaks, abort
                                    // stops the key loop, and the error flag prevents the commit.
                                    errorDuringUpdate = true;
                                    abort = true;

                                    logBuilder
                                            .begin()
                                            .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.JSONUpdate)
                                            .messageNumber("1")
                                            .logMessage("JSON DB Update failed with key " + key)
                                            .logDetails(String.format(LOG_STRING_FORMAT_JSON_DB_UPDATE, mAppId, mLocale, String.format("[key: %s] %s - JSON String %s", key, e.getMessage(), obj.toString())));
                                    break;
                                } catch (Exception e) {
                                    QL.with(this)
                                            .key(QL.LOG_KEY.DatabaseUpdate)
                                            .key(LOG_KEY_JSON_UPDATE)
                                            .e("Could not initialize or commit JSON update for table " + key, e);
                                    // Other failures mark the update as failed but continue with
                                    // the next row, even though the transaction will no longer
                                    // commit.
                                    errorDuringUpdate = true;
                                    logBuilder
                                            .begin()
                                            .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.JSONUpdate)
                                            .messageNumber("1")
                                            .logMessage("JSON DB Update failed with key  " + key)
                                            .logDetails(String.format(LOG_STRING_FORMAT_JSON_DB_UPDATE, mAppId, mLocale, String.format("[key: %s] %s - JSON String %s", key, e.getMessage(), obj.toString())));
                                }
                                // Per-row cancel check. Setting abort also ends the outer key
                                // loop.
                                if (mDbUpCb.isDatabaseUpdateCancelRequested()) {
                                    QL.with(this)
                                            .key(QL.LOG_KEY.DatabaseUpdate)
                                            .key(LOG_KEY_JSON_UPDATE)
                                            .i("JSON Update canceled during insertion.");
                                    errorDuringUpdate = true;
                                    abort = true;
                                    break;
                                }

                                // Called between rows with 5000 as its argument, giving other
                                // users of the database a chance to run during long tables.
                                db.yieldIfContendedSafely(5000);

                            }
                        } else if (!key.equalsIgnoreCase("count")) {
                            // Non-array keys other than "count" are ignored unless they are named
                            // "vintage" in any letter case. The vintage value is converted to a
                            // string whatever its JSON type.
                            if (key.equalsIgnoreCase("vintage")) {
                                vintage = response.get(key).toString();
                            }
                        }
                    } catch (Exception e) {
                        QL.with(this)
                                .key(QL.LOG_KEY.DatabaseUpdate)
                                .key(LOG_KEY_JSON_UPDATE)
                                .e(e.getMessage(), e);

                        // An exception for a whole key, such as a non-object element making
                        // getJSONObject throw, marks the update as failed and moves on to the next
                        // key.
                        errorDuringUpdate = true;

                        logBuilder
                                .begin()
                                .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.JSONUpdate)
                                .messageNumber("1")
                                .logMessage("JSON DB Update failed with key " + key)
                                .logDetails(String.format(LOG_STRING_FORMAT_JSON_DB_UPDATE, mAppId, mLocale, e.getMessage()));
                    }
                }
                // Only reaching setTransactionSuccessful lets the rows persist, and it requires
                // that the transaction is still open.
                if (db.inTransaction() && !errorDuringUpdate) {
                    db.setTransactionSuccessful();
                    QL.with(this)
                            .key(QL.LOG_KEY.DatabaseUpdate)
                            .key(LOG_KEY_JSON_UPDATE)
                            .i("JSON Update final transaction was successful");
                } else {
                    QL.with(this)
                            .key(QL.LOG_KEY.DatabaseUpdate)
                            .key(LOG_KEY_JSON_UPDATE)
                            .i("JSON Update final transaction failed");
                }
            } catch (Exception e) {
                QL.with(this)
                        .key(QL.LOG_KEY.DatabaseUpdate)
                        .key(LOG_KEY_JSON_UPDATE)
                        .e(e.getMessage(), e);
                errorDuringUpdate = true;

                logBuilder
                        .begin()
                        .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.JSONUpdate)
                        .messageNumber("1")
                        .logMessage("JSON DB Update failed.")
                        .logDetails(String.format(LOG_STRING_FORMAT_JSON_DB_UPDATE, mAppId, mLocale, e.getMessage()));
            } finally {
                // Runs on every path, including exceptions, so the transaction is always closed
                // here.
                if (db.inTransaction()) {
                    QL.with(this)
                            .key(QL.LOG_KEY.DatabaseUpdate)
                            .key(LOG_KEY_JSON_UPDATE)
                            .i("JSON Update transaction ended.");
                    db.endTransaction();
                }
            }

            // The vintage is stored only after a committed update. A failed or canceled run leaves
            // the previous value in place.
            if (!errorDuringUpdate){
                // Saves under an empty first key, the dbUpdate type name and the locale. The same
                // three values read it back below for the summary log.
                lastServerUpdateDao.setLastServerUpdate("",
                        LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.dbUpdate.name(), mLocale,
                        Long.parseLong(vintage));

                QL.with(this)
                        .key(QL.LOG_KEY.DatabaseUpdate)
                        .key(LOG_KEY_JSON_UPDATE)
                        .i("Update successful, saving vintage = " + vintage);
            } else {
                QL.with(this)
                        .key(QL.LOG_KEY.DatabaseUpdate)
                        .key(LOG_KEY_JSON_UPDATE)
                        .i("Update failed for vintage = " + vintage);
            }

            // Wall time elapsed since the method began, used only in the summary log.
            long elapsedTimeForUpdate = System.currentTimeMillis() - startingTimestamp;

            String completionStatus;

            // Determine if there was any exceptions during our save transaction
            // and call the appropriate method in the DatabaseUpdateProgressInterface
            if (mDbUpCb.isDatabaseUpdateCancelRequested()) {
                // Cancel takes precedence over error and completion. A cancel requested after the
                // loop has finished is reported as canceled even though the rows and vintage were
                // already saved.
                mDbUpCb.onDatabaseUpdateCanceled();
                completionStatus = "cancelled";
            } else if (errorDuringUpdate) {
                mDbUpCb.onDatabaseUpdateFailed("Data update failed during insertion.");
                completionStatus = "failed";
            } else {
                mDbUpCb.onDatabaseUpdateCompleted();
                completionStatus = "finished";
            }

            long lastServerUpdateTimestamp;
            // Reads the stored vintage back, so the summary shows the earlier value when this run
            // did not save one.
            lastServerUpdateTimestamp = lastServerUpdateDao.getLastServerUpdate("",
                    LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.dbUpdate.name(), mLocale);

            QL.with(this)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_JSON_UPDATE)
                    .i(String.format("Update %s for JSON [size=%d bytes, elapsedTime=%dms, # of records=%d, vintageTime=%d]", completionStatus, response.toString().length(), elapsedTimeForUpdate, totalNumberOfRecordsProcessed, lastServerUpdateTimestamp));
            // Single flush for the whole JSON update path, covering any errors logged for
            // individual rows.
            logBuilder.log();
        }

        // Always null, and handleResponse does not use the result.
        return null;
    }

    /**
     * Download db file.
     *
     * @param newFile path the downloaded file is written to
     * @param response response of the download request
     * @param dbDownloadUrl url the file was downloaded from
     * @return true if for downloaded file is valid, false if not.
     */
    private boolean downloadDBFile(final String newFile,
            final HttpResponse response, final String dbDownloadUrl) {
        QL.with(this)
                .key(QL.LOG_KEY.DatabaseUpdate)
                .key(LOG_KEY_DB_DOWNLOAD)
                .i("DB Download File started");
        // Any exception thrown in this block is logged as RPC message 2, and the method returns
        // false.
        try {
            // Callback for onProgress.
            mDbUpCb.onDatabaseUpdateProgress(UPDATE_STATUS.DownloadingDb, 0);
            
            // Only HTTP 200 is accepted; every other status code counts as a failure.
            final int status = response.getStatusLine().getStatusCode();
            final StatusLine statusLine = response.getStatusLine();
            QL.with(this)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_DB_DOWNLOAD)
                    .d(String.format("Download DB response [statusLine=%s, responseCode=%s]", statusLine.toString(), status));
            
            if (status != 200) {
                String logResponseMessage = String.format("Download DB response [statusLine=%s, responseCode=%s]", statusLine.toString(), status);

                logBuilder
                        .begin()
                        .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.DatabaseUpdate)
                        .messageNumber("2")
                        .logMessage("DB Update failed due to connection status at "+ dbDownloadUrl)
                        .logDetails(String.format(LOG_STRING_FORMAT_DOWNLOAD_DB_UPDATE, mAppId, mLocale, logResponseMessage));
                return false;
            } else if (mDbUpCb.isDatabaseUpdateCancelRequested()) {
                // A cancel seen before any bytes are read returns false without a log entry. The
                // caller then reports it as canceled.
                return false;
            }

            final Header encoding = response
                    .getFirstHeader("Content-Encoding");
            final Header dbLastModifiedTime = response
                    .getFirstHeader("Last-Modified");
            
            String encodingString = "";
            if (encoding != null) {
                encodingString = encoding.getValue();
            }
            
            String dbLastModifiedTimeString = "";
            if (dbLastModifiedTime != null) {
                dbLastModifiedTimeString = dbLastModifiedTime.getValue();
            }
            
            // Check the response encoding and content length
            HttpEntity entity = response.getEntity();
            // Length declared by the server, or negative when unknown. The progress percentages
            // below divide by it.
            long contentLen = entity.getContentLength();

            QL.with(this)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_DB_DOWNLOAD)
                    .d(String.format("Download DB response headers [encodingString=%s, dblastModifiedTimeString=%s, contentLength=%s]", encodingString, dbLastModifiedTimeString, contentLen));

            // Only write file if encoding is gzip.
            if (encodingString.toLowerCase().compareTo("gzip") == 0) {
                // Only gzip bodies are accepted. They are decompressed while being written, so
                // newFilePath receives the decompressed file.
                final InputStream input = new GZIPInputStream(entity.getContent());

                // Progress and cancel handling live in the callback. The boolean returned by
                // writeStreamTo becomes the download result.
                boolean fileCreated = IOUtility.writeStreamTo(input, newFile,
                        new IOUtilityWriteStreamCallback() {

                            @Override
                            public void onFileWrite(int bytesRead)
                                    throws Exception {
                                // Callback for onProgress.
                                int curProgress = (int) (bytesRead * 100.0F / contentLen);
                                // Progress is bytesRead over contentLen, so 30,000 of 100,000
                                // gives 30. Values above 99 are clamped to 99, reported once, and
                                // sent with the UpdatingDb status.
                                if (curProgress > 99) {
                                    curProgress = 99; // Set to 99 to guard
                                                      // against flaky low level
                                                      // callbacks.
                                    if (curProgress != mCurrentPercentage) {
                                        mDbUpCb.onDatabaseUpdateProgress(
                                                UPDATE_STATUS.UpdatingDb,
                                                curProgress);
                                        mCurrentPercentage = curProgress;
                                    }
                                } else {

                                    // After any report, a cancel request throws an Exception out
                                    // of onFileWrite to stop the write.
                                    int progressDelta = curProgress - mCurrentPercentage;
                                    // Below the cap, progress is reported only on jumps of more
                                    // than 15 points from the last report. Starting at 0, 10 is
                                    // skipped, 16 is reported, 30 is skipped and 32 is reported.
                                    if (curProgress != mCurrentPercentage && progressDelta > 15) {
                                        mDbUpCb.onDatabaseUpdateProgress(
                                                UPDATE_STATUS.DownloadingDb,
                                                curProgress);
                                        mCurrentPercentage = curProgress;
                                    }
                                }

                                // Check if user cancelled download.
                                if (mDbUpCb.isDatabaseUpdateCancelRequested())
                                    throw new Exception(
                                            "DB file download cancelled");
                            }

                            @Override
                            public void onFileWriteCompleted() {
                                // Completion reports 100 with the UpdatingDb status, after any
                                // earlier 99.
                                QL.with(this)
                                        .key(QL.LOG_KEY.DatabaseUpdate)
                                        .key(LOG_KEY_DB_DOWNLOAD)
                                        .i("DB File download 100% complete");
                                mDbUpCb.onDatabaseUpdateProgress(
                                        UPDATE_STATUS.UpdatingDb, 100);
                            }
                        });

                // The decompressing stream is closed here only after writeStreamTo has returned
                // normally.
                input.close();
                return fileCreated;

            } else {
                QL.with(this)
                        .key(QL.LOG_KEY.DatabaseUpdate)
                        .key(LOG_KEY_DB_DOWNLOAD)
                        .w("DB download stopped because encoding is "+ encodingString);
                logBuilder
                        .begin()
                        .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.DatabaseUpdate)
                        .messageNumber("3")
                        .logMessage("DB Update failed due to content encoding at "+ dbDownloadUrl)
                        .logDetails(String.format(LOG_STRING_FORMAT_DOWNLOAD_DB_UPDATE, mAppId, mLocale, "DB download file content encoding is " + encodingString));
                return false;
            }
        } catch (Exception e){
            // Logged under the same message number as a non-200 reply.
            QL.with(this)
                    .key(QL.LOG_KEY.DatabaseUpdate)
                    .key(LOG_KEY_DB_DOWNLOAD)
            .e(e.getMessage(), e);
            logBuilder
                    .begin()
                    .systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.DatabaseUpdate)
                    .messageNumber("2")
                    .logMessage("DB Update failed due to connection status at "+ dbDownloadUrl)
                    .logDetails(String.format(LOG_STRING_FORMAT_DOWNLOAD_DB_UPDATE, mAppId, mLocale, e.getMessage()));
        }


        // Reached only through the catch block above.
        return false;
    }

    /**
     * Inner class, so each download request belongs to a module instance. It differs from
     * WebService only in the request headers it sets.
     */
    public class DbDownloadWebService extends WebService {
        public DbDownloadWebService(final WebServiceCallbackAdapter callback,
                final Bundle params) {
            super(callback, params);
        }

        @Override
        protected HttpPost getHttpPost(HttpPost setRequest) {
            // Asks the server to compress the body. downloadDBFile rejects any response whose
            // Content-Encoding is not gzip, including deflate.
            setRequest.setHeader("Accept-Encoding", "gzip,deflate");
            return setRequest;
        }
    }

    /**
     * Stage reported with each progress callback. DownloadingDb covers file download progress;
     * UpdatingDb covers JSON insertion and the last download percentages.
     */
    public enum UPDATE_STATUS {
        DownloadingDb, UpdatingDb, DownloadingUpdates
    }

    /**
     * Callback interface for notify progress.
     */
    public interface DatabaseUpdateProgressInterface {

        /**
         * Method to execute once the database update is complete
         */
        void onDatabaseUpdateCompleted();

        /**
         * Method to execute if the user cancels the update
         */
        void onDatabaseUpdateCanceled();

        /**
         * Method to be implemented to execute any action that may be necessary
         * once the update has initiated
         */
        void onDatabaseUpdateStart();

        /**
         * Returns whether or not the database update is canceled
         * 
         * @return Boolean - True if it is canceled, false if not
         */
        boolean isDatabaseUpdateCancelRequested();

        /**
         * Method to execute if there was an error during the database update
         * 
         * @param errorMessage String of error that occured
         */
        void onDatabaseUpdateFailed(String errorMessage);

        /**
         * Method to execute after downloading a database is complete, ready to be swapped.
         * @param newFilePath path of the downloaded database file
         * @param id the app id
         * @param dbVintageTimestamp vintage of the db
         */
        void onDatabaseDownloadCompleted(String newFilePath, String id, long dbVintageTimestamp);

        /**
         * Method to execute if there was an error during the database download
         * 
         * @param errorMessage String of error that occured
         */
        void onDatabaseDownloadFailed(String errorMessage);

        /**
         * Called when database downloading will start.
         */
        void onDatabaseDownloadStart();

        /**
         * When the database updating has progressed, this method will be called.
         * 
         * @param status current stage of the update
         * @param percentage progress of the current stage
         */
        void onDatabaseUpdateProgress(UPDATE_STATUS status, int percentage);

    }

}
