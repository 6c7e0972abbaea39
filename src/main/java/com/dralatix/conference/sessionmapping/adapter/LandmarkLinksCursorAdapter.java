/*
 * Binds each row of the merged landmark cursor. bindContents checks whether the current row is an
 * exhibitor, turns the row into a QPExhibitor or a QPEvent through the matching DAO, fills that
 * row's views and tags the view with the Class of the details activity. The three view fields are
 * shared: each bind stores the views of the row it is binding. styleContents reads these stored
 * views, so it relies on being called after bindContents for the same row.
 */
package com.dralatix.conference.sessionmapping.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.exhibitors.view.details.ExhibitorDetailsActivity;
import com.dralatix.conference.sessionmapping.QPSessionMappingComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

/**
 * Rows of the sessions and the exhibitors at a landmark ({@link QPSessionMappingComponent#getMergedLandmarks(String)}):
 * a session shows its title, day, time and location, an exhibitor its company, booth and logo.
 * The tag of each row is the details activity of its record.
 */
public class LandmarkLinksCursorAdapter extends QMCursorAdapter {

	/**
	 * Overwritten on every bind, so these fields always refer to the views of the row bound last.
	 */
	protected ImageView mImageView;
	protected TextView mTitleTextView;
	protected TextView mSubtitleTextView;

	private QPQuickEvent mQPQuickEvent;
	private ExhibitorDAO mExhibitorDAO;
	private EventDAO mEventDAO;
	private VenueDAO mVenueDAO;
	private QPSessionMappingComponent mMappingComponent;

	public LandmarkLinksCursorAdapter(Context context, QPStyleSheet styleSheet, QPQuickEvent qpQuickEvent, ExhibitorDAO exhibitorDAO,
			EventDAO eventDAO, VenueDAO venueDAO, QPSessionMappingComponent mappingComponent, Cursor c, int layout, boolean allowListItemClick) {
		super(context, styleSheet, c, layout, false, allowListItemClick);
		mQPQuickEvent = qpQuickEvent;
		mExhibitorDAO = exhibitorDAO;
		mEventDAO = eventDAO;
		mVenueDAO = venueDAO;
		mMappingComponent = mappingComponent;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		mImageView = (ImageView) view.findViewById(R.id.rowImageLeft);
		mTitleTextView = (TextView) view.findViewById(R.id.rowTextTop);
		mSubtitleTextView = (TextView) view.findViewById(R.id.rowTextBottom);

		// A MergeCursor's columns change as it moves from the session rows to the exhibitor rows,
		// so the check is repeated for each row.
		if (mMappingComponent.isExhibitorRow(cursor)) {
			bindExhibitor(context, mExhibitorDAO.init(cursor));
			// The tag is a Class object, not an Intent; whatever handles the click has to build
			// the intent from it.
			view.setTag(ExhibitorDetailsActivity.class);
		} else {
			bindEvent(mEventDAO.init(cursor));
			view.setTag(EventDetailsMappingTabFragmentActivity.class);
		}
	}

	private void bindEvent(QPEvent event) {
		TextUtility.setText(mTitleTextView, event.getTitle());

		// The date uses the pattern "EEE, MMM d" (for example "Tue, Mar 4"), followed by the start
		// time, " - " and the end time. When the event has a location, ", " and the location are
		// appended.
		String time = DateTimeExtensions.formatDateString(event.getEventDate(), "EEE, MMM d") + " "
				+ DateTimeExtensions.formatTime(event.getStartTime()) + " - " + DateTimeExtensions.formatTime(event.getEndTime());
		String location = mEventDAO.getEventLocationWithVenue(event, mVenueDAO);
		if (!TextUtils.isEmpty(location)) {
			time += ", " + location;
		}
		// A row view may have been bound as an exhibitor before, with its subtitle hidden or a
		// logo shown. The subtitle is therefore made visible again and the image hidden.
		TextUtility.setViewVisibility(mSubtitleTextView, View.VISIBLE);
		TextUtility.setText(mSubtitleTextView, time);
		TextUtility.setViewVisibility(mImageView, View.GONE);
	}

	private void bindExhibitor(Context context, QPExhibitor exhibitor) {
		TextUtility.setText(mTitleTextView, exhibitor.getCompany());

		String boothNumber = exhibitor.getBoothNumber();
		// An empty booth number hides the subtitle. Otherwise the subtitle is the localized booth
		// label, a space and the number.
		if (TextUtils.isEmpty(boothNumber)) {
			TextUtility.setViewVisibility(mSubtitleTextView, View.GONE);
		} else {
			TextUtility.setViewVisibility(mSubtitleTextView, View.VISIBLE);
			TextUtility.setText(mSubtitleTextView, mQPQuickEvent.getLocaler().getString(L.LABEL_SEARCH_BOOTH, context.getString(R.string.LABEL_SEARCH_BOOTH)) + " " + boothNumber);
		}

		String imageUrl = exhibitor.getImageUrl();
		// The image view is checked for null because a row layout may not contain rowImageLeft.
		if (mImageView != null) {
			if (TextUtils.isEmpty(imageUrl)) {
				mImageView.setVisibility(View.GONE);
			} else {
				mImageView.setVisibility(View.VISIBLE);
				// The logo is loaded with loadWithoutMemCache, and image_exhibitor_default is
				// shown as the placeholder.
				QPic.with(context)
				.loadWithoutMemCache(imageUrl)
				.placeholder(R.drawable.image_exhibitor_default)
				.into(mImageView);
			}
		}
	}

	@Override
	protected void styleContents() {
		// Titles are two size units larger than the style sheet's default text size, bold and in
		// the primary color; subtitles use the default size and the secondary color.
		TextUtility.setTextStyle(mTitleTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mSubtitleTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
	}
}
