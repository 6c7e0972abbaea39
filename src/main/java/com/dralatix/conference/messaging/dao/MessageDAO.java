/*
 * Defines the data access contract for conference messages, adding to the base DAO folder-aware
 * loading and cursor queries. Implementations build messages from stored rows or from JSON tagged
 * with a folder, list a folder's messages for an attendee, count unread ones, and filter a folder
 * by sender, recipient, subject or body text.
 */
package com.dralatix.conference.messaging.dao;

import android.database.Cursor;

import com.dralatix.conference.messaging.model.QPMessage;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONObject;

public abstract class MessageDAO extends QPBaseDAO<QPMessage> {

    public MessageDAO(QPContext mDbContext, QPLocaleAccessor mQpLocaleAccessor) {
        super(mDbContext, mQpLocaleAccessor);
    }

    /**
     * Loads the stored message with this id in the given folder.
     */
    public abstract QPMessage init(String objectId, String folderType);

    /**
     * Builds an in-memory message from JSON and tags it with the given folder.
     */
    public abstract QPMessage init(JSONObject messageJSONObject, String folderType) throws Exception;

    public abstract Cursor getMessagesFrom(String folderType, String attendeeId);

    /**
     * Returns a count rather than a cursor, so callers need not close anything.
     */
    public abstract int getNumberOfUnreadMessages(String attendeeId);

    /**
     * Each filter variant limits results to one folder and matches the given text against one
     * field.
     */
    public abstract Cursor getMessagesListFilterBySenderName(String folderType, String senderStr);

    public abstract Cursor getMessagesListFilterByRecipientName(String folderType, String recipientStr);

    public abstract Cursor getMessagesListFilterBySubject(String folderType, String subjectStr);

    public abstract Cursor getMessagesListFilterByBody(String folderType, String bodyStr);
	
}
