/*
 * Represents one stored message record on top of QPObject, whose data mapper holds the field
 * values keyed by column name. Every getter and setter reads or writes one key through
 * getDataMapper(), so a value set here exists only in the mapper until the inherited save() is
 * called. The constructors only forward their arguments to QPObject, which builds the object from
 * a cursor row, an id or an existing mapper. MessagingNetworkHelperImpl uses the message id and
 * folder type to find stored copies, and copies only the qmActive value onto a copy that already
 * exists.
 */
package com.dralatix.conference.messaging.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPMessage extends QPObject {

    /**
     * Returned by getTableName, so every QPMessage reads and writes this table.
     */
    public static final String TABLE_NAME = "Messages";
    
    /**
     * Column keys passed to the data mapper; a getter and its setter must use the same key, or the
     * value written is not the value read back.
     */
    public static final String MessageId = "messageId";
    public static final String SenderId = "senderId";
    public static final String RecipientId = "recipientId";
    public static final String Body = "body";
    public static final String Subject = "subject";
    public static final String SentTime = "sentTime";
    public static final String SenderName = "senderName";
    public static final String RecipientName = "recipientName";
    public static final String IsRead = "isRead";
    public static final String IsMassMessage = "isMassMessage";
    public static final String SortOrder = "sortOrder";
    public static final String FolderType = "folderType";
    public static final String QmTest = "qmTest";

    /**
     * Creates an object holding no row data yet; fields are filled through the setters before
     * save().
     */
    public QPMessage(QPDBContext dbContext) {
        super(dbContext);

    }

    /**
     * Each of these constructors passes its arguments unchanged to the matching QPObject
     * constructor, which decides how the row is loaded.
     */
    public QPMessage(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);

    }

    public QPMessage(QPDBContext dbContext, Cursor cursor, int index) {
        super(dbContext, cursor, index);

    }

    public QPMessage(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);

    }

    public QPMessage(QPDBContext dbContext, long _id) {
        super(dbContext, _id);

    }

    public QPMessage(QPDBContext dbContext, QPDatabaseDataMapper databaseDataMapper) {
        super(dbContext, databaseDataMapper);

    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // Hard-coded, so every QPMessage reports the same database name whatever context it was
        // built with.
        return "UserInfoDB";
    }

    @Override
    public void insertJSONArray(JSONArray array) {}

    @Override
    public void insertJSONObject(JSONObject jsonObject) {}

    @Override
    public QPDatabaseQuery getAllQuery(String... constraints) {return null;}


    public String getMessageId() {
        return getDataMapper().getString(MessageId);
    }

    public void setMessageId(String messageId) {
        getDataMapper().setValue(MessageId, messageId);
    }

    public String getSenderId() {
        return getDataMapper().getString(SenderId);
    }

    public void setSenderId(String senderId) {
        getDataMapper().setValue(SenderId, senderId);
    }

    /**
     * Reads the value stored under the "recipientId" key.
     */
    public String getReceipientId() {
        return getDataMapper().getString(RecipientId);
    }

    /**
     * Writes the "recipientId" key, the same key that getReceipientId reads.
     */
    public void setReceipientId(String receipientId) {
        getDataMapper().setValue(RecipientId, receipientId);
    }

    public String getSubject() {
        return getDataMapper().getString(Subject);
    }

    public void setSubject(String subject) {
        getDataMapper().setValue(Subject, subject);
    }

    public String getBody() {
        return getDataMapper().getString(Body);
    }

    public void setBody(String body) {
        getDataMapper().setValue(Body, body);
    }

    /**
     * The sent time is kept as text, so any ordering or date arithmetic is left to the caller.
     */
    public String getSentTime() {
        return getDataMapper().getString(SentTime);
    }

    public void setSentTime(String sentTime) {
        getDataMapper().setValue(SentTime, sentTime);
    }

    public String getSenderName() {
        return getDataMapper().getString(SenderName);
    }

    public void setSenderName(String senderName) {
        getDataMapper().setValue(SenderName, senderName);
    }

    public String getReceipientName() {
        return getDataMapper().getString(RecipientName);
    }

    public void setReceipientName(String receipientName) {
        getDataMapper().setValue(RecipientName, receipientName);
    }

    /**
     * Read through getBoolean, unlike IsMassMessage, which is stored and returned as a String.
     */
    public boolean getIsRead() {
        return getDataMapper().getBoolean(IsRead);
    }

    public void setIsRead(boolean isRead) {
        getDataMapper().setValue(IsRead, isRead);

    }

    /**
     * Returned as raw text, not a boolean, so callers must compare the string value themselves.
     */
    public String getIsMassMessage() {
        return getDataMapper().getString(IsMassMessage);
    }

    public void setIsMassMessage(String isMassMessage) {
        getDataMapper().setValue(IsMassMessage, isMassMessage);
    }

    /**
     * Stored as an int through the mapper's getInt.
     */
    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int sortOrder) {
        getDataMapper().setValue(SortOrder, sortOrder);
    }

    /**
     * Together with the message id, this value is the lookup key that MessagingNetworkHelperImpl
     * uses to find an already stored copy of a message.
     */
    public String getFolderType() {
        return getDataMapper().getString(FolderType);
    }

    public void setFolderType(String folderType) {
        getDataMapper().setValue(FolderType, folderType);
    }

    public String getQmTest() {
        return getDataMapper().getString(QmTest);
    }

    public void setQmTest(String qmTest) {
        getDataMapper().setValue(QmTest, qmTest);
    }

	/**
	 * Uses the literal key "qmActive" rather than a constant, so any rename must change this
	 * getter and setQmActive together. During a refresh this is the only value copied onto a
	 * message that is already stored.
	 */
	public int getQmActive() {
		return getDataMapper().getInt("qmActive");
	}

	public void setQmActive(int qmActive) {
		getDataMapper().setValue("qmActive", qmActive);
	}

}
