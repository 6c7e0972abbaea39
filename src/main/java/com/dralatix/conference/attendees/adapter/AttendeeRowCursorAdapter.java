/*
 * Binds one attendee list row. After the parent adapter's binding, it reads the attendee from the
 * cursor's current row and loads that attendee's thumbnail into the row image, with the default
 * attendee image as placeholder and a circular crop. It then wires the message button through the
 * attendees component and colors the separator from the style sheet.
 */
package com.dralatix.conference.attendees.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.CropCircleTransformation;
import com.dralatix.utility.picasso.QPic;
import com.squareup.picasso.Transformation;

public class AttendeeRowCursorAdapter extends AttendeeParentRowCursorAdapter {

    /**
     * One crop transformation is shared by every row this adapter binds, instead of one being made
     * for each bind.
     */
    private Transformation mPhotoTransformation = new CropCircleTransformation();

    public AttendeeRowCursorAdapter(Context context,
            AttendeeDAO attendeeDAO,
            QPStyleSheet styleSheet,
            QPAttendeesComponent attendeesComponent,
            Cursor c,
            int rowLayout,
            boolean useClassSpecificOnClickListener) {
        super(context, attendeeDAO, styleSheet, attendeesComponent, c, rowLayout, false, useClassSpecificOnClickListener);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        super.bindContents(view, context, cursor);
        QPAttendee attendee = mAttendeeDAO.init(cursor);

        ImageView photoImageView = (ImageView) view.findViewById(R.id.attendeeRowImage);
        ImageView messageButton = (ImageView) view.findViewById(R.id.attendeeRowMessageButton);
        View separator = view.findViewById(R.id.viewSeparator);

        QPic.with(context)
                .loadWithoutMemCache(attendee.getAttendeeThumbnailUrl())
                .placeholder(R.drawable.image_attendee_default)
                .transform(mPhotoTransformation)
                .into(photoImageView);

        mQPAttendeesComponent.setMessageAttendeeButtonOnClickListener(context, messageButton, attendee);

        // Row layouts without a separator view are allowed, so the color is only set when one is
        // found.
        if (separator != null) {
            TextUtility.setTextBackgroundColor(separator, styleSheet.getSeparatorColor(separator.getContext()));
        }
    }
}
