/*
 * Reads messages from the "Messages" table of the "UserInfoDB" database through the
 * QPDatabaseQuery builder. Each query lists its conditions and an order, then execute returns a
 * cursor that the caller reads. The folder queries keep only rows with qmActive = 1 and the given
 * folder type, and they sort by sentTime descending so the newest message comes first. Free text
 * goes into hand-written SQL only after escapeSql doubles its quotes.
 */
package com.dralatix.conference.messaging.dao;

import android.database.Cursor;

import com.dralatix.conference.messaging.model.QPMessage;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONObject;

public class MessageDAOImpl extends MessageDAO {

    public MessageDAOImpl(QPContext mDbContext, QPLocaleAccessor mQpLocaleAccessor) {
        super(mDbContext, mQpLocaleAccessor);
    }

    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value stays null. For example, O'Brien becomes O''Brien, so the filter reads
        // senderName like '%O''Brien%'.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public QPMessage init() {
        return new QPMessage(getDbContext());
    }

    @Override
    public QPMessage init(Cursor cursor) {
        return new QPMessage(getDbContext(), cursor);
    }

    @Override
    public QPMessage init(Cursor cursor, int position) {
        return new QPMessage(getDbContext(), cursor, position);
    }

    @Override
    public QPMessage init(String objectId) {
        return new QPMessage(getDbContext(), objectId);
    }

    @Override
    public QPMessage init(long _id) {
        return new QPMessage(getDbContext(), _id);
    }

    @Override
    public Cursor getListingData() {
        // There is no general listing query, so this returns null; folder queries go through
        // getMessagesFrom instead.
        return null;
    }

    @Override
    public QPMessage init(JSONObject jsonObject, String folderType) {
        // Nothing is read from the database; the message is filled from the JSON, and the folder
        // is set afterwards.
        QPMessage msg = new QPMessage(getDbContext());
        msg.setWithJSONObject(jsonObject);
        msg.setFolderType(folderType);
        return msg;
    }

    @Override
    public QPMessage init(String messageId, String folderType) {
        // The match requires both the folder and the message id, so the same id can be found
        // separately in each folder.
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Messages")
                .setWhereClause("folderType", folderType)
                .setWhereClause("messageId", messageId)
                .execute();
        cursor.moveToFirst();
        QPMessage message = null;
        // Returns null when nothing matches, and the empty cursor is closed first; otherwise the
        // message is built from the first row.
        if (cursor.getCount() > 0) {
            message = init(cursor);
        } else {
            cursor.close();
        }
        return message;
    }

    @Override
    public Cursor getMessagesFrom(String FolderType, String attendeeId) {
        QPDatabaseQuery m_query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Messages")
                .setWhereClause("folderType", FolderType);
        // Inbox is matched ignoring case and also includes mass messages sent to everyone; other
        // folders list messages the attendee sent.
        if (FolderType.equalsIgnoreCase("Inbox")) {
            // Written as raw SQL because the OR cannot be expressed as a single column match.
            m_query.setWhere(String.format("(recipientId='%s' or isMassMessage='1') and qmActive = 1",
                    escapeSql(attendeeId)));
        } else {
            m_query.setWhereClause("senderId", attendeeId);
            m_query.setWhereClause("qmActive", "1");
        }
        m_query.setOrderBy("sentTime DESC");
        return m_query.execute();
    }

    @Override
    public int getNumberOfUnreadMessages(String attendeeId) {

        // Stays 0 if the query yields no cursor, no rows, or cannot move to the first row.
        int numberOfMsg = 0;
        // Counts unread, active Inbox messages addressed to this attendee or sent to everyone.
        Cursor nbOfUnMsg = new QPDatabaseQuery(this.getDbContext(), "UserInfoDB")
                .setSelect("count(_id)")
                .setFrom("Messages")
                .setWhereClause("isRead", "0")
                .setWhereClause("folderType", "Inbox")
                .setWhere("(isMassMessage='1' or recipientId='" + escapeSql(attendeeId) + "')")
                .setWhereClause("qmActive", "1")
                .execute();
        if (nbOfUnMsg != null) {
            if (nbOfUnMsg.getCount() > 0) {
                if (nbOfUnMsg.moveToFirst()) {
                    // count(_id) yields a single row and column, so column 0 of the first row is
                    // the total.
                    numberOfMsg = nbOfUnMsg.getInt(0);
                    nbOfUnMsg.close();
                }
            }
        }
        return numberOfMsg;
    }


    @Override
    public Cursor getMessagesListFilterBySenderName(String folderType, String senderStr) {
        // The %% in the format string becomes a literal %, giving a match on any part of the
        // sender name.
        return new QPDatabaseQuery(this.getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Messages")
                .setWhereClause("qmActive", "1")
                .setWhereClause("folderType", folderType)
                .setWhere(String.format("senderName like '%%%s%%'", escapeSql(senderStr)))

                .setOrderBy("sentTime DESC")
                .execute();
    }

    @Override
    public Cursor getMessagesListFilterByRecipientName(String folderType, String recipientStr) {
        // Same substring match as the sender filter, applied to recipientName.
        return new QPDatabaseQuery(this.getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Messages")
                .setWhereClause("qmActive", "1")
                .setWhereClause("folderType", folderType)
                .setWhere(String.format("recipientName like '%%%s%%'", escapeSql(recipientStr)))

                .setOrderBy("sentTime DESC")
                .execute();
    }

    @Override
    public Cursor getMessagesListFilterBySubject(String folderType, String subjectStr) {
        // Same substring match as the sender filter, applied to the subject.
        return new QPDatabaseQuery(this.getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Messages")
                .setWhereClause("qmActive", "1")
                .setWhereClause("folderType", folderType)
                .setWhere(String.format("subject like '%%%s%%'", escapeSql(subjectStr)))
                .setOrderBy("sentTime DESC")
                .execute();
    }

    @Override
    public Cursor getMessagesListFilterByBody(String folderType, String bodyStr) {
        // Same substring match as the sender filter, applied to the message body.
        return new QPDatabaseQuery(this.getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("Messages")
                .setWhereClause("qmActive", "1")
                .setWhereClause("folderType", folderType)
                .setWhere(String.format("body like '%%%s%%'", escapeSql(bodyStr)))
                .setOrderBy("sentTime DESC")
                .execute();
    }
}
