/*
 * Sends JSON-RPC posts, file downloads and multipart uploads through Retrofit, and reports each
 * result either through a NetworkCompletionCallback or as a return value or thrown
 * NetworkManagerException. Every public entry point validates its arguments first, then builds or
 * reuses a RestAdapter whose interceptor adds authorization, cache and user-agent headers to each
 * request. JSON and multipart calls reuse adapters cached by url plus app id, and JSON calls also
 * reuse service proxies cached the same way; downloads build a fresh adapter per call. JSON
 * responses are unwrapped from a QPJsonRequestResponse envelope, and a server-reported error
 * becomes a NetworkManagerException, so callers handle it like a transport failure.
 */
package com.dralatix.core.networking;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dralatix.core.networking.retrofit.QPByteArrayTypedOutput;
import com.dralatix.core.networking.retrofit.QPFileConverter;
import com.dralatix.core.networking.retrofit.QPJsonConverter;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.networking.retrofit.QPJsonRequestResponse;
import com.dralatix.core.networking.retrofit.QPJsonRequestResponseDeserializer;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Client;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.http.Body;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Built by injection with the HTTP Client that every adapter it builds will use when that client
 * is non-null.
 */
public class NetworkManagerRetrofit implements NetworkManagerInterface {
    private static final String TAG = NetworkManagerRetrofit.class.getName();

    /**
     * A server error or failure message equal to the literal text "null" is treated like a missing
     * one, both in onJSONRequestSuccess and in onRequestFailure.
     */
    private static final String NULL_STRING = "null";

    /**
     * Keyed by computeUniqueKey and filled lazily by getRestAdapter. Holds the JSON-converter
     * adapters used by RPC calls and multipart uploads; download adapters are never stored here.
     */
    private Map<String, RestAdapter> restAdapters;
    /**
     * Service proxies keyed exactly like restAdapters, so one url and app-id pair maps to one
     * adapter and one proxy.
     */
    private Map<String, QPService> qpServices;
    /**
     * May be null, in which case buildRestAdapter leaves Retrofit's default client in place.
     */
    private Client restAdapterClient;
    protected NetworkRequestResponseLogger networkLogger;


    /**
     * A TypedString that reports its mime type as application/json rather than TypedString's
     * plain-text type.
     */
    private class TypedJsonString extends TypedString {

        public TypedJsonString(String body) {
            super(body);
        }

        @Override
        public String mimeType() {
            return "application/json";
        }
    }

    @Inject
    public NetworkManagerRetrofit(Client restAdapterClient) {
        restAdapters = new HashMap<String, RestAdapter>();
        qpServices = new HashMap<String, QPService>();

        this.restAdapterClient = restAdapterClient;

        this.networkLogger = new NetworkRequestResponseLogger();
    }

    @Override
    public void callRPCMethodName(String url, NetworkContext networkContext, QPJsonRequestBody body, List<String> enqueueRPCNames, NetworkCompletionCallback callback) {
        // Delegates with a null progress callback.
        callRPCMethodName(url, networkContext, body, enqueueRPCNames, callback, null);
    }

    @Override
    public void callRPCMethodName(String url, NetworkContext networkContext, QPJsonRequestBody body, List<String> enqueueRPCNames, NetworkCompletionCallback callback,
                                  NetworkProgressCallback progressCallback) {
        // Validation failures are reported through the callback rather than thrown, with "10" as
        // the data argument; with a null callback the failure is simply dropped.
        NetworkManagerException exception = checkJsonRequestParameters(url, networkContext, body);
        if (exception != null) {
            if (callback != null) {
                callback.done("10", exception);
            }
            return;
        }

        // The first call for a url and app-id pair builds and caches both the adapter and the
        // service. Later calls reuse them, so the cached interceptor keeps the NetworkContext
        // object passed on that first call.
        RestAdapter adapter = getRestAdapter(url, networkContext);
        QPService service = getQPService(url, networkContext, adapter);

        networkLogger.logNetworkRequest(url, body);
        // Asynchronous: the callback built here routes success through envelope parsing and
        // failure through onRequestFailure.
        service.qpJsonRequest(body, buildQPRequestCallback(body, callback));
    }

