/*
 * Sends the three lead-generation JSON-RPC requests and interprets their replies. Each request
 * method builds a QPJsonRequestBody with a method name, an id and positional params that begin
 * with the user's token and attendee id and end with the selected locale. It sends the body
 * through the injected networkManager with a fresh NetworkContext. The matching get...Callback
 * factory turns the reply into a QMCallback result. For getLeads, the reply is also written to the
 * local MyLeadGenerations table through the lead-generation component's DAO, so networkManager
 * must be injected before any call.
 */
package com.dralatix.conference.leadgeneration.service;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.leadgeneration.QPLeadGenerationComponent;
import com.dralatix.conference.leadgeneration.dao.MyLeadGenerationDAO;
import com.dralatix.conference.leadgeneration.model.QPMyLeadGeneration;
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

public class LeadGenerationNetworkHelperImpl implements LeadGenerationNetworkHelper {

    /**
     * Each RPC sends its method name, which also picks the URL through getRPCUrl, together with
     * the matching id string defined below.
     */
    private static final String GET_MY_LEAD_GEN_RPC_METHOD_NAME = "getLeads";
    private static final String GENERATE_LEAD_RPC_METHOD_NAME = "leadGenerate";
    private static final String EDIT_MY_LEAD_GEN_NOTE_RPC_METHOD_NAME = "editLeadNote";

    private static final String GET_MY_LEAD_GEN_RPC_METHOD_ID = "143";
    private static final String GENERATE_LEAD_RPC_METHOD_ID = "144";
    private static final String EDIT_MY_LEAD_GEN_NOTE_RPC_METHOD_ID = "145";
    
    /**
     * Assigned by LeadGenerationNetworkHelperImpl$$InjectAdapter; it stays null until injection
     * runs.
     */
    @Inject NetworkManagerInterface networkManager;

    private QPQuickEvent mQPQuickEvent;
    private QPUserManagerInterface mUserManager;

    /**
     * Only the user manager is kept here; the token and attendee id are read from it again on
     * every request.
     */
    public LeadGenerationNetworkHelperImpl(QPQuickEvent event){
        mQPQuickEvent = event;
        mUserManager = event.getQPUserManager();
    }

    @Override
    public void getMyLeadGenerationContacts(QMCallback<Boolean> callback) {

        NetworkCompletionCallback completionCallback = getMyLeadGenerationContactsCallback(callback);
        String rpcUrl = mQPQuickEvent.getRPCUrl(GET_MY_LEAD_GEN_RPC_METHOD_NAME);
        QPJsonRequestBody postBody = new QPJsonRequestBody();
        postBody.method = GET_MY_LEAD_GEN_RPC_METHOD_NAME;
        postBody.id = GET_MY_LEAD_GEN_RPC_METHOD_ID;
        // Params in order: token, attendee id, selected locale.
        postBody.params = new ArrayList<>();
        postBody.params.add(mUserManager.getUserAuthenticationToken());
        postBody.params.add(mUserManager.getUserAttendeeId());
        postBody.params.add(mQPQuickEvent.getQPEventLocaleManager().getSelectedLocale());
        networkManager.callRPCMethodName(rpcUrl, getCurrentContext(), postBody, null, completionCallback);
    }

    @Override
    public void generateLeadContact(QMCallback<String> callback, String code, String note) {

        NetworkCompletionCallback completionCallback = getGenerateLeadCallback(callback);
        String rpcUrl = mQPQuickEvent.getRPCUrl(GENERATE_LEAD_RPC_METHOD_NAME);
        QPJsonRequestBody postBody = new QPJsonRequestBody();
        postBody.method = GENERATE_LEAD_RPC_METHOD_NAME;
        postBody.id = GENERATE_LEAD_RPC_METHOD_ID;
        // Params in order: token, attendee id, code, note, selected locale.
        postBody.params = new ArrayList<>();
        postBody.params.add(mUserManager.getUserAuthenticationToken());
        postBody.params.add(mUserManager.getUserAttendeeId());
        postBody.params.add(code);
        postBody.params.add(note);
        postBody.params.add(mQPQuickEvent.getQPEventLocaleManager().getSelectedLocale());
        networkManager.callRPCMethodName(rpcUrl, getCurrentContext(), postBody, null, completionCallback);
    }

    @Override
    public void editMyLeadContactNote(QMCallback<Boolean> callback, String leadId, String note) {
        NetworkCompletionCallback completionCallback = getEditLeadNoteCallback(callback);
        String rpcUrl = mQPQuickEvent.getRPCUrl(EDIT_MY_LEAD_GEN_NOTE_RPC_METHOD_NAME);
        QPJsonRequestBody postBody = new QPJsonRequestBody();
        postBody.method = EDIT_MY_LEAD_GEN_NOTE_RPC_METHOD_NAME;
        postBody.id = EDIT_MY_LEAD_GEN_NOTE_RPC_METHOD_ID;
        // Params in order: token, attendee id, lead id, note, selected locale.
        postBody.params = new ArrayList<>();
        postBody.params.add(mUserManager.getUserAuthenticationToken());
        postBody.params.add(mUserManager.getUserAttendeeId());
        postBody.params.add(leadId);
        postBody.params.add(note);
        postBody.params.add(mQPQuickEvent.getQPEventLocaleManager().getSelectedLocale());
        networkManager.callRPCMethodName(rpcUrl, getCurrentContext(), postBody, null, completionCallback);
    }

