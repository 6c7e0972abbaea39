/*
 * Shows a gallery button, a camera button and an instruction text, and passes each button press to
 * the hosting activity through PhotoUploadOptionSelectionHandler. onAttach casts the activity to
 * that interface. onCreateView then runs setupFragment to find the views, styleViews to apply the
 * style sheet and bindContents to set labels and click listeners, in that order, because the later
 * two read the view fields found first.
 */
package com.dralatix.conference.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class PhotoUploadSelectionFragment extends QMFragment {

	/**
	 * Set only in onAttach. If the activity does not implement the interface, the cast exception
	 * is caught and printed, and the field keeps its earlier value.
	 */
	private PhotoUploadOptionSelectionHandler mListener;

	/**
	 * Callbacks that the host activity implements. This fragment only triggers them and starts no
	 * picker or camera itself.
	 */
	public interface PhotoUploadOptionSelectionHandler {
		public void onChoosePhotoFromGallery();

		public void onChoosePhotoByCamera();
	}

	private Button mPhotoFromGalleryButton;
	private Button mPhotoFromCameraButton;
	private TextView mPhotoUploadInstruction;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			mListener = (PhotoUploadOptionSelectionHandler) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the given context straight into the inherited mContext field and hands args to
	 * setArguments unchanged.
	 */
	public static PhotoUploadSelectionFragment newInstance(Context context, Bundle args) {
		PhotoUploadSelectionFragment fragment = new PhotoUploadSelectionFragment();
		fragment.mContext = context;
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.photo_upload_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The three steps below must run after the base class returns the root view, because each
		// searches or uses views inside it.
		View v = super.onCreateView(inflater, container, savedInstanceState);

		setupFragment(v);
		styleViews();
		bindContents();

		return v;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);

		mPhotoFromGalleryButton = (Button) view
				.findViewById(R.id.photoUploadGallery);
		mPhotoFromCameraButton = (Button) view
				.findViewById(R.id.photoUploadCamera);
		mPhotoUploadInstruction = (TextView) view
				.findViewById(R.id.photoUploadInstruction);
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStyle(mPhotoFromGalleryButton,
				styleSheet.getDefaultTextSize(), styleSheet.getButtonTextColor(),
				Typeface.BOLD);
		TextUtility.setTextStyle(mPhotoFromCameraButton,
				styleSheet.getDefaultTextSize(), styleSheet.getButtonTextColor(),
				Typeface.BOLD);
		// The instruction uses the secondary color at normal weight, unlike the two bold,
		// button-colored buttons.
		TextUtility.setTextStyle(mPhotoUploadInstruction,
				styleSheet.getDefaultTextSize(),
				styleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	@Override
	protected void bindContents() {
		super.bindContents();

		// Passes the localization key together with the bundled resource string, so the label has
		// a value even without a localized entry.
		TextUtility.setLocalizedText(mPhotoFromGalleryButton, L.OPTION_CHOOSE_FROM_GALLERY, getString(R.string.OPTION_CHOOSE_FROM_GALLERY));
		mPhotoFromGalleryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListener.onChoosePhotoFromGallery();
			}
		});

		TextUtility.setLocalizedText(mPhotoFromCameraButton, L.OPTION_CAPTURE_PHOTO, getString(R.string.OPTION_CAPTURE_PHOTO));
		mPhotoFromCameraButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListener.onChoosePhotoByCamera();
			}
		});
	}
}