    @Override
    public String callRPCMethodNameSynchronous(String url, NetworkContext networkContext, QPJsonRequestBody body, List<String> rpcMethodsQueue) throws NetworkManagerException {
        // Delegates with a null progress callback.
        return callRPCMethodNameSynchronous(url, networkContext, body, rpcMethodsQueue, null);
    }

    @Override
    public String callRPCMethodNameSynchronous(String url, NetworkContext networkContext, QPJsonRequestBody body,
                                               List<String> rpcMethodsQueue, NetworkProgressCallback progressCallback) throws NetworkManagerException {
        // Unlike the asynchronous variant, a validation failure is thrown to the caller.
        NetworkManagerException exception = checkJsonRequestParameters(url, networkContext, body);
        if (exception != null) {
            throw exception;
        }

        RestAdapter adapter = getRestAdapter(url, networkContext);
        QPService service = getQPService(url, networkContext, adapter);

        networkLogger.logNetworkRequest(url, body);

        String responseString = null;
        // Any failure here, whether a transport error, an unparseable envelope or a
        // server-reported error, is logged and replaced by one generic exception that names only
        // the url. The response data carried by a NetworkManagerException from
        // onJSONRequestSuccess therefore does not reach the caller.
        try {
            responseString = service.qpJsonRequestSynchronous(body);
            networkLogger.logResponseOfRequest(url, body, responseString);
            // The synchronous call yields only the body, so null is passed for the Response, which
            // this overload does not read.
            responseString = onJSONRequestSuccess(responseString, null);
        } catch (Exception e) {
            QL.with(this).key(QL.LOG_KEY.RPC).w("An error was encountered when performing an RPC call.", e);
            throw getRPCSynchronousCallNetworkException(url);
        }
        return responseString;
    }

    @Override
    public void downloadFileAtUrl(String url, String filePath, NetworkContext networkContext, NetworkCompletionCallback callback, NetworkProgressCallback progressCallback) {
        // Validation and URL parsing feed a single exception variable, so both kinds of failure
        // take the same callback path below.
        NetworkManagerException exception = checkDownloadFileRequestParameters(url, networkContext, filePath);

        URL basicURL = null;
        if (exception == null) {
            try {
                basicURL = new URL(url);
            } catch (MalformedURLException e) {
                exception = new NetworkManagerException(e.getMessage());
            }
        }

        if (exception != null) {
            if (callback != null) {
                callback.done("10", exception);
            }
            return;
        }

        String baseURL = basicURL.getProtocol() + "://" + basicURL.getAuthority();
        // A new adapter is built for every download and is not cached, because the QPFileConverter
        // carries this call's target path and progress callback.
        RestAdapter fileRestAdapter = buildRestAdapter(baseURL, networkContext, new QPFileConverter(new Gson(), filePath, progressCallback));
        QPFileDownloadGETService service = fileRestAdapter.create(QPFileDownloadGETService.class);
        // The path and query are bound to the encoded path parameter, so Retrofit inserts them
        // without escaping them again.
        service.qpFileDownload(basicURL.getFile(), buildQPFileRequestCallback(url, callback));
    }

    @Override
    public void downloadFileAtUrlSynchronous(String url, String filePath, NetworkContext networkContext,
                                             NetworkProgressCallback progressCallback) throws NetworkManagerException {

        // Same validation and URL parsing as the asynchronous download, but failures are thrown.
        NetworkManagerException exception = checkDownloadFileRequestParameters(url, networkContext, filePath);

        URL basicURL = null;
        if (exception == null) {
            try {
                basicURL = new URL(url);
            } catch (MalformedURLException e) {
                exception = new NetworkManagerException(e.getMessage());
            }
        }

        if (exception != null) {
            throw exception;
        }

        String baseURL = basicURL.getProtocol() + "://" + basicURL.getAuthority();
        RestAdapter fileRestAdapter = buildRestAdapter(baseURL, networkContext, new QPFileConverter(new Gson(), filePath, progressCallback));

        File file;
        try {
            // Unlike the asynchronous download, which issues a GET, this one issues a POST to the
            // file path.
            QPFileDownloadPOSTService downloadService = fileRestAdapter.create(QPFileDownloadPOSTService.class);
            file = downloadService.qpFileDownloadSynchronous(basicURL.getFile());
            // If the converter produced the file at a different absolute path from the one
            // requested, it is moved to filePath.
            if (!file.getAbsolutePath().equals(filePath)) {
                File properFileLocation = new File(filePath);
                file.renameTo(properFileLocation);
            }
        } catch (RetrofitError e) {
            networkLogger.logResponseOfRequest(url, "download", e.getMessage());
            NetworkManagerException downloadError = getDownloadFileSynchronousNetworkException(url);
            throw downloadError;
        } catch (Exception e) {
            QL.with(this).key(QL.LOG_KEY.RPC).w("Encountered an error while trying to download a file.", e);
            NetworkManagerException downloadError = getDownloadFileSynchronousNetworkException(url);
            throw downloadError;
        }
    }

