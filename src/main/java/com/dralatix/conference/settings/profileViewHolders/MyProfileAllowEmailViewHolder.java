/*
 * Toggle row for the attendee's allow-email flag. It finds an existing row in the root layout
 * rather than inflating one, starts checked from the attendee, and reports itself as a privacy
 * view. On save it writes the toggle to both the attendee and the profile map.
 */
package com.dralatix.conference.settings.profileViewHolders;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.Map;

public class MyProfileAllowEmailViewHolder extends MyProfileToggleViewHolder {

    public MyProfileAllowEmailViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey, QPStyleSheet styleSheet) {
        super(frag, attendee, title, optionKey, styleSheet);
    }

    @Override
    protected void setDefaultValue() {
        getToggleView().setChecked(mAttendee.getAllowEmail());
    }

    @Override
    public View inflateView(View rootView, LayoutInflater inflator) {
        return rootView.findViewById(R.id.myProfileDisplayEmailRow);
    }

    @Override
    public boolean isPrivacyView() {
        return true;
    }

    @Override
    public void saveValueToAttendeeAndMyProfileDataMap(Map<String, String> myProfileInfo) {
        // The attendee gets the value parsed to a boolean, while the map keeps getValue's raw
        // string under "allowEmail".
        boolean allowEmail = TextUtility.parseString(getValue());
        mAttendee.setAllowEmail(allowEmail);
        myProfileInfo.put("allowEmail", getValue());
    }
}
