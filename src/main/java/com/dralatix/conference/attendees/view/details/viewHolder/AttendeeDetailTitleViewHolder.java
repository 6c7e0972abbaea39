/*
 * Profile row for the attendee's title, using the base layout, binding and styling; like the base,
 * it appears only when the title is non-empty.
 */
package com.dralatix.conference.attendees.view.details.viewHolder;

import android.support.v4.app.Fragment;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.attendees.view.details.AttendeePrivacySettings;
import com.dralatix.qmstylesheet.QPStyleSheet;

public class AttendeeDetailTitleViewHolder extends AttendeeDetailItemViewHolder {

    public AttendeeDetailTitleViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey,
            QPStyleSheet styleSheet, AttendeePrivacySettings privacySettings) {
        super(frag, attendee, title, optionKey, styleSheet, privacySettings);
    }

    @Override
    public String getValue() {
        return mAttendee.getTitle();
    }
}
