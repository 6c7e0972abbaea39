/*
 * Edits the attendee's title in a text row built by this holder: the row is filled from the
 * attendee, and the value is written back to the attendee and to the profile map under the key
 * "title".
 */
package com.dralatix.conference.settings.profileViewHolders;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;

import java.util.Map;

public class MyProfileTitleViewHolder extends MyProfileEditTextViewHolder {

    public MyProfileTitleViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey, QPStyleSheet styleSheet) {
        super(frag, attendee, title, optionKey, styleSheet);
    }

    @Override
    protected void setEditTextDefaultValue() {
        // Starts the field with the title stored on the attendee.
        getEditText().setText(mAttendee.getTitle());
    }

    @Override
    public boolean containsData() {
        // Checks the title stored on the attendee, not the text being edited. So it reports data
        // only once setTitle has written a non-empty value.
        return !TextUtils.isEmpty(mAttendee.getTitle());
    }

    @Override
    public View inflateView(View rootView, LayoutInflater inflator) {
        return inflator.inflate(R.layout.standard_detail_edit_text_with_divider, null, false);
    }

    @Override
    public void bindContents() {
        super.bindContents();
    }

    @Override
    public boolean isGeneratedView() {
        return true;
    }

    @Override
    public void saveValueToAttendeeAndMyProfileDataMap(Map<String, String> myProfileInfo) {
        // The same getValue result goes to both the attendee and the map.
        mAttendee.setTitle(getValue());
        myProfileInfo.put("title", getValue());
    }
}
