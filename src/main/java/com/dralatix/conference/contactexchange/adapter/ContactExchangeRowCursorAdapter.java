/*
 * Binds one attendee row of a contact-exchange list. The parent adapter fills its own row content
 * first. Then the current cursor row becomes an attendee: its small image is loaded as a circle,
 * its message button gets a click handler from the attendees component, and an optional separator
 * is tinted from the style sheet. The view fields are reassigned on every bind, so they only ever
 * hold the views of the row bound last.
 */
package com.dralatix.conference.contactexchange.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.adapter.AttendeeParentRowCursorAdapter;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.CropCircleTransformation;
import com.dralatix.utility.picasso.QPic;
import com.squareup.picasso.Transformation;

public class ContactExchangeRowCursorAdapter extends AttendeeParentRowCursorAdapter {

	protected Transformation mCircleTransformation;
	protected ImageView mProfileImageView;
	protected ImageView mMessageButton;
	protected View mSeparator;
	private AttendeeDAO mAttendeeDAO;

	public ContactExchangeRowCursorAdapter(Context context,
			QPStyleSheet styleSheet, AttendeeDAO attendeeDAO,
			QPAttendeesComponent attendeesComponent, Cursor c, int layout, boolean allowListItemClick) {
		super(context, attendeeDAO, styleSheet, attendeesComponent, c, layout, false, allowListItemClick);
		mAttendeeDAO = attendeeDAO;
		// One transformation instance is created per adapter and reused for every row image.
		mCircleTransformation = new CropCircleTransformation();
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		// The parent binding runs first, so this method only adds the image, message button and
		// separator on top of what it set.
		super.bindContents(view, context, cursor);
		QPAttendee attendee = mAttendeeDAO.init(cursor);
		
		mProfileImageView = (ImageView) view.findViewById(R.id.attendeeRowImage);
		mMessageButton = (ImageView) view.findViewById(R.id.attendeeRowMessageButton);
		mSeparator = view.findViewById(R.id.viewSeparator);
		
        // The default attendee drawable shows until the image arrives, and the crop-circle
        // transformation is applied before the image is set into the row's image view.
        QPic.with(context)
        .loadWithoutMemCache(attendee.getSmallImageUrl())
				.placeholder(R.drawable.image_attendee_default)
				.transform(mCircleTransformation).into(mProfileImageView);
		
		
		mQPAttendeesComponent.setMessageAttendeeButtonOnClickListener(context, mMessageButton, attendee);
		
        // A layout without a viewSeparator gives null from findViewById, so tinting is skipped for
        // that layout.
        if (mSeparator != null) {
            TextUtility.setTextBackgroundColor(
                    mSeparator,
                    ((QPStyleSheet) getStyleSheet())
                    .getSeparatorColor(mSeparator.getContext()));
        }

		
	}

}
