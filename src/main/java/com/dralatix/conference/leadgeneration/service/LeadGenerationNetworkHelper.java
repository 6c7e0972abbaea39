package com.dralatix.conference.leadgeneration.service;

import com.dralatix.quickstart.configuration.QMCallback;

/**
 * Service that helps interact with the network for information pertaining to Lead Generation
 *
 */
public interface LeadGenerationNetworkHelper {

    /**
     * The callback gets true once the fetched leads have been stored locally.
     */
    void getMyLeadGenerationContacts(QMCallback<Boolean> callback);

    /**
     * On success, the callback receives the matched attendee's name.
     */
    void generateLeadContact(QMCallback<String> callback, String code, String note);

    void editMyLeadContactNote(QMCallback<Boolean> callback, String leadGenLogId, String note);
}