    /**
     * Builds a fresh context for each request, carrying the app id and current attendee id, an
     * empty callback key and caching turned off.
     */
    protected NetworkContext getCurrentContext() {
        NetworkContext networkContext = new NetworkContext();
        networkContext.setAppId(mQPQuickEvent.getAppId());
        networkContext.attendeeId = mUserManager.getUserAttendeeId();
        networkContext.callbackKey = "";
        networkContext.cacheRequired = false;
        return networkContext;
    }

    /**
     * On a network exception the callback gets false and that exception. Otherwise any Leads array
     * is stored locally and the callback gets true, or false with the JSONException if parsing
     * fails. A reply with no Leads key still reports true with nothing stored.
     */
    public NetworkCompletionCallback getMyLeadGenerationContactsCallback(final QMCallback<Boolean> callback) {

        NetworkCompletionCallback leadGenerationContactsCallback = new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException exception) {
                if (exception != null) {
                    if (callback != null) {
                        callback.done(false, exception);
                    }
                } else {
                    JSONException potentialJSONException = null;
                    try {
                        JSONObject jsonObject = getJsonObject(result);
                        if (jsonObject.has("Leads")) {
                            // A JSONException partway through the array leaves the leads already
                            // saved in place and skips the rest.
                            parseLeadGenerationContacts(jsonObject);
                        }
                    } catch (JSONException e) {
                        potentialJSONException = e;
                        QL.with(this).e("Error parsing success response for Lead Generation ", e);
                    }
                    if (callback != null) {
                        callback.done(potentialJSONException == null, potentialJSONException);
                    }
                }
            }
        };
        return leadGenerationContactsCallback;
    }

    /**
     * On failure the raw result and the exception are passed through unchanged. On success the
     * callback gets firstName, a space and lastName from the attendee object; for example,
     * firstName X and lastName Y give "X Y".
     */
    public NetworkCompletionCallback getGenerateLeadCallback(final QMCallback<String> callback) {

        NetworkCompletionCallback generateLeadCallback = new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException exception) {
                if (exception != null) {
                    if (callback != null) {
                        callback.done(result, exception);
                    }
                } else {
                    String attendeeName = "";
                    try {

                        JSONObject jsonObject = getJsonObject(result);
                        if (jsonObject.has("attendee")) {
                            JSONObject attendee = jsonObject.getJSONObject("attendee");
                            attendeeName = attendee.getString("firstName") + " " + attendee.getString("lastName");
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged, so the caller then receives an empty name
                        // with a null exception, the same as for a reply without an attendee key.
                        QL.with(this).e("Error parsing response for Generated Lead Contact ", e);
                    }
                    if (callback != null) {
                        callback.done(attendeeName, exception);
                    }
                }
            }
        };
        return generateLeadCallback;
    }

    public NetworkCompletionCallback getEditLeadNoteCallback(final QMCallback<Boolean> callback) {

        NetworkCompletionCallback editLeadNoteCallback = new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException exception) {
                // The reply body is ignored; success means only that the network layer reported no
                // exception.
                if (callback != null) {
                    callback.done(exception == null, exception);
                }
            }
        };
        return editLeadNoteCallback;
    }

    protected void parseLeadGenerationContacts(final JSONObject jsonObject) throws JSONException {
        // The DAO comes from the lead-generation component that is registered on the event under
        // its component name.
        QPLeadGenerationComponent component = (QPLeadGenerationComponent) mQPQuickEvent.getQPComponentsByName().get(QPLeadGenerationComponent.getComponentName());
        MyLeadGenerationDAO myLeadGenerationDAO = component.getMyLeadGenerationDAO();
        JSONArray jsonArray = jsonObject.getJSONArray("Leads");

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject leadGenJsonObject = jsonArray.getJSONObject(i);
            String objectId = leadGenJsonObject.getString("requesteeIdentifier");
            String attendeeId = leadGenJsonObject.getString("requesterIdentifier");

            // Looks up any saved row for the requestee/requester pair, so a repeated download
            // updates that lead instead of adding a second row.
            QPMyLeadGeneration leadGeneration = myLeadGenerationDAO.init(objectId, attendeeId);
            // A new lead takes every field from the JSON; an existing lead keeps its ids and
            // refreshes only the note and the active flag.
            if (!leadGeneration.exists()) {
                leadGeneration.insertJSONObject(leadGenJsonObject);
            } else {
                leadGeneration.setNote(leadGenJsonObject.getString(QPMyLeadGeneration.Note));
                leadGeneration.setIsActive(leadGenJsonObject.getString("qmActive").equalsIgnoreCase("1"));
            }
            try {
                // A failed save is logged and the loop continues, so one bad record neither stops
                // the others nor fails the callback.
                leadGeneration.save();
            } catch (Exception e) {
                QL.with(this).e("Error saving MyLeadGeneration " + leadGeneration.toString());
            }
        }
    }

    /**
     * Throws JSONException when the result cannot be parsed as a JSON object; both parsing
     * callbacks catch it.
     */
    protected JSONObject getJsonObject(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        return jsonObject;
    }
}
