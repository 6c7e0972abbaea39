package com.dralatix.conference.speakouts.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.speakouts.dao.QPSpeakOutDAO;
import com.dralatix.conference.speakouts.model.QPSpeakOut;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds one speak-out row per cursor position: the poster's name, the relative sent time and the
 * message text. Attendees looked up here stay cached for the life of the adapter until tearDown.
 */
public class SpeakOutCursorRowAdapter extends QMCursorAdapter {

    private TextView left;

    private TextView right;

    private TextView content;

    private ImageView profileImageView;

    private Map<String, QPAttendee> mapOfAttendees = new HashMap<>();

    private AttendeeDAO mAttendeeDAO;

    private QPSpeakOutDAO mSpeakOutDAO;

    /**
     * @param styleSheet - The style sheet used to style this activity against
     * @param attendeeDAO - Used to load the attendee who posted each speak out
     * @param speakOutDAO - Used to read a speak out from the cursor
     * @param c - A cursor for this adapter (must include all fields needed by the row)
     * @param layout - The layout (row cell) used to render each cell
     * @param allowListItemClick - whether list items can be clicked.
     */
    public SpeakOutCursorRowAdapter(Context context, QPStyleSheet styleSheet, AttendeeDAO attendeeDAO,
                                    QPSpeakOutDAO speakOutDAO, Cursor c, int layout, boolean allowListItemClick) {
        super(context, styleSheet, c, layout, allowListItemClick);
        this.mAttendeeDAO = attendeeDAO;
        this.mSpeakOutDAO = speakOutDAO;
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {

        // These fields always hold the views of the most recently bound row, and styleContents
        // styles those fields.
        left = (TextView) view.findViewById(R.id.lefttext);
        right = (TextView) view.findViewById(R.id.righttext);
        content = (TextView) view.findViewById(R.id.bottomtext);

	    profileImageView = (ImageView) view.findViewById(R.id.userImageView);
	    // The profile image is hidden on every row.
	    profileImageView.setVisibility(View.GONE);

        QPSpeakOut speakOut = mSpeakOutDAO.init(cursor);
        String attendeeId = speakOut.getAttendeeId();

        // Attendees are cached by id so each one is loaded only once.
        QPAttendee qAttendee = mapOfAttendees.get(attendeeId);
        if (qAttendee == null) {
            qAttendee = mAttendeeDAO.init(attendeeId);
            mapOfAttendees.put(attendeeId, qAttendee);
        }

        // The name shows only when the attendee allows publishing. Otherwise the text is cleared
        // rather than skipped, because a recycled row view could still show the previous poster's
        // name.
        if (qAttendee.getPublish()) {
            TextUtility.setText(left, qAttendee.getFullName());
        } else {
            TextUtility.setText(left, "");
        }

        // "MMM d" is a date pattern that formats like "Mar 4".
        String delayTime = DateTimeExtensions.showDelayedTimeFromDateTime(speakOut.getSentTime(), "MMM d");

        TextUtility.setText(right, delayTime);
        TextUtility.setText(content, speakOut.getContent());
    }


    /**
     * @see com.dralatix.adapter.QMCursorAdapter#styleContents()
     */
    @Override
    protected void styleContents() {
        // The name and time use the secondary color at two size units below the default. The
        // message uses the default size in the primary color.
        TextUtility.setTextStyle(left, (styleSheet.getDefaultTextSize() - 2), styleSheet.getSecondaryColor(), Typeface.NORMAL);
        TextUtility.setTextStyle(right, (styleSheet.getDefaultTextSize() - 2), styleSheet.getSecondaryColor(), Typeface.NORMAL);
        TextUtility.setTextStyle(content, (styleSheet.getDefaultTextSize()), styleSheet.getPrimaryColor(), Typeface.NORMAL);
    }

    /**
     * Invalidates every attendee cached by bindContents. The map keeps its entries afterwards.
     */
    public void tearDown() {
        if (mapOfAttendees != null) {
            Collection<QPAttendee> attendees = mapOfAttendees.values();
            for (QPAttendee attendee : attendees) {
                attendee.invalidate();
            }
        }
    }

}
