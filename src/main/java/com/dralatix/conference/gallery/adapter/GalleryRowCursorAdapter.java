/*
 * Binds one gallery row per cursor position. The DAO turns the current cursor row into a gallery
 * model, and that model's id tags the row view while its title, description and small image fill
 * the row's widgets. styleContents reads the widgets captured by the most recent bindContents, so
 * it colours the row just bound only if it runs after that bind.
 */
package com.dralatix.conference.gallery.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.gallery.dao.GalleryDAO;
import com.dralatix.conference.gallery.model.QPGallery;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class GalleryRowCursorAdapter extends QMCursorAdapter {

	/**
	 * Supplied by the caller and used only to build a gallery model from each cursor row.
	 */
	private GalleryDAO mGalleryDAO;
	
	/**
	 * These view fields are reassigned on every bind, so they always hold the widgets of the last
	 * row bound, not of a fixed row.
	 */
	private TextView titleTextView;
	private TextView descriptionTextView;
	private ImageView galleryPreviewImageView;

	public GalleryRowCursorAdapter(Context context, GalleryDAO galleryDAO, QPStyleSheet styleSheet, Cursor c, int layout, boolean allowListItemClick) {
		super(context, styleSheet, c, layout, true, allowListItemClick);

		mGalleryDAO = galleryDAO;					
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		QPGallery gallery = mGalleryDAO.init(cursor);

		// The gallery id is stored as the view's tag so code holding only the row view can recover
		// which gallery it shows.
		view.setTag(gallery.getGalleryId());								

		titleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
		descriptionTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);		
		galleryPreviewImageView = (ImageView) view.findViewById(R.id.galleryPreviewImageView);
		
		TextUtility.setText(titleTextView, gallery.getTitle());
		TextUtility.setText(descriptionTextView, gallery.getDescription());
		
		String imageUrl =  gallery.getSmallImageUrl();
						
		// The placeholder drawable is shown until the small image has loaded into the preview.
		QPic
		.with(getContext())
		.load(imageUrl)
		.placeholder(R.drawable.image_photo_placeholder)
		.into(galleryPreviewImageView);		

		
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextColor(titleTextView, styleSheet.getPrimaryColor());
		TextUtility.setTextColor(descriptionTextView, styleSheet.getSecondaryColor());
	}
}
