/*
 * Supplies attendee name suggestions for a message compose field and reports which attendee the
 * user picked. Typed text is matched on a background thread, either by a filter provider set on
 * the adapter or by the attendee DAO's name filter. Each row is turned into a QPAttendee through
 * that DAO for display. When a suggestion is turned back into text, the listener receives the
 * attendee's name and object id.
 */
package com.dralatix.conference.messaging.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class MessageComposeSendeeAutoCompleterAdapter extends QMCursorAdapter{

	/**
	 * May be null; convertToString then returns the name without notifying anyone.
	 */
	private MessageSendeeAutoCompleterListener mListener;
	
	private AttendeeDAO mAttendeeDAO;

	public MessageComposeSendeeAutoCompleterAdapter(Context context, 
			AttendeeDAO attendeeDAO, 
			QPStyleSheet styleSheet, 
			Cursor cursor, 
            int resource,
            boolean autoRequery,
            MessageSendeeAutoCompleterListener listener)
	{   
        super(context, styleSheet, cursor, resource, autoRequery);
        this.mListener = listener;
        mAttendeeDAO = attendeeDAO;
    }

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		// The DAO builds the attendee from the cursor's current row, so each bound view shows the
		// row the adapter is positioned on.
		QPAttendee attendee = mAttendeeDAO.init(cursor);      
        TextView autoTextSuggestion = (TextView)view.findViewById(R.id.autoCompleteTextView);
        TextUtility.setText( autoTextSuggestion, attendee.getFullName() );
	}

	@Override
	protected void styleContents() {
	}
	
	/** 
	 * Filters the attendees available for messaging by name
	 */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence str) {
    	// A filter provider set on the adapter takes precedence over the built-in name search.
    	if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(str);
        }
    	
        // The typed text is passed through unchanged; any partial matching is done by the DAO
        // query.
        return mAttendeeDAO.getAttendeesAvailableForMessagingFilterByName(str.toString());
    }
    

	@Override
	public CharSequence convertToString(Cursor cursor) {
		
		// Selecting a suggestion calls this, so the listener is told about the pick as the name is
		// written into the field.
		QPAttendee attendee = mAttendeeDAO.init(cursor);
        String fullName = attendee.getFullName();
        
        if (null != mListener) {
            // The second argument is the attendee's object id, whatever the parameter name
            // suggests.
            mListener.onAttendeeSelected(fullName, attendee.getObjectId());
        }

        return fullName;
    }

	public interface MessageSendeeAutoCompleterListener{
		public void onAttendeeSelected(String fullName, String senderId);
	}
}
