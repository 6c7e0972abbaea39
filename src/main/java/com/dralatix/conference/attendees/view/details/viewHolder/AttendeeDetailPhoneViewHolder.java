/*
 * Profile row for the attendee's phone number. It uses the base title-and-value row, then turns
 * the value text into a tappable phone number in the primary color, and shows only under the
 * privacy rule below.
 */
package com.dralatix.conference.attendees.view.details.viewHolder;

import android.support.v4.app.Fragment;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.attendees.view.details.AttendeePrivacySettings;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.TextUtility;

public class AttendeeDetailPhoneViewHolder extends AttendeeDetailItemViewHolder {

    public AttendeeDetailPhoneViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey,
            QPStyleSheet styleSheet, AttendeePrivacySettings privacySettings) {
        super(frag, attendee, title, optionKey, styleSheet, privacySettings);
    }

    @Override
    public String getValue() {
        return mAttendee.getPhone();
    }

    @Override
    public void bindContents() {
        // The base binding must run first, because it looks up mValueTextView and sets its text
        // before the phone handling is applied to it.
        super.bindContents();
        TextUtility.setClickablePhoneNumberTextView(mValueTextView, null, getValue(), styleSheet.getPrimaryColor(),
                mFragment.getActivity(), true, false, null);
    }

    /**
     * The phone number shows only if the attendee allows it, or it was unlocked by a contact exchange or a lead.
     */
    @Override
    public boolean shouldShowView() {
        return containsData() && mPrivacySettings.allowPhone();
    }
}
