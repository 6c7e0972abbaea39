/*
 * Binds one attendee row of a like-minded list: after the base adapter fills the common attendee
 * fields, it loads a circular thumbnail, wires the message button and looks up the current user's
 * like-minded record for that attendee. When that record has a rank, the photo gets a border
 * tinted with the stylesheet's primary colour, faded for "medium" and "low", and a labelled score
 * is shown. Otherwise the border and padding are cleared and the score is hidden. The view fields
 * are overwritten on each bind, so they only describe the row currently being bound.
 */
package com.dralatix.conference.likeminded.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.adapter.AttendeeRowCursorAdapter;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.likeminded.dao.MyLikeMindedAttendeeDAO;
import com.dralatix.conference.likeminded.model.QPMyLikeMindedAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.CropCircleTransformation;
import com.dralatix.utility.picasso.QPic;
import com.squareup.picasso.Transformation;

public class LikeMindedAttendeeRowCursorAdapter extends AttendeeRowCursorAdapter {

	/**
	 * Shared by every row; crops each loaded thumbnail to a circle.
	 */
	protected Transformation mCircleTransformation = new CropCircleTransformation();
	private static final String TAG = LikeMindedAttendeeRowCursorAdapter.class
			.getName();
	/**
	 * Joined with each attendee's object id to form the like-minded record key.
	 */
	protected String mUserId;
	protected ImageView mProfileImageView;
	protected TextView mLikeMindedScore;
	protected View mSeparator;
	protected ImageView mMessageButton;
	protected QPAttendeesComponent qpAttendeesComponent;
	protected MyLikeMindedAttendeeDAO myLikeMindedAttendeeDAO;
	protected AttendeeDAO mAttendeeDAO;
	/**
	 * Alpha values on the 0–255 drawable scale: 170 is about two thirds opaque and 85 about one
	 * third.
	 */
	private static final int MEDIUM = Math.round(170);
	private static final int LOW = Math.round(85);

	public LikeMindedAttendeeRowCursorAdapter(Context context,
			QPStyleSheet stylesheet,
			QPAttendeesComponent qpAttendeesComponent,
			MyLikeMindedAttendeeDAO likeMindedDAO, String userId, Cursor c,
			int layout, boolean allowItemClick) {
		super(context, qpAttendeesComponent.getQPAttendeeDAO(), stylesheet,
				qpAttendeesComponent, c, layout, allowItemClick);
		this.qpAttendeesComponent = qpAttendeesComponent;
		this.mAttendeeDAO = qpAttendeesComponent.getQPAttendeeDAO();
		this.myLikeMindedAttendeeDAO = likeMindedDAO;
		this.mUserId = userId;
	}

	/**
	 * Returns empty text and the same header id 0 for every position.
	 */
	@Override
	protected String getHeaderViewText(int position) {
		return "";
	}

	@Override
	public long getHeaderId(int position) {
		return 0;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		// The base class binds the shared attendee fields before the like-minded extras are added.
		super.bindContents(view, context, cursor);

		QPAttendee attendee = mAttendeeDAO.init(cursor);
		mProfileImageView = (ImageView) view
				.findViewById(R.id.attendeeRowImage);
		mMessageButton = (ImageView) view
				.findViewById(R.id.attendeeRowMessageButton);
		mLikeMindedScore = (TextView) view.findViewById(R.id.likeMindedScore);

		mSeparator = view.findViewById(R.id.viewSeparator);

		qpAttendeesComponent.setMessageAttendeeButtonOnClickListener(context,
				mMessageButton, attendee);

		QPic.with(context)
				.loadWithoutMemCache(attendee.getAttendeeThumbnailUrl())
				.placeholder(R.drawable.image_attendee_default)
				.transform(mCircleTransformation).into(mProfileImageView);

		if (mSeparator != null) {
			TextUtility.setTextBackgroundColor(mSeparator, styleSheet
					.getSeparatorColor(mSeparator.getContext()));
		}

		// The key is user id, a hyphen, then attendee object id, so user "u1" and attendee "a7"
		// give "u1-a7".
		QPMyLikeMindedAttendee qpMyLikeMindedAttendee = myLikeMindedAttendeeDAO
				.init(mUserId + "-" + attendee.getObjectId());

		String rank = qpMyLikeMindedAttendee.getRank();
		if (!TextUtils.isEmpty(rank)) {

			Drawable background = context.getResources().getDrawable(
					R.drawable.like_minded_border);
			BitmapDrawableUtility.styleDrawable(background,
					styleSheet.getPrimaryColor());
			// Rank is compared in lower case, so "Medium" gets alpha 170 and "LOW" gets 85, while
			// any other non-empty rank leaves the drawable's alpha as loaded.
			if (TextUtils.equals(rank.toLowerCase(), "medium")) {
				background.setAlpha(MEDIUM);
			} else if (TextUtils.equals(rank.toLowerCase(), "low")) {
				background.setAlpha(LOW);
			}
			mProfileImageView.setBackgroundDrawable(background);
			mProfileImageView.setPadding(10, 10, 10, 10);
			mLikeMindedScore.setTextColor(styleSheet.getPrimaryColor());
			String score = String
					.valueOf(qpMyLikeMindedAttendee.getScore());
			if (!TextUtils.isEmpty(score)) {
				// Prefixes the localized label, with the bundled resource string as the second
				// argument, giving text like "Score: 42".
				final String scoreLabel = L.getString(L.LABEL_SCORE,
						context.getString(R.string.LABEL_SCORE));
				score = scoreLabel + ": " + score;
				TextUtility.setText(mLikeMindedScore, score);
			}
		} else {
			// Clears the border, padding and score that an earlier bind of this same view may have
			// set.
			mProfileImageView.setBackgroundResource(0);
			mProfileImageView.setPadding(0, 0, 0, 0);
			TextUtility.setTextVisibility(mLikeMindedScore, View.GONE);
		}

		// cleanup
		qpMyLikeMindedAttendee.invalidate();
	}

}
