/*
 * Declares the contact-exchange network calls: fetch the user's exchanged contacts, exchange a
 * contact by code with a note, and edit an exchanged contact's note, each reporting through a
 * QMCallback.
 */
package com.dralatix.conference.contactexchange.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface ContactExchangeNetworkHelper {
    
    void getMyExchangedContacts(QMCallback<Boolean> callback);
    
    void exchangeContact(QMCallback<String> callback, String code, String note);
    
    void editMyExchangedContactNote(QMCallback<Boolean> callback, String contactId, String note);
    
   

}
