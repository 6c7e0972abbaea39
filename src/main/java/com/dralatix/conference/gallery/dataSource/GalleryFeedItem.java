/*
 * Renders one gallery as an activity-feed card: a title above a row of square thumbnails. The
 * constructor queries the photo DAO twice, once for the latest photo modified time, which feeds
 * the card's date, time and priority, and once for up to three recent photos. bindContents fills
 * the card and keeps the bound view, whose context both click handlers later use to open the
 * gallery detail screen, so clicks rely on an earlier bind. cleanupFeedItem invalidates the
 * gallery model and every loaded photo model.
 */
package com.dralatix.conference.gallery.dataSource;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.activityfeed.dao.DataSourceFeedItemLink;
import com.dralatix.conference.activityfeed.view.FeedItem;
import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.conference.gallery.dao.PhotoDAO;
import com.dralatix.conference.gallery.model.QPGallery;
import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.ui.widget.SquareImageView;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

import java.util.List;

public class GalleryFeedItem extends FeedItem {

	/**
	 * Serves as both the photo query limit and the number of thumbnail slots per card, so changing
	 * it changes both.
	 */
	public static int NUMBER_OF_PHOTOS_PER_ROW = 3;

	protected QPGallery mGallery;
	protected PhotoDAO mPhotoDAO;
	/**
	 * The latest modified value among the gallery's qualifying photos, split at spaces into a date
	 * part and a time part for display.
	 */
	private String mModifiedTimeOfMostRecentPhoto;

	protected List<QPPhoto> mPhotos;

	protected TextView mTitleTextView;
	protected LinearLayout mPhotosLayout;

	protected View mView;

	public GalleryFeedItem(QPQuickEvent qpSnapEvent, PhotoDAO photoDAO, QPGallery gallery, boolean isTransparencyOn) {
		super(qpSnapEvent, isTransparencyOn);

		mGallery = gallery;
		mPhotoDAO = photoDAO;

		// The date and time getters split this string, so it is set before the priority is
		// calculated.
		mModifiedTimeOfMostRecentPhoto = mPhotoDAO.modifiedTimeOfGalleryBasedOnMostRecentPhoto(mGallery.getGalleryId());
		setPriority(calculatePriorityBasedOnDisplayTime());		

		Cursor cursor = mPhotoDAO.getRecentPhotos(mGallery.getGalleryId(), NUMBER_OF_PHOTOS_PER_ROW);
		mPhotos = mPhotoDAO.convertToList(cursor);
	}

	/**
	 * Counts only the photos loaded for the card, so it never exceeds NUMBER_OF_PHOTOS_PER_ROW.
	 */
	public int getNumberOfNewPhotos() {
		return mPhotos.size();
	}

	@Override
	protected void showCurrentView(View view) {
		TextUtility.setViewVisibility((LinearLayout)view.findViewById(R.id.cardItemGallery), View.VISIBLE);
	}

	@Override
	protected String getTimeDisplayValue() {

		// For a value shaped "<date> <time>", the second space-separated part is returned; a value
		// without a space gives an empty time.
		String[] splitDate = mModifiedTimeOfMostRecentPhoto.split(" ");
		String toReturn = "";

		if(splitDate.length > 1) {
			toReturn = splitDate[1];
		}

		return toReturn;
	}

	@Override
	protected String getDateDisplayValue() {

		String[] splitDate = mModifiedTimeOfMostRecentPhoto.split(" ");
		String toReturn = "";

		// The part before the first space is the date; with no space, the whole value is returned.
		if(splitDate.length > 0) {
			toReturn = splitDate[0];
		}

		return toReturn;
	}

	@Override
	protected void bindContents(View view) {

		mTitleTextView = (TextView) view.findViewById(R.id.galleryTitle);			
		mPhotosLayout = (LinearLayout)view.findViewById(R.id.photos);

		TextUtility.setText(mTitleTextView, mGallery.getTitle());

		mTitleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onClickTitle();

			}
		});

		// Cleared first because the same card view can be bound again; without this, thumbnails
		// would pile up on every bind.
		mPhotosLayout.removeAllViews();

		for(final QPPhoto photo : mPhotos) {

			mPhotosLayout.addView(getPhotoView(view, photo));
		}				

		// Pads the row to the full slot count, e.g. one photo adds two empty weighted views, so
		// each thumbnail keeps a third of the width.
		int numEmptyPhotos = NUMBER_OF_PHOTOS_PER_ROW - mPhotos.size();

		if(numEmptyPhotos > 0) {

			for(int i = 0; i < numEmptyPhotos; i++) {

				mPhotosLayout.addView(getEmptyPhotoView(view));
			}

		}

		// Kept for the click handlers, which use its context to start the detail activity.
		mView = view;
	}

	private ImageView getPhotoView(View view, final QPPhoto photo) {

		ImageView photoView = getEmptyPhotoView(view);

		QPic
		.with(view.getContext())
		.load(photo.getMediumImageUrl())
		.placeholder(R.drawable.image_photo_placeholder)
		.into(photoView);				

		// Center crop fills the square slot without distorting the photo.
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickPhoto(photo.getId());							
			}
		});

		return photoView;
	}

	private ImageView getEmptyPhotoView(View view) {

		// Each slot gets weight 1 and a 12dp right margin, so all slots share the row width
		// equally.
		ImageView photoView = new SquareImageView(view.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		params.setMargins(0, 0, ActivityUtility.convertDipToPxInt(view.getContext(), 12), 0);
		params.weight = 1;

		photoView.setLayoutParams(params);

		return photoView;
	}

	@Override
	protected void styleContents() {

		TextUtility.setTextColor(mTitleTextView, styleSheet.getActivityFeedPrimaryColor(mIsTransparencyOn));
		TextUtility.setTextSize(mTitleTextView, styleSheet.getCardTitleTextSize());			
		mTitleTextView.setTypeface(styleSheet.getSansSerifLightTypeface());
	}

	@Override
	public DataSourceFeedItemLink.ComponentType getComponentType() {
		return DataSourceFeedItemLink.ComponentType.Gallery;
	}

	@Override
	public void onItemClick(Context context) {

		onClickTitle();

	}

	private void onClickTitle() {

		QPComponent qpComponent = mQPQuickEvent
				.getQPComponentsByName().get(QPGalleryComponent.getComponentName());

		// The gallery detail screen is opened with the gallery's row id under the key "ID".
		Intent intent = qpComponent.getDetailIntent(mView.getContext(), null);

		Bundle bundle = new Bundle();
		bundle.putLong("ID", mGallery.getId());

		intent.putExtras(bundle);
		mView.getContext().startActivity(intent);
	}

	private void onClickPhoto(long photoRecordId) {

		QPComponent qpComponent = mQPQuickEvent
				.getQPComponentsByName().get(QPGalleryComponent.getComponentName());

		Intent intent = qpComponent.getDetailIntent(mView.getContext(), null);

		Bundle bundle = new Bundle();
		bundle.putLong("ID", mGallery.getId());

		// The tapped photo's row id is added so the detail screen also receives which photo was
		// chosen.
		bundle.putLong(QMBundleKeys.PHOTO_RECORD_ID, photoRecordId);


		intent.putExtras(bundle);
		mView.getContext().startActivity(intent);
	}

	@Override
	public void cleanupFeedItem() {

		if(mGallery != null)
			mGallery.invalidate();

		if(mPhotos != null) {

			for(QPPhoto photo : mPhotos) {

				photo.invalidate();
			}

		}
	}
}
