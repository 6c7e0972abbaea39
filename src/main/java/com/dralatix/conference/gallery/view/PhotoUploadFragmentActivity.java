/*
 * The screen is driven by mImagePath. While it is empty, the selection fragment is shown and the
 * form is hidden. When a gallery pick or a camera capture returns, bindContents runs again and
 * swaps the fragment for a preview and comment form. The camera's output uri is kept in the saved
 * instance state, because onActivityResult reads the capture's location from that field and not
 * from the returned intent. uploadPhoto decodes the bitmap, checks the network and works out the
 * rotation, then hands off to the gallery component, whose callbacks drive the progress bar and
 * the closing toast.
 */
package com.dralatix.conference.gallery.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

import java.io.File;

/**
 * Contributes a photo to the event's gallery: the photo whose uri is in the QMBundleKeys.PHOTO_IMAGE_PATH extra
 * (QMBundleKeys.PHOTO_CAMERA when it was taken with the camera) is shown with a comment to add, then uploaded.
 * Without a photo the screen first offers to choose one from the device or to take one
 * ({@link PhotoUploadSelectionFragment}).
 */
public class PhotoUploadFragmentActivity extends QMActionBarFragmentActivity implements
		PhotoUploadSelectionFragment.PhotoUploadOptionSelectionHandler {

	/**
	 * The two request codes tell onActivityResult which of the two started activities has
	 * returned.
	 */
	private static final int ACTIVITY_SELECT_IMAGE_REQUEST_CODE = 111;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 222;
	private static final String STATE_OUTPUT_FILE_URI = "photoUploadOutputFileUri";

	private QPGalleryComponent mQPGalleryComponent;
	private String mImagePath;
	/**
	 * It stays false until a camera photo is chosen; it decides where uploadPhoto reads the
	 * photo's rotation from.
	 */
	private boolean mIsCameraPhoto = false;
	/**
	 * It is set just before the camera starts and must survive the activity being recreated while
	 * the camera app is in front.
	 */
	private Uri mOutputFileUri;

	private View mUploadFormView;
	private ImageView mPreviewImageView;
	private EditText mCommentEditText;
	private Button mUploadButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The uri is restored before setupActivity and bindContents run, so a capture that returns
		// after recreation can still find its file.
		if (savedInstanceState != null) {
			mOutputFileUri = savedInstanceState.getParcelable(STATE_OUTPUT_FILE_URI);
		}
		setContentView(R.layout.photo_upload);

		// Order matters: setupActivity finds the views and reads the extras, bindContents needs
		// both, and styleViews needs the views.
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE_OUTPUT_FILE_URI, mOutputFileUri);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		mQPGalleryComponent = (QPGalleryComponent) qpComponent;

		mUploadFormView = findViewById(R.id.photoUploadForm);
		mPreviewImageView = (ImageView) findViewById(R.id.photoUploadPreviewImageView);
		mCommentEditText = (EditText) findViewById(R.id.photoUploadCommentEditText);
		mUploadButton = (Button) findViewById(R.id.photoUploadButton);

		Bundle b = getIntent().getExtras();
		// When the caller already passes a photo, the selection step is skipped and the form shows
		// straight away.
		if ((b != null) && (b.containsKey(QMBundleKeys.PHOTO_IMAGE_PATH))) {
			mImagePath = b.getString(QMBundleKeys.PHOTO_IMAGE_PATH);
			mIsCameraPhoto = b.getBoolean(QMBundleKeys.PHOTO_CAMERA, false);
		}
	}

	@Override
	protected void styleViews() {
		mUploadFormView.setBackgroundColor(styleSheet.getBackgroundColor());
		TextUtility.setTextStyle(mCommentEditText, styleSheet.getDefaultTextSize(), styleSheet.getPrimaryColor(), Typeface.NORMAL);
		TextUtility.setTextStyle(mUploadButton, styleSheet.getDefaultTextSize(), styleSheet.getButtonTextColor(), Typeface.BOLD);
	}

	@Override
	protected void bindContents() {
		mCommentEditText.setHint(qpQuickEvent.getLocaler().getString("LABEL_PHOTO_UPLOAD_COMMENT",
				getString(R.string.LABEL_PHOTO_UPLOAD_COMMENT)));
		mUploadButton.setText(qpQuickEvent.getLocaler().getString("BUTTON_UPLOAD_PHOTO",
				getString(R.string.BUTTON_UPLOAD_PHOTO)));
		mUploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadPhoto();
			}
		});

		// After recreation the fragment manager may already hold a restored selection fragment, so
		// one is added only when none is found; this avoids stacking duplicates.
		Fragment selectionFragment = getSupportFragmentManager().findFragmentById(R.id.photoUploadSelectionContainer);
		if (TextUtils.isEmpty(mImagePath)) {
			mUploadFormView.setVisibility(View.GONE);
			if (selectionFragment == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.photoUploadSelectionContainer, PhotoUploadSelectionFragment.newInstance(this, getIntent().getExtras()))
						.commit();
			}
		} else {
			// Once a photo is set, any selection fragment left over is removed so that only the
			// form is visible.
			if (selectionFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(selectionFragment).commit();
			}
			mUploadFormView.setVisibility(View.VISIBLE);
			// The preview is loaded from the uri string, with a placeholder shown while it loads.
			QPic.with(this)
					.load(Uri.parse(mImagePath))
					.placeholder(R.drawable.image_photo_placeholder)
					.into(mPreviewImageView);
		}
	}

	@Override
	public void onChoosePhotoFromGallery() {
		Intent pick = mQPGalleryComponent.getChoosePhotoFromDeviceIntent(this);
		startActivityForResult(pick, ACTIVITY_SELECT_IMAGE_REQUEST_CODE);
	}

	@Override
	public void onChoosePhotoByCamera() {
		// Every capture writes to the same file name, so each new photo overwrites the previous
		// one.
		File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		mOutputFileUri = Uri.fromFile(file);
		Intent captureIntent = mQPGalleryComponent.getChoosePhotoFromCamera(this, mOutputFileUri);
		startActivityForResult(captureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// A cancelled or failed pick leaves mImagePath and the screen unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_SELECT_IMAGE_REQUEST_CODE:
				mImagePath = imageReturnedIntent.getData().toString();
				mIsCameraPhoto = false;
				bindContents();
				break;
			case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
				mImagePath = mOutputFileUri.toString();
				mIsCameraPhoto = true;
				bindContents();
				break;
			default:
				break;
			}
		}
	}

	private void uploadPhoto() {
		// If the bitmap cannot be decoded, the user gets an error toast and nothing is uploaded.
		Bitmap image = BitmapDrawableUtility.getBitmapFromPath(this, mImagePath);
		if (image == null) {
			ActivityUtility.showShortLocalizedToastMessage(this, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
			return;
		}
		if (!ActivityUtility.isOnlineForAction(this)) {
			return;
		}

		// the rotation of a photo taken with the camera is in its file, that of a chosen one in the media store
		Uri imageUri = Uri.parse(mImagePath);
		int rotation = mIsCameraPhoto ? BitmapDrawableUtility.getRotationForImage(imageUri.getPath())
				: BitmapDrawableUtility.getRotationForImageUri(this, imageUri);

		// The button stays disabled until the upload callback answers, so a second tap cannot
		// start a second upload.
		mUploadButton.setEnabled(false);
		setLoadingProgressBarVisible(true);
		mQPGalleryComponent.uploadPhoto(this, image, mCommentEditText.getText().toString(), String.valueOf(rotation),
				new QMCallback<Boolean>() {
					@Override
					public void done(final Boolean isSuccess, Exception e) {
						// The callback touches views, so its work is posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLoadingProgressBarVisible(false);
								// A null result counts as a failure, the same as false.
								if (Boolean.TRUE.equals(isSuccess)) {
									ActivityUtility.showShortToastMessage(PhotoUploadFragmentActivity.this,
											qpQuickEvent.getLocaler().getString("ALERT_PHOTO_UPLOADED",
													getString(R.string.ALERT_PHOTO_UPLOADED)));
									// RESULT_OK tells the calling screen that a photo was added
									// before this screen closes.
									setResult(RESULT_OK);
									finish();
								} else {
									// After a failure the button is enabled again so the user can
									// retry with the same photo and comment.
									mUploadButton.setEnabled(true);
									ActivityUtility.showShortLocalizedToastMessage(PhotoUploadFragmentActivity.this,
											L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
								}
							}
						});
					}
				}, new QMCallback<Integer>() {
					// A progress of 50 is set as 5000, half of the window's bar.
					@Override
					public void done(Integer progress, Exception e) {
						// the progress bar of the window goes from 0 to 10000
						setProgressBarStatus(progress * 100);
					}
				});
	}

	/**
	 * Returning true has the base class request the determinate bar that setProgressBarStatus
	 * fills.
	 */
	@Override
	protected boolean shouldRequestActionBarDeterminateProgressBar() {
		return true;
	}

}
