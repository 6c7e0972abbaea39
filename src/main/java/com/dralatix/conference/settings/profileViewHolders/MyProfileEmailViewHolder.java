/*
 * Single-line email field with the email input type: it fills from the attendee's email and
 * rejects text that does not match the email pattern. On save it copies the text to the attendee
 * and under "email" in the profile map.
 */
package com.dralatix.conference.settings.profileViewHolders;

import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.Map;

public class MyProfileEmailViewHolder extends MyProfileEditTextViewHolder {

    public MyProfileEmailViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey, QPStyleSheet styleSheet) {
        super(frag, attendee, title, optionKey, styleSheet);
    }

    @Override
    protected void setEditTextDefaultValue() {
        getEditText().setText(mAttendee.getEmail());
    }
    @Override
    public boolean containsData() {
        return !TextUtils.isEmpty(mAttendee.getEmail());
    }

    @Override
    public View inflateView(View rootView, LayoutInflater inflator) {
        return inflator.inflate(R.layout.standard_detail_edit_text_with_divider, null, false);
    }

    @Override
    public void bindContents() {
        super.bindContents();
        EditText editText = getEditText();
        // Applied after the base setup so the keyboard is set for email address input.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public boolean isGeneratedView() {
        return true;
    }

    @Override
    public String isValueValid() {
        // Blank text skips this check and goes on to the base rule; matches must fit the whole
        // text to the pattern, not just part of it, and a failure returns the message.
        if(!TextUtils.isEmpty(getValue()) && !getValue().matches(TextUtility.EMAIL_ADDRESS_PATTERN.toString())) {
            return "Email address must be a valid email.";
        }
        return super.isValueValid();
    }

    @Override
    public void saveValueToAttendeeAndMyProfileDataMap(Map<String, String> myProfileInfo) {
        mAttendee.setEmail(getValue());
        myProfileInfo.put("email", getValue());
    }
}
