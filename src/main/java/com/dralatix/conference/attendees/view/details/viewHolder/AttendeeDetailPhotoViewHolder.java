/*
 * Profile row for the attendee's photo. It inflates its own photo layout, loads the photo URL into
 * a circular image with the default attendee image as placeholder, and styles only the row's
 * separator.
 */
package com.dralatix.conference.attendees.view.details.viewHolder;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.attendees.view.details.AttendeePrivacySettings;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.CropCircleTransformation;
import com.dralatix.utility.picasso.QPic;

public class AttendeeDetailPhotoViewHolder extends AttendeeDetailItemViewHolder {

    protected ImageView mPhotoImageView;

    public AttendeeDetailPhotoViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey,
            QPStyleSheet styleSheet, AttendeePrivacySettings privacySettings) {
        super(frag, attendee, title, optionKey, styleSheet, privacySettings);
    }

    @Override
    public String getValue() {
        return mAttendee.getAttendeePhotoUrl();
    }

    @Override
    public View inflateView(View rootView, LayoutInflater inflater) {
        return inflater.inflate(R.layout.attendee_detail_photo_row, null, false);
    }

    @Override
    public void bindContents() {
        // The base binding is not called, so the title and value text views are never looked up
        // and stay null for this row.
        mPhotoImageView = (ImageView) getView().findViewById(R.id.attendeeDetailPhoto);
        QPic.with(mFragment.getActivity())
                .loadWithoutMemCache(getValue())
                .placeholder(R.drawable.image_attendee_default)
                .transform(new CropCircleTransformation())
                .into(mPhotoImageView);
    }

    /**
     * Overridden without calling the base, which styles the title and value views; this row only
     * has a separator to color.
     */
    @Override
    protected void styleViews() {
        View separator = getSeparator();
        // The separator is only colored when the photo layout has a separator view.
        if (separator != null) {
            TextUtility.setTextBackgroundColor(separator, styleSheet.getSeparatorColor(separator.getContext()));
        }
    }

    /**
     * The photo row always shows: the default attendee image stands for a missing photo.
     */
    @Override
    public boolean shouldShowView() {
        return true;
    }
}