    @Override
    public void multipartFormRequest(String url, NetworkContext networkContext, byte[] dataToUpload, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback callback,
                                     NetworkProgressCallback progressCallback) {
        // Checks the url, the app id and the three metadata fields in order; the first problem
        // found decides the message.
        NetworkManagerException exception = checkMultipartFormUploadParameters(url, networkContext, requestMetaData);

        URL basicURL = null;
        if (exception == null) {
            try {
                basicURL = new URL(url);
            } catch (MalformedURLException e) {
                exception = new NetworkManagerException(e.getMessage());
            }
        }

        if (exception != null) {
            if (callback != null) {
                callback.done("10", exception);
            }
            return;
        }

        String baseURL = basicURL.getProtocol() + "://" + basicURL.getAuthority();
        // Uses the cached JSON adapter keyed by the base url and app id, so multipart calls to a
        // host share an adapter with any JSON call keyed the same way.
        RestAdapter restAdapter = getRestAdapter(baseURL, networkContext);
        MultipartTypedOutput formData = new MultipartTypedOutput();


        // Each extra parameter becomes a plain-text form part. These parts are added before the
        // file part, in the map's key-set iteration order.
        for (String extraKey : requestMetaData.getExtraParams().keySet()) {
            TypedString extraParamTypedString = new TypedString(requestMetaData.getExtraParams().get(extraKey));
            formData.addPart(extraKey, extraParamTypedString);
        }

        // The upload bytes are wrapped together with the metadata and the progress callback, and
        // the result becomes the part named by fileFieldName.
        QPByteArrayTypedOutput qoMultipartTypedOut = new QPByteArrayTypedOutput(requestMetaData, dataToUpload, progressCallback);
        formData.addPart(requestMetaData.fileFieldName, qoMultipartTypedOut);
        QPMultipartFormDataService dataService = restAdapter.create(QPMultipartFormDataService.class);
        dataService.qpMultipartFormDataSend(basicURL.getFile(), formData, buildQPMultipartRequestCallback(url, callback));
    }

    @Override
    public void multipartFormRequest(String url, NetworkContext networkContext, File dataToUpload, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback callback,
                                     NetworkProgressCallback progressCallback) {
        // Same validation as the byte-array overload, followed by URL parsing and then a
        // file-existence check, each step running only if the previous one passed.
        NetworkManagerException exception = checkMultipartFormUploadParameters(url, networkContext, requestMetaData);

        URL basicURL = null;
        if (exception == null) {
            try {
                basicURL = new URL(url);
            } catch (MalformedURLException e) {
                exception = new NetworkManagerException(e.getMessage());
            }
        }

        if (exception == null) {
            // File.exists works only on filesystem paths, so a file referred to by a content URI
            // fails this check.
            if (!dataToUpload.exists()) {
                exception = new NetworkManagerException(String.format("File not found at %s. Make sure the URL is not an Android content url. It must be a real path.", dataToUpload.getAbsolutePath()));
            }
        }

        if (exception != null) {
            if (callback != null) {
                callback.done("10", exception);
            }
            return;
        }

        String baseURL = basicURL.getProtocol() + "://" + basicURL.getAuthority();
        RestAdapter restAdapter = getRestAdapter(baseURL, networkContext);
        MultipartTypedOutput formData = new MultipartTypedOutput();

        for (String extraKey : requestMetaData.getExtraParams().keySet()) {
            TypedString extraParamTypedString = new TypedString(requestMetaData.getExtraParams().get(extraKey));
            formData.addPart(extraKey, extraParamTypedString);
        }

        // TypedFile sends the file contents with the mime type taken from the metadata.
        TypedFile mainContent = new TypedFile(requestMetaData.fileMimeType, dataToUpload);
        formData.addPart(requestMetaData.fileFieldName, mainContent);

        QPMultipartFormDataService dataService = restAdapter.create(QPMultipartFormDataService.class);
        dataService.qpMultipartFormDataSend(basicURL.getFile(), formData, buildQPMultipartRequestCallback(url, callback));

    }

