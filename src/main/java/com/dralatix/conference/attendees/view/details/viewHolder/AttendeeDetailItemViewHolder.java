package com.dralatix.conference.attendees.view.details.viewHolder;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.attendees.view.details.AttendeePrivacySettings;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

/**
 * One field of an attendee's profile (a list item of the Attendees component). By default a generated row,
 * the field's title above its value, that the profile adds to its list when the field has a value.
 */
public abstract class AttendeeDetailItemViewHolder {

    protected Fragment mFragment;
    protected QPAttendee mAttendee;
    protected QPStyleSheet styleSheet;
    protected AttendeePrivacySettings mPrivacySettings;

    protected TextView mTitleTextView;
    protected TextView mValueTextView;

    private String mTitle;
    private String mOptionKey;
    private View mView;

    public AttendeeDetailItemViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey,
            QPStyleSheet styleSheet, AttendeePrivacySettings privacySettings) {
        mFragment = frag;
        mAttendee = attendee;
        mTitle = title;
        mOptionKey = optionKey;
        this.styleSheet = styleSheet;
        mPrivacySettings = privacySettings;
    }

    public View createView(View rootView, LayoutInflater inflater) {
        mView = inflateView(rootView, inflater);
        bindContents();
        styleViews();
        return mView;
    }

    public View inflateView(View rootView, LayoutInflater inflater) {
        return inflater.inflate(R.layout.attendee_detail_item_row, null, false);
    }

    public void bindContents() {
        mTitleTextView = (TextView) getView().findViewById(R.id.attendeeDetailItemTitle);
        mValueTextView = (TextView) getView().findViewById(R.id.attendeeDetailItemValue);
        TextUtility.setText(mTitleTextView, getTitle());
        TextUtility.setText(mValueTextView, getValue());
    }

    protected void styleViews() {
        TextUtility.setTextStyle(mTitleTextView, styleSheet.getAttendeeSecondaryTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
        TextUtility.setTextStyle(mValueTextView, styleSheet.getAttendeeTitleTextSize(), styleSheet.getPrimaryColor(), Typeface.NORMAL);
        View separator = getSeparator();
        if (separator != null) {
            TextUtility.setTextBackgroundColor(separator, styleSheet.getSeparatorColor(separator.getContext()));
        }
    }

    /**
     * @return the attendee's value of this field
     */
    public abstract String getValue();

    public boolean containsData() {
        return !TextUtils.isEmpty(getValue());
    }

    /**
     * @return true if the view is inflated by this holder and added to the profile's list
     */
    public boolean isGeneratedView() {
        return true;
    }

    /**
     * @return true if the row is to be shown: the field has a value the user may see
     */
    public boolean shouldShowView() {
        return containsData();
    }

    public View getView() {
        return mView;
    }

    public View getSeparator() {
        return getView().findViewById(R.id.viewSeparator);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getOptionKey() {
        return mOptionKey;
    }

    /**
     * Hides the separator of a row (the last row of the list has none).
     */
    public static void hideSeparator(View view) {
        TextUtility.setViewVisibility(view.findViewById(R.id.viewSeparator), View.GONE);
    }
}
