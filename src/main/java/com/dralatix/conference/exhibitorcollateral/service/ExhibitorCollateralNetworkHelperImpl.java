/*
 * Sends the two exhibitor-collateral JSON-RPC calls: one fetches the attendee's already unlocked
 * documents and the other unlocks documents with a PIN. Each returned document is stored through
 * the scanned-document DAO. Both request methods build the same shape: an RPC URL from the event,
 * a NetworkContext carrying the app and attendee ids, and a params list that starts with the auth
 * token and attendee id. The matching callback factory parses the response, inserts each JSON
 * element, and reports a Boolean plus any network or parse exception to the caller's QMCallback.
 */
package com.dralatix.conference.exhibitorcollateral.service;

import android.content.Context;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.exhibitorcollateral.dao.MyScannedExhibitorDocumentDAO;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorCollateralNetworkHelperImpl implements ExhibitorCollateralNetworkHelper {

    /**
     * Event configuration that supplies RPC URLs, the app id, the user manager and the locale; the
     * callbacks read the attendee id from it again when the response arrives.
     */
    private QPQuickEvent mQPSnapEvent;

    @Inject
    NetworkManagerInterface networkManager;

    private final MyScannedExhibitorDocumentDAO mScannedDocumentDAO;

    /**
     * RPC method names, used both to build the URL and as the request body's method field.
     */
    static final String GET_UNLOCKED_DOCUMENTS = "getUnlockedDocuments";

    static final String UNLOCK_DOCUMENTS = "documentUnlock";

    /**
     * Request ids, sent as strings in the id field, for example "400".
     */
    static final int GET_UNLOCKED_DOCUMENTS_id = 400;

    static final int UNLOCK_DOCUMENTS_id = 402;

    /**
     * Both arguments come from the caller; networkManager is filled in separately by injection and
     * must be set before either request method runs.
     */
    public ExhibitorCollateralNetworkHelperImpl(QPQuickEvent qpSnapEvent, MyScannedExhibitorDocumentDAO scannedDocumentDAO) {
        mQPSnapEvent = qpSnapEvent;
        mScannedDocumentDAO = scannedDocumentDAO;
    }

    @Override
    public void getUnlockedDocuments(Context context, final  QMCallback<Boolean> callback) {

        // Created first so the completion handler is bound to this caller's callback.
        final NetworkCompletionCallback networkCompletionCallback =  getGetUnlockedDocumentsCallback(callback);

        final String url = mQPSnapEvent.getRPCUrl(GET_UNLOCKED_DOCUMENTS);

        final NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        QPUserManagerInterface userManager = mQPSnapEvent.getQPUserManager();
        // The attendee id is set both on the context and again in the params list.
        currentContext.attendeeId = userManager.getUserAttendeeId();
        currentContext.callbackKey = "";
        currentContext.cacheRequired = false;


        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        // Positional params in this order: auth token, attendee id, selected locale.
        // unlockDocuments places the PIN before the locale.
        requestBody.method = GET_UNLOCKED_DOCUMENTS;
        requestBody.id = String.valueOf(GET_UNLOCKED_DOCUMENTS_id);
        requestBody.params = new ArrayList<>();
        requestBody.params.add(userManager.getUserAuthenticationToken());
        requestBody.params.add(userManager.getUserAttendeeId());
        requestBody.params.add(mQPSnapEvent.getQPEventLocaleManager().getSelectedLocale());

        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback);
    }

    @Override
    public void unlockDocuments(Context context, String pinCode, final QMCallback<Boolean> callback) {

        final NetworkCompletionCallback networkCompletionCallback =  getUnlockDocumentsCallback(callback);

        final String url = mQPSnapEvent.getRPCUrl(UNLOCK_DOCUMENTS);

        final NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        final QPUserManagerInterface qpUserManager = mQPSnapEvent.getQPUserManager();
        currentContext.attendeeId = qpUserManager.getUserAttendeeId();
        currentContext.callbackKey = "";
        // Unlock requests set cacheRequired to true, unlike the fetch request.
        currentContext.cacheRequired = true;

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = UNLOCK_DOCUMENTS;
        requestBody.id = String.valueOf(UNLOCK_DOCUMENTS_id);
        requestBody.params = new ArrayList<>();
        requestBody.params.add(qpUserManager.getUserAuthenticationToken());
        requestBody.params.add(qpUserManager.getUserAttendeeId());
        // The PIN goes third, between the attendee id and the locale.
        requestBody.params.add(pinCode);
        requestBody.params.add(mQPSnapEvent.getQPEventLocaleManager().getSelectedLocale());

        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback);

    }

    protected NetworkCompletionCallback getGetUnlockedDocumentsCallback(final  QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkManagerException) {
                // isNew stays false on any failure, so callers see false together with the
                // exception.
                boolean isNew = false;
                JSONException potentialJsonException = null;
                // A transport error skips parsing entirely and is passed straight through to the
                // callback.
                if (networkManagerException != null) {
                    if(callback != null){
                        callback.done(isNew, networkManagerException);
                    }
                    return;

                }
                try{
                    // The attendee id is read at completion time and stamped on every inserted
                    // row.
                    String attendeeId = mQPSnapEvent.getQPUserManager().getUserAttendeeId();

                    JSONArray jsonArray = getJSONObject(result).getJSONArray("UnlockedDocuments");
                    for(int i = 0; i < jsonArray.length(); i++){
                     mScannedDocumentDAO.insertScannedDocumentFromJSON(jsonArray.getJSONObject(i),attendeeId);
                    }

                    // Set once the whole array has been processed, even if it is empty, so true
                    // here means the fetch parsed rather than that anything changed; the DAO's
                    // return value is ignored.
                    isNew = true;
                }catch(JSONException ex){
                    // A parse failure partway through leaves the earlier inserts in place while
                    // isNew stays false.
                    potentialJsonException = ex;
                    QL.with(this).e("Error in parsing success response for exhibitors collateral - getUnlockedDocuments ",ex);
                }
                if(callback != null){
                    callback.done(isNew,potentialJsonException);
                }
            }

        };
    }


   /**
    * Same flow as the fetch callback, but it reads the "documents" array and reports whether any
    * insert returned true.
    */
   protected  NetworkCompletionCallback getUnlockDocumentsCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkManagerException) {
                boolean isNew = false;
                JSONException potentialJsonException = null;
                if (networkManagerException != null) {
                    if(callback != null){
                      callback.done(isNew, networkManagerException);
                    }
                   return;

                }
                try{

                    String attendeeId = mQPSnapEvent.getQPUserManager().getUserAttendeeId();

                    JSONArray jsonArray = getJSONObject(result).getJSONArray("documents");
                    for(int i = 0; i < jsonArray.length(); i++){
                      // The non-short-circuit OR keeps inserting every document after one returns
                      // true; for example, results false, true, false give isNew true.
                      isNew |= mScannedDocumentDAO.insertScannedDocumentFromJSON(jsonArray.getJSONObject(i),attendeeId);
                    }
                }catch(JSONException ex){
                    potentialJsonException = ex;
                    // If parsing fails after some inserts returned true, the callback receives
                    // true together with the exception.
                    QL.with(this).e("Error in parsing success response for exhibitors collateral - UnlockDocuments ",ex);
                }
                if(callback != null){
                    callback.done(isNew, potentialJsonException);
                }

            }
        };
    }

    /**
     * Parses the whole response as a JSON object. A top-level array or malformed text throws
     * JSONException, which both callbacks catch and pass to the caller.
     */
    public JSONObject getJSONObject(String result) throws JSONException {
        return new JSONObject(result);
    }

}
