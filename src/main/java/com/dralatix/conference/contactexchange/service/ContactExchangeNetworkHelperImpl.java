package com.dralatix.conference.contactexchange.service;

import com.dralatix.conference.contactexchange.QPContactExchangeComponent;
import com.dralatix.conference.contactexchange.dao.MyContactExchangeDAO;
import com.dralatix.conference.contactexchange.model.QPMyContactExchange;
import com.dralatix.conference.core.user.QPUserManagerInterface;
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

/**
 * Sends JSON-RPC calls for contact exchange and stores fetched exchanges locally. networkManager
 * must be injected before any call.
 */
public class ContactExchangeNetworkHelperImpl implements
        ContactExchangeNetworkHelper {

    /**
     * Each method name pairs with a fixed request id. The name also selects the RPC URL.
     */
    private final static String GET_MY_EXCHANGED_CONTACTS_RPC_METHOD_NAME = "getContacts";
    private final static String GET_MY_EXCHANGED_CONTACTS_RPC_METHOD_ID = "133";
    private final static String GENERATE_EXCHANGE_CONTACT_RPC_METHOD_NAME = "contactGenerate";
    private final static String GENERATE_EXCHANGE_CONTACT_RPC_METHOD_ID = "134";
    private final static String EDIT_MY_EXCHANGED_CONTACT_NOTE_RPC_METHOD_NAME = "editContactNote";
    private final static String EDIT_MY_EXCHANGED_CONTACT_NOTE_RPC_METHOD_ID = "135";
    
    @Inject NetworkManagerInterface networkManager;
    private QPQuickEvent mQPQuickEvent;
    private QPUserManagerInterface mUserManager;
    
    
    public ContactExchangeNetworkHelperImpl(QPQuickEvent qpQuickEvent){
        this.mQPQuickEvent = qpQuickEvent;
        this.mUserManager = qpQuickEvent.getQPUserManager();
    }
    
    @Override
    public void getMyExchangedContacts(QMCallback<Boolean> callback) {
        NetworkCompletionCallback networkCallback = getMyContactExchangedContactsCallback(callback);
        String getMyExchangedContactsUrl = mQPQuickEvent.getRPCUrl(GET_MY_EXCHANGED_CONTACTS_RPC_METHOD_NAME);
        QPJsonRequestBody json = new QPJsonRequestBody();
        json.method = GET_MY_EXCHANGED_CONTACTS_RPC_METHOD_NAME;
        json.id = GET_MY_EXCHANGED_CONTACTS_RPC_METHOD_ID;
        json.params = new ArrayList<>();
        // Params are positional: token, attendee id, then locale.
        json.params.add(mUserManager.getUserAuthenticationToken());
        json.params.add(mUserManager.getUserAttendeeId());
        json.params.add(mQPQuickEvent.getQPEventLocaleManager().getSelectedLocale());
        networkManager.callRPCMethodName(getMyExchangedContactsUrl, getCurrentContext(), json, null, networkCallback);
    }

    @Override
    public void exchangeContact(final QMCallback<String> callback, String code,
            String note) {
        NetworkCompletionCallback networkCallback = getGenerateExchangeCallback(callback);
        String generateExchangeUrl = mQPQuickEvent.getRPCUrl(GENERATE_EXCHANGE_CONTACT_RPC_METHOD_NAME);
        QPJsonRequestBody json = new QPJsonRequestBody();
        json.method = GENERATE_EXCHANGE_CONTACT_RPC_METHOD_NAME;
        json.id = GENERATE_EXCHANGE_CONTACT_RPC_METHOD_ID;
        json.params = new ArrayList<>();
        json.params.add(mUserManager.getUserAuthenticationToken());
        json.params.add(mUserManager.getUserAttendeeId());
        // Params are positional: token, attendee id, code, note, locale.
        json.params.add(code);
        json.params.add(note);
        json.params.add(mQPQuickEvent.getQPEventLocaleManager().getSelectedLocale());
        networkManager.callRPCMethodName(generateExchangeUrl, getCurrentContext(), json, null, networkCallback);
    }

    @Override
    public void editMyExchangedContactNote(final QMCallback<Boolean> callback,
            String contactId, String note) {
        NetworkCompletionCallback networkCallback = getEditExchangeNoteCallback(callback);
        String editExchangeNoteUrl = mQPQuickEvent.getRPCUrl(EDIT_MY_EXCHANGED_CONTACT_NOTE_RPC_METHOD_NAME);
        QPJsonRequestBody json = new QPJsonRequestBody();
        json.method = EDIT_MY_EXCHANGED_CONTACT_NOTE_RPC_METHOD_NAME;
        json.id = EDIT_MY_EXCHANGED_CONTACT_NOTE_RPC_METHOD_ID;
        json.params = new ArrayList<>();
        json.params.add(mUserManager.getUserAuthenticationToken());
        json.params.add(mUserManager.getUserAttendeeId());
        // contactId goes between the attendee id and the note.
        json.params.add(contactId);
        json.params.add(note);
        json.params.add(mQPQuickEvent.getQPEventLocaleManager().getSelectedLocale());
        networkManager.callRPCMethodName(editExchangeNoteUrl, getCurrentContext(), json, null, networkCallback);
    }
    
    protected NetworkContext getCurrentContext(){
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPQuickEvent.getAppId());
        currentContext.attendeeId = mUserManager.getUserAttendeeId();
        // Requests use an empty callback key and are not marked for caching.
        currentContext.callbackKey = "";
        currentContext.cacheRequired = false;
        return currentContext;
    }
    
    protected NetworkCompletionCallback getMyContactExchangedContactsCallback(QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {

            @Override
            public void done(String response,
                    NetworkManagerException ne) {
                // A network error reports false with the exception. With a null callback the
                // result is dropped.
                if (ne != null) {
                    if(callback != null){
                        callback.done(false, ne);
                    } 
                } else {
                    JSONException potentialJSONException = null;
                    try {
                        JSONObject jsonResponse = getJsonObject(response);
                        // A response without a Contacts key still counts as success, with nothing
                        // stored.
                        if (jsonResponse.has("Contacts")) {
                            parseContactExchangeContacts(jsonResponse);
                        }
                    } catch (JSONException e) {
                        potentialJSONException = e;
                        QL.with(this)
                                .e("Error parsing success response for Contact Exchange ",
                                        e);
                    }
                    if(callback != null){
                        // Success means only that parsing completed. A failed save inside the loop
                        // is logged and does not change it.
                        callback.done(potentialJSONException == null, potentialJSONException);
                    } 
                }
            }

            
        };
    }
    
    protected NetworkCompletionCallback getGenerateExchangeCallback(QMCallback<String> callback){
        return new NetworkCompletionCallback() {

            @Override
            public void done(String response,
                    NetworkManagerException ne) {
                // On failure the raw response is passed on together with the error.
                if (ne != null) {
                    if(callback != null){
                        callback.done(response, ne);
                    }
                } else {
                    // Stays empty when there is no attendee or parsing fails. The callback then
                    // gets an empty name and a null error.
                    String attendeeFullName = "";
                    try {
                        JSONObject jsonResponse = getJsonObject(response);
                        if (jsonResponse.has("attendee")) {
                            JSONObject jsonObject = jsonResponse.getJSONObject("attendee");
                            // For example, firstName "Ana" and lastName "Ruiz" give "Ana Ruiz".
                            attendeeFullName = jsonObject.getString("firstName") + " " + jsonObject.getString("lastName");
                        }
                    } catch (JSONException e) {
                        QL.with(this)
                                .e("Error parsing response for Exchanged Contact ",
                                        e);
                    }
                    if(callback != null){
                        callback.done(attendeeFullName, ne);
                    }
                }
            }

          
        };
    }
    
    protected NetworkCompletionCallback getEditExchangeNoteCallback(QMCallback<Boolean> callback){
        return new NetworkCompletionCallback() {

            @Override
            public void done(String response,
                    NetworkManagerException ne) {
                if(callback != null){
                    // No body is parsed. Success only means there was no network error.
                    callback.done(ne == null, ne);
                }
                
            }

           
        };
    }
    
    
    
    /**
     * Upserts each server contact by requesteeIdentifier and requesterIdentifier. New rows take
     * every field, while existing rows get only the note and active flag. A malformed element
     * throws and ends the loop, and earlier entries stay saved.
     */
    protected void parseContactExchangeContacts(JSONObject response)
            throws JSONException {
        // The contact-exchange component must be registered under its component name.
        QPContactExchangeComponent contactExchangeComponent = (QPContactExchangeComponent) mQPQuickEvent
                .getQPComponentsByName().get(
                        QPContactExchangeComponent.getComponentName());
        MyContactExchangeDAO myContactExchangeDAO = contactExchangeComponent
                .getMyContactExchangeDAO();

        JSONArray contactExchangeArray = response.getJSONArray("Contacts");
        for (int i = 0; i < contactExchangeArray.length(); i++) {
            JSONObject contactExchangeObject = contactExchangeArray
                    .getJSONObject(i);
            String attendeeObjectId = contactExchangeObject
                    .getString("requesteeIdentifier");
            String requesterAttendeeId = contactExchangeObject
                    .getString("requesterIdentifier");

            QPMyContactExchange entry = myContactExchangeDAO.init(
                    attendeeObjectId, requesterAttendeeId);
            if (!entry.exists()) {
                entry.insertJSONObject(contactExchangeObject);
            } else {
                entry.setNote(contactExchangeObject.getString("note"));
                entry.setIsActive(contactExchangeObject
                        .getString("qmActive").equalsIgnoreCase("1"));
               
            }
            
            // Save errors are logged per entry so the rest of the list still syncs.
            try{
                entry.save();
            }catch(Exception e){
                QL.with(this).e("Error saving MyContactExchange " + entry.toString());
            }
            
        }
    }
    
    /**
     * Replaces the event used for URLs, the app id and the locale. The user manager taken from the
     * previous event is kept.
     */
    public void setQPSnapEvent(QPQuickEvent qpSnapEvent){
        mQPQuickEvent = qpSnapEvent;
    }
    
    public void setUserManager(QPUserManagerInterface userManager){
        mUserManager = userManager;
    }
    
    /**
     * Throws JSONException when the response is not a JSON object.
     */
    protected JSONObject getJsonObject(String response) throws JSONException{
        return new JSONObject(response);
    }

}
