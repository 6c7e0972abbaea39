/*
 * Binds each photo row of a cursor to a thumbnail. The photo DAO builds a photo from the current
 * row, and QPic loads its small image into the grid cell, showing a placeholder until the load
 * finishes.
 */
package com.dralatix.conference.gallery.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.gallery.dao.PhotoDAO;
import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.picasso.QPic;

public class PhotoThumbnailCursorAdapter extends QMCursorAdapter {

	private PhotoDAO mPhotoDAO;

	public PhotoThumbnailCursorAdapter(Context context, PhotoDAO photoDAO, QPStyleSheet styleSheet, Cursor c, int layout) {
		super(context, styleSheet, c, layout, true);

		mPhotoDAO = photoDAO;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		// The photo is read from the row at the cursor's current position.
		QPPhoto photo = mPhotoDAO.init(cursor);

		ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.galleryThumbnailImageView);

		String imageUrl = photo.getSmallImageUrl();
		// When the small URL is empty, the medium one is used instead.
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = photo.getMediumImageUrl();
		}

		QPic
		.with(getContext())
		.load(imageUrl)
		.placeholder(R.drawable.image_photo_placeholder)
		.into(thumbnailImageView);
	}

	@Override
	protected void styleContents() {
	}
}