    /**
     * Protected, so a subclass can override it to supply a different exception for failed
     * synchronous downloads.
     */
    protected NetworkManagerException getDownloadFileSynchronousNetworkException(String url) {
        return new NetworkManagerException(String.format("Encountered an error trying to download at %s", url));
    }

    private NetworkManagerException getRPCSynchronousCallNetworkException(String url) {
        NetworkManagerException responseException = new NetworkManagerException(
                String.format("Encountered an error trying to make an RPC call to %s", url));
        return responseException;
    }

    /**
     * Runs the url and app-id checks first; filePath is checked only if both pass, and
     * TextUtils.isEmpty rejects both null and "".
     */
    private NetworkManagerException checkDownloadFileRequestParameters(String url, NetworkContext networkContext, String filePath) {
        NetworkManagerException exception = checkBasicRequestParameters(url, networkContext);
        if (exception == null) {
            if (TextUtils.isEmpty(filePath)) {
                exception = new NetworkManagerException("FilePath must not be empty");
            }
        }
        return exception;
    }

    /**
     * Requires fileFieldName, fileName and fileMimeType to be non-empty, checked in that order
     * after the basic checks. The metadata object itself must be non-null.
     */
    private NetworkManagerException checkMultipartFormUploadParameters(String url, NetworkContext networkContext, NetworkManagerMultipartFormMetadata networkManagerMultipartFormMetadata) {
        NetworkManagerException exception = checkBasicRequestParameters(url, networkContext);
        if (exception == null) {
            if (TextUtils.isEmpty(networkManagerMultipartFormMetadata.fileFieldName)) {
                exception = new NetworkManagerException("Metadata file field must not be empty");
            } else if (TextUtils.isEmpty(networkManagerMultipartFormMetadata.fileName)) {
                exception = new NetworkManagerException("Metadata file name must not be empty");
            } else if (TextUtils.isEmpty(networkManagerMultipartFormMetadata.fileMimeType)) {
                exception = new NetworkManagerException("Metadata file mimetype must not be empty");
            }
        }
        return exception;
    }

    /**
     * After the basic checks, requires body.id and then body.method to be non-empty. The body
     * itself must be non-null.
     */
    private NetworkManagerException checkJsonRequestParameters(String url, NetworkContext networkContext, QPJsonRequestBody body) {
        NetworkManagerException exception = checkBasicRequestParameters(url, networkContext);
        if (exception == null) {
            if (TextUtils.isEmpty(body.id)) {
                exception = new NetworkManagerException("QPJsonRequestBody.id must not be empty");
            } else if (TextUtils.isEmpty(body.method)) {
                exception = new NetworkManagerException("QPJsonRequestBody.method must not be empty");
            }
        }
        return exception;
    }

    /**
     * Shared first stage of all validators, which checks the url before the app id. networkContext
     * must be non-null, because getAppId is called on it.
     */
    private NetworkManagerException checkBasicRequestParameters(String url, NetworkContext networkContext) {
        NetworkManagerException exception = null;
        if (TextUtils.isEmpty(url)) {
            exception = new NetworkManagerException("Url must not be empty");
        } else if (TextUtils.isEmpty(networkContext.getAppId())) {
            exception = new NetworkManagerException("NetworkContext.appKey must not be empty");
        }
        return exception;
    }

    /**
     * Asynchronous success path. When the envelope reports an error, the callback receives both
     * that exception and the exception's response data, so the caller can still inspect the result
     * payload.
     */
    private void onJSONRequestSuccess(NetworkCompletionCallback callback, QPJsonRequestBody body, String jsonString, Response response) {
        if (callback != null) {
            NetworkManagerException errorException = null;
            String jsonResponseData = null;

            try {
                networkLogger.logResponseOfRequest(response.getUrl(), body, jsonString);
                jsonResponseData = onJSONRequestSuccess(jsonString, response);
            } catch (NetworkManagerException e) {
                errorException = e;
                jsonResponseData = e.getResponseData();
            }

            callback.done(jsonResponseData, errorException);
        }
    }

