/*
 * A contract for network work in three groups: RPC calls, file downloads and multipart uploads.
 * Every group has asynchronous methods that report results through NetworkCompletionCallback. RPC
 * calls and downloads also have synchronous forms, which return a result or throw
 * NetworkManagerException. Multipart uploads are only asynchronous. NetworkManagerCachingRetrofit
 * implements this contract by delegating to another implementation when the device is online.
 */
package com.dralatix.core.networking;

import com.dralatix.core.networking.retrofit.QPJsonRequestBody;

import java.io.File;
import java.util.List;

/**
 * The caching implementation builds its offline cache entry from the request body's params, not
 * from paramsAsArray.
 */
public interface NetworkManagerInterface {

    //**************************************
    // Network call RPC Method Interactions
    //**************************************

    //Async
    void callRPCMethodName(String urlString, NetworkContext networkContext, QPJsonRequestBody jsonRequestBody, List<String> paramsAsArray, NetworkCompletionCallback completionCallback);
    /**
     * Adds a progress callback; in the caching wrapper, this callback is used only when the call
     * goes online.
     */
    void callRPCMethodName(String urlString, NetworkContext networkContext, QPJsonRequestBody jsonRequestBody, List<String> paramsAsArray, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback);

    //Sync
    String callRPCMethodNameSynchronous(String urlString, NetworkContext networkContext, QPJsonRequestBody jsonRequestBody, List<String> paramsAsArray) throws NetworkManagerException;
    /**
     * Returns the response string directly; failures, including offline ones in the caching
     * wrapper, arrive as a thrown NetworkManagerException.
     */
    String callRPCMethodNameSynchronous(String urlString, NetworkContext networkContext, QPJsonRequestBody jsonRequestBody, List<String> paramsAsArray, NetworkProgressCallback progressCallback) throws NetworkManagerException;

    //************************************
    // Network call downloadFileAtUrl
    //************************************

    //Async
    void downloadFileAtUrl (String urlString, String destinationFilePath, NetworkContext networkContext, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback);

    //Sync
    void downloadFileAtUrlSynchronous(String urlString, String destinationFilePath, NetworkContext networkContext, NetworkProgressCallback progressCallback) throws NetworkManagerException;

    //************************************
    // Network call multipartFormRequest
    //************************************

    //Async
    void multipartFormRequest (String urlString, NetworkContext networkContext, File fileToUpload, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback);
    /**
     * Takes in-memory content instead of a File; otherwise it has the same contract as the File
     * overload.
     */
    void multipartFormRequest (String urlString, NetworkContext networkContext, byte[] fileAsBytes, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback);

}
