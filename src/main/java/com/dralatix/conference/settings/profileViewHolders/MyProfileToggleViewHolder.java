/*
 * Base for yes/no settings. It binds the title's text and style, then lets the subclass set the
 * toggle from the attendee, and reports the toggle as "1" or "0". Subclasses supply the row
 * through inflateView, and it must contain views with the ids myProfileToggleTitle and
 * myProfileToggle.
 */
package com.dralatix.conference.settings.profileViewHolders;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

/**
 * A yes/no setting of the user: a row of the My Profile layout with a title and a toggle.
 */
public abstract class MyProfileToggleViewHolder extends MyProfileItemViewHolder {

    protected CompoundButton mToggleView;

    public MyProfileToggleViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey, QPStyleSheet styleSheet) {
        super(frag, attendee, title, optionKey, styleSheet);
    }

    @Override
    public void bindContents() {
        super.bindContents();

        TextView titleView = (TextView) getView().findViewById(R.id.myProfileToggleTitle);
        TextUtility.setText(titleView, getTitle());
        TextUtility.setTextStyle(titleView, styleSheet.getCardSecondaryTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
        // Runs only after the view exists and its title is bound, since setting the toggle goes
        // through getToggleView.
        setDefaultValue();
    }

    protected CompoundButton getToggleView() {
        // Looked up on first use and then cached. getView must already be set, so this works only
        // after createView.
        if (mToggleView == null) {
            mToggleView = (CompoundButton) getView().findViewById(R.id.myProfileToggle);
        }
        return mToggleView;
    }

    /**
     * Sets the toggle to the attendee's setting.
     */
    protected abstract void setDefaultValue();

    /**
     * @return "1" when on, "0" when off
     */
    @Override
    public String getValue() {
        return getToggleView().isChecked() ? "1" : "0";
    }

    @Override
    public void setValue(String value) {
        getToggleView().setChecked(TextUtility.parseString(value));
    }

    @Override
    public boolean containsData() {
        // A toggle is always either on or off, so there is always a value to save.
        return true;
    }
}