    /**
     * Parses the raw body as an envelope and returns its result text, or throws when the body
     * can't be parsed or reports an error. For example, an error of "null" with a result of
     * {"isError":"Bad input"} throws NetworkManagerException("Bad input", result). The same error
     * with a result of {"ok":1} returns that result text.
     */
    private String onJSONRequestSuccess(String jsonString, Response response) throws NetworkManagerException {
        // A new Gson is built on every call, with the custom deserializer registered for the
        // envelope type.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(QPJsonRequestResponse.class, new QPJsonRequestResponseDeserializer())
                .create();

        QPJsonRequestResponse qpJsonResponse = null;
        try {
            qpJsonResponse = gson.fromJson(jsonString, QPJsonRequestResponse.class);
        } catch (Exception e) {
            QL.with(this).key(QL.LOG_KEY.RPC).e("Error in parsing the response with data " + jsonString, e);
        }

        // A null envelope covers both a parse exception caught above and input that Gson maps to
        // null, such as an empty string.
        if (qpJsonResponse == null) {
            throw new NetworkManagerException("Error in JSON response format.", null);
        }

        String error = qpJsonResponse.error;

        //A response may be successful but carry an "isError" entry within its result. Here we check this and throw a
        //NetworkManagerException so the client side handles it the same way as a regular error.
        try {
            // A result that is null or not a JSON object makes the JSONObject constructor throw.
            // That exception is swallowed below, so the envelope's own error value stands.
            JSONObject resultObj = new JSONObject(qpJsonResponse.result);
            if (resultObj.has("isError")) {
                error = resultObj.getString("isError");
            }
        } catch (Exception e) {
            // do nothing
        }

        // Both an empty error and the literal "null" count as success.
        if (!TextUtils.isEmpty(error) && !error.equals(NULL_STRING)) {
            throw new NetworkManagerException(error, qpJsonResponse.result);
        }

        return qpJsonResponse.result;
    }

    /**
     * Converts a RetrofitError into a NetworkManagerException and always passes "" as the data
     * argument.
     */
    private void onRequestFailure(NetworkCompletionCallback callback, RetrofitError error) {
        if (callback != null) {
            String errorMessage = error.getMessage();
            // Any message containing "exception", in any letter case, is replaced by the name of
            // the connection-error localization key.
            if (errorMessage != null && errorMessage.toLowerCase().contains("exception")) {
                errorMessage = L.ALERT_CONNECTION_ERROR_MESSAGE.name();
            } else if (errorMessage == null || errorMessage.equalsIgnoreCase(NULL_STRING)) {
                Response response = error.getResponse();
                errorMessage = response.getStatus() + ": " + response.getReason();
            }
            NetworkManagerException exception = new NetworkManagerException(errorMessage);
            callback.done("", exception);
        }
    }

    /**
     * Callback for asynchronous downloads. It logs the outcome under the given url and reports
     * either the saved file's absolute path or an error.
     */
    private Callback<File> buildQPFileRequestCallback(final String url, final NetworkCompletionCallback callback) {
        return new Callback<File>() {
            @Override
            public void failure(RetrofitError error) {
                String logMessage = logWeirdError(error);
                networkLogger.logResponseOfRequest(url, "download", error.getMessage() + " " + logMessage);
                onRequestFailure(callback, error);
            }

            @Override
            public void success(File downloadedFile, Response response) {
                networkLogger.logResponseOfRequest(url, "download", response);
                if (callback != null) {
                    if (downloadedFile == null) {
                        // A successful response that produced no file is still reported as an
                        // error, using the name of the generic error localization key.
                        callback.done(null, new NetworkManagerException(L.ALERT_ERROR_MESSAGE.name()));
                    } else {
                        callback.done(downloadedFile.getAbsolutePath(), null);
                    }
                }
            }
        };
    }

