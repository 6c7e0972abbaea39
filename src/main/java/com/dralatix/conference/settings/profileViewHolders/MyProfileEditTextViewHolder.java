/*
 * Base for profile rows built around one text box. Subclasses supply the layout and the starting
 * text; this class styles the box from the style sheet, reads its text as the value, and dims it
 * when disabled. The text box is looked up once from the row's view and then cached.
 */
package com.dralatix.conference.settings.profileViewHolders;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;

public abstract class MyProfileEditTextViewHolder extends MyProfileItemViewHolder  {

    protected EditText mEditText;

    public MyProfileEditTextViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey, QPStyleSheet styleSheet) {
        super(frag, attendee, title, optionKey, styleSheet);
    }

    @Override
    public void bindContents() {
        super.bindContents();

        EditText editText = getEditText();
        editText.setHint(getTitle());
        editText.setSingleLine(true);
        // Default text is set after the hint and single-line mode and before styling; subclasses
        // that change these settings must do so after calling super.bindContents.
        setEditTextDefaultValue();
        TextUtility.setTextStyle(editText, styleSheet.getCardSecondaryTextSize()
                , styleSheet.getSecondaryColor(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
        TextUtility.setTextBackgroundColor(editText, Color.TRANSPARENT);

        View seperator = getSeparator();
        // The separator is optional; rows without one skip its colour.
        if(null != seperator) {
            TextUtility.setTextBackgroundColor(seperator, styleSheet.getSeparatorColor(seperator.getContext()));
        }
    }

    protected EditText getEditText() {
        // Cached after the first lookup, which needs getView to return the inflated row holding
        // R.id.viewEditText.
        if(mEditText == null) {
            mEditText = (EditText) getView().findViewById(R.id.viewEditText);
        }
        return mEditText;
    }

    protected abstract void setEditTextDefaultValue();

    @Override
    public String getValue() {
        return getEditText().getText().toString();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        EditText editText = getEditText();
        if(isEnabled) {
            TextUtility.setTextColor(editText, styleSheet.getSecondaryColor());
            TextUtility.setTextTypeFace(editText, Typeface.NORMAL);
        } else {
            // Disabled text uses the secondary colour with 70.0 passed as the opacity percentage,
            // plus italics; enabling restores the secondary colour and the normal style.
            int disabledColour = BitmapDrawableUtility.calculateOpacityByPercentage(styleSheet.getSecondaryColor(), 70.0);
            TextUtility.setTextColor(editText, disabledColour);
            TextUtility.setTextTypeFace(editText, Typeface.ITALIC);
        }
    }
}
