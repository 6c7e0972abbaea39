/*
 * Binds message rows from a database cursor into a list for one mail folder and drives filtering
 * within that folder. Each row's views are styled from the style sheet and filled from a QPMessage
 * that the DAO builds out of the cursor's current row. The folder name passed at construction
 * decides whether a row shows the sender or the recipient and is passed to every filter query. A
 * search against the message DAO picks one of four fields by the inherited search type, and the
 * match count is reported afterwards.
 */
package com.dralatix.conference.messaging.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.messaging.dao.MessageDAO;
import com.dralatix.conference.messaging.model.QPMessage;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class MessageRowCursorAdapter extends QMCursorAdapter implements Filterable {
    /**
     * Search type codes read by runQueryOnBackgroundThread; any other value falls back to
     * searching by sender.
     */
    public static final int SEARCH_BY_SENDER = 1;
    public static final int SEARCH_BY_RECIPIENT = 2;
    public static final int SEARCH_BY_SUBJECT = 3;
    public static final int SEARCH_BY_CONTENTS = 4;

    private final LayoutInflater mInflater;
    private int layout;
    /**
     * Compared case-sensitively with "Inbox" in bindView, and passed unchanged to the DAO filters.
     */
    private String folder;

    protected MessageDAO messageDAO;

    public MessageRowCursorAdapter(Context context, MessageDAO mMsgDAO,
                                   QPStyleSheet styleSheet, Cursor cursor, int layout, String folderName) {
        // The layout is kept in a field as well because newView inflates it directly.
        super(context, styleSheet, cursor, layout, true, true);
        mInflater = LayoutInflater.from(context);
        this.layout = layout;
        this.folder = folderName;
        messageDAO = mMsgDAO;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating with attachToRoot false lets the list attach the row itself.
        View v = mInflater.inflate(layout, parent, false);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView dateTextView = (TextView) view.findViewById(R.id.messageRowDate);
        TextView senderTextView = (TextView) view.findViewById(R.id.messageRowSender);
        // The field views are styled again on every bind, so recycled rows never keep another
        // row's look.
        TextView subjectTextView = (TextView) view.findViewById(R.id.messageRowSubject);
        ImageView messageUndreadIndImageView = (ImageView) view.findViewById(R.id.messageUnreadIndImageView);

        // Style the fields
        dateTextView.setTextColor(styleSheet.getSecondaryColor());
        TextUtility.setTextSize(dateTextView, styleSheet.getDefaultTextSize());
        dateTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        senderTextView.setTextColor(styleSheet.getPrimaryColor());
        // The sender line is two units larger than the default size and bold, so it stands out
        // from the date and subject.
        TextUtility.setTextSize(senderTextView, styleSheet.getDefaultTextSize() + 2.0F);
        senderTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        subjectTextView.setTextColor(styleSheet.getSecondaryColor());
        TextUtility.setTextSize(subjectTextView, styleSheet.getDefaultTextSize());
        subjectTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // Reference and use the message object fields
        QPMessage message = messageDAO.init(cursor);

        String sender;
        // Inbox rows show who sent the message; other folders show who it was sent to.
        if (folder.equals("Inbox")) {
            // An empty sender name is shown as the localized admin label, with the app string
            // resource as its fallback.
            if (message.getSenderName().equals("")) {
                sender = L.getString(L.LABEL_ADMIN, getContext().getString(R.string.Admin));
            } else {
                sender = message.getSenderName();
            }
        } else {
            sender = message.getReceipientName();
        }

        senderTextView.setText(sender);
        subjectTextView.setText(message.getSubject());

        try {
            // The sent time is stored as a string of epoch milliseconds.
            long millis = Long.parseLong(message.getSentTime());
            String formattedDateStr = DateTimeExtensions.formatTime(millis, "EEE, MMM d, yyyy, h:mm a");
            dateTextView.setText(formattedDateStr);

        }catch(NumberFormatException nfe){
            // A sent time that is not a number leaves the date view as it was and only shows a
            // debug message.
            ActivityUtility.showDebugMessage(getContext(), nfe.getMessage());
        }

        // Unlike the sender choice above, this reads the message's own folder type and ignores
        // case.
        if(message.getFolderType().equalsIgnoreCase("Inbox")){

            // Only unread inbox messages show the indicator.
            if(!message.getIsRead()){
                messageUndreadIndImageView.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                // indicator shows.
                messageUndreadIndImageView.setVisibility(View.INVISIBLE);
            }
        }else{
            messageUndreadIndImageView.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {

    }

    @Override
    protected void styleContents() {
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence str) {

        Cursor cursor;
        // A custom filter provider replaces the DAO search, and sendMessageHandle is then not
        // called.
        if (getFilterQueryProvider() != null) {
            cursor = getFilterQueryProvider().runQuery(str);
        } else {
            // For example, search type 3 with "lunch" returns this folder's active messages whose
            // subject contains "lunch".
            switch (getSearchType()) {
                case SEARCH_BY_SENDER:
                    cursor = messageDAO.getMessagesListFilterBySenderName(folder, str.toString());
                    break;
                case SEARCH_BY_RECIPIENT:
                    cursor = messageDAO.getMessagesListFilterByRecipientName(folder, str.toString());
                    break;
                case SEARCH_BY_SUBJECT:
                    cursor = messageDAO.getMessagesListFilterBySubject(folder, str.toString());
                    break;
                case SEARCH_BY_CONTENTS:
                    cursor = messageDAO.getMessagesListFilterByBody(folder, str.toString());
                    break;
                default:
                    cursor = messageDAO.getMessagesListFilterBySenderName(folder, str.toString());
                    break;
            }
            // The match count is passed on after each DAO search, so the query cursor must not be
            // null here.
            sendMessageHandle( cursor.getCount());
        }
        return cursor;
    }
}