    /**
     * Callback for multipart uploads. On success, the raw response body is passed to the caller
     * without envelope parsing.
     */
    private Callback<String> buildQPMultipartRequestCallback(final String url, final NetworkCompletionCallback callback) {
        return new Callback<String>() {

            @Override
            public void success(String jsonString, Response response) {
                QL.with(this).key(QL.LOG_KEY.RPC).i("Data upload via Multipart success and complete. " + response.toString());
                networkLogger.logResponseOfRequest(url, "multipart upload", response);
                if (callback != null) {
                    callback.done(jsonString, null);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                QL.with(this).key(QL.LOG_KEY.RPC).e("Data upload via Multipart success and complete. " + retrofitError.getMessage());
                networkLogger.logResponseOfRequest(url, "multipart upload", retrofitError.getMessage());
                if (callback == null) {
                    return;
                }
                // If an HTTP response exists, the data argument is its status code as text, such
                // as "500", and the message is the reason phrase. Without a response, as on a
                // transport failure, the data is "30" and the message comes from Retrofit.
                if (retrofitError.getResponse() != null) {
                    callback.done("" + retrofitError.getResponse().getStatus(), new NetworkManagerException(retrofitError.getResponse().getReason()));
                } else {
                    callback.done("30", new NetworkManagerException(retrofitError.getMessage()));
                }
            }
        };
    }

    /**
     * Callback for asynchronous JSON calls. Only the request body is captured, so failures are
     * logged with an empty url.
     */
    private Callback<String> buildQPRequestCallback(final QPJsonRequestBody body, final NetworkCompletionCallback callback) {
        return new Callback<String>() {


            @Override
            public void failure(RetrofitError error) {
                String logMessage = logWeirdError(error);
                networkLogger.logResponseOfRequest("", "jsonRPC", error.getMessage() + " " + logMessage);
                onRequestFailure(callback, error);
            }

            @Override
            public void success(String jsonString, Response response) {
                onJSONRequestSuccess(callback, body, jsonString, response);
            }
        };
    }

    /**
     * Builds extra diagnostic text to append to failure logs. It names an SSL handshake failure,
     * or for an unknown host adds whether ActivityUtility.isOnline reports the device as online;
     * any other cause yields "".
     */
    private String logWeirdError(RetrofitError error) {
        String message = "";
        if (error != null) {
            Throwable cause = error.getCause();
            if (cause != null) {
                if (cause instanceof SSLHandshakeException) {
                    message += "- SSLHandShakeException";
                } else if (cause instanceof UnknownHostException) {
                    if (ActivityUtility.isOnline(null)) {
                        message += "- Device is online. ";
                    } else {
                        message += "- Device is offline";
                    }
                }

            }
        }

        return message;
    }

    /**
     * Uses Retrofit's default converter and default executors.
     */
    private RestAdapter buildRestAdapter(String url, NetworkContext networkContext) {
        return buildRestAdapter(url, networkContext, null);
    }

    /**
     * Uses Retrofit's default executors.
     */
    private RestAdapter buildRestAdapter(String url, NetworkContext networkContext, Converter converter) {
        return buildRestAdapter(url, networkContext, converter, null, null);
    }

    /**
     * Each adapter gets its own interceptor bound to networkContext, and logs request and response
     * headers to the Android log under the tag "Retrofit log".
     */
    private RestAdapter buildRestAdapter(final String baseURL, final NetworkContext networkContext, Converter converter, Executor httpExecutor, Executor callbackExecutor) {
        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder()
                .setEndpoint(baseURL)
                .setRequestInterceptor(createRequestInterceptor(networkContext))
                .setLog(new AndroidLog("Retrofit log"))
                .setLogLevel(RestAdapter.LogLevel.HEADERS);

        if (converter != null) {
            restAdapterBuilder.setConverter(converter);
        }

        // Custom executors are applied only when both are supplied; otherwise Retrofit's defaults
        // remain.
        if (httpExecutor != null && callbackExecutor != null) {
            restAdapterBuilder.setExecutors(httpExecutor, callbackExecutor);
        }

        if (restAdapterClient != null) {
            restAdapterBuilder.setClient(restAdapterClient);
        }
        RestAdapter restAdapter = restAdapterBuilder.build();

        return restAdapter;
    }

    /**
     * Builds a JSON-converter adapter and stores it under the same key that getRestAdapter looks
     * up.
     */
    private RestAdapter buildAndInsertRestAdapter(String url, NetworkContext networkContext) {
        RestAdapter restAdapter = buildRestAdapter(url, networkContext, new QPJsonConverter(new Gson()));
        restAdapters.put(computeUniqueKey(url, networkContext), restAdapter);
        return restAdapter;
    }

    /**
     * Returns the cached adapter for this url and app id, building and caching one on the first
     * request.
     */
    private RestAdapter getRestAdapter(String url, NetworkContext networkContext) {
        RestAdapter restAdapter;

        String uniqueKey = computeUniqueKey(url, networkContext);

        if (restAdapters.containsKey(uniqueKey)) {
            restAdapter = restAdapters.get(uniqueKey);
        } else {
            restAdapter = buildAndInsertRestAdapter(url, networkContext);
        }

        return restAdapter;
    }

    /**
     * Creates the proxy from the given adapter and stores it under the same key as that adapter.
     */
    private QPService buildAndInsertQPService(String url, NetworkContext networkContext, RestAdapter adapter) {
        QPService service = adapter.create(QPService.class);
        qpServices.put(computeUniqueKey(url, networkContext), service);
        return service;
    }

    /**
     * The adapter argument is used only when no proxy is cached yet for the key.
     */
    private QPService getQPService(String url, NetworkContext networkContext, RestAdapter adapter) {
        QPService service;

        String uniqueKey = computeUniqueKey(url, networkContext);

        if (qpServices.containsKey(uniqueKey)) {
            service = qpServices.get(uniqueKey);
        } else {
            service = buildAndInsertQPService(url, networkContext, adapter);
        }

        return service;
    }

    /**
     * The interceptor runs once per request, so the authorization header is recomputed from the
     * current app id every time.
     */
    private static RequestInterceptor createRequestInterceptor(final NetworkContext networkContext) {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // If header generation throws, neither Authorization nor Cache-Control is added,
                // because both are inside the try, but User-Agent is still added below.
                try {
                    request.addHeader("Authorization", QPNetworkHelper.getAuthenticationHeader(networkContext.getAppId(), "YOUR_API_SECRET"));
                    request.addHeader("Cache-Control", "max-age=0"); //Don't let the HTTP layer cache responses.
                } catch (Exception e) {
                    QL.tag(TAG).e("Auth header generation failed: " + e.getMessage());
                }
                request.addHeader("User-Agent", QPNetworkHelper.getUserAgent());
            }
        };
    }

    private static String computeUniqueKey(String url, NetworkContext networkContext) {
        return url + networkContext.getAppId();
    }

    /**
     * Both methods POST the request body to the root of the adapter's endpoint. For JSON calls,
     * that endpoint is the full url passed to getRestAdapter.
     */
    interface QPService {
        @POST("/")
        String qpJsonRequestSynchronous(@Body QPJsonRequestBody body);

        @POST("/")
        void qpJsonRequest(@Body QPJsonRequestBody body, Callback<String> response);
    }

    /**
     * GET by encoded path relative to the base endpoint. The asynchronous form is the one used by
     * downloadFileAtUrl.
     */
    interface QPFileDownloadGETService {
        @GET("/{urlFile}")
        File qpFileDownloadSynchronous(@EncodedPath("urlFile") String urlPathOfFile);

        @GET("/{urlFile}")
        void qpFileDownload(@EncodedPath("urlFile") String urlPathOfFile, Callback<File> fileFoundCallback);
    }

    /**
     * POST by encoded path. The synchronous form is the one used by downloadFileAtUrlSynchronous.
     */
    interface QPFileDownloadPOSTService {
        @POST("/{urlFile}")
        File qpFileDownloadSynchronous(@EncodedPath("urlFile") String urlPathOfFile);

        @POST("/{urlFile}")
        void qpFileDownload(@EncodedPath("urlFile") String urlPathOfFile, Callback<File> fileFoundCallback);
    }

    /**
     * POSTs the multipart form to the encoded upload path and delivers the raw response body as a
     * String.
     */
    interface QPMultipartFormDataService {
        @POST("/{uploadPath}")
        void qpMultipartFormDataSend(@EncodedPath("uploadPath") String urlOfFile,
                                     @Body MultipartTypedOutput formData, Callback<String> requestCallback);
    }

}
