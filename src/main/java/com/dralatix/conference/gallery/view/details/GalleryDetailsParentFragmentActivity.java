/*
 * Base for gallery detail screens. It offers a two-item upload dialog (pick from the device or
 * capture with the camera) and starts the chosen activity for a result. On success it opens the
 * photo upload screen with the image URI in PHOTO_IMAGE_PATH. The camera path writes to a fixed
 * temp.jpg on external storage and keeps its URI in outputFileUri, which is saved and restored
 * across instance state, so it is still there when the camera result arrives after recreation.
 * qpGalleryComponent is taken from the inherited qpComponent in setupActivity, and the dialog and
 * result handling both use it.
 */
package com.dralatix.conference.gallery.view.details;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

import java.io.File;

public abstract class GalleryDetailsParentFragmentActivity extends
		QMActionBarFragmentActivity {

	protected static final int DIALOG_UPLOAD_PHOTO = 3;
	private static final int ACTIVITY_SELECT_IMAGE_REQUEST_CODE = 111;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 222;

	/**
	 * Public so subclasses can match their own thumbnail results. Subclasses call
	 * super.onActivityResult first, so the two private codes are handled here.
	 */
	public static final int THUMBNAIL_ACTIVITY_REQUEST_CODE = 131;
	protected Uri outputFileUri = null;
	protected QPGalleryComponent qpGalleryComponent;

	protected void showUploadOptions() {
		// Uses the managed-dialog mechanism: onCreateDialog builds the dialog for this id, and the
		// activity reuses it on later calls.
		showDialog(DIALOG_UPLOAD_PHOTO);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		// Labels are localized with English fallbacks. Their order matters: index 0 is the device
		// picker and index 1 is the camera, matching the switch below.
		final CharSequence[] UPLOAD_OPTIONS = {
				L.getString(L.OPTION_CHOOSE_FROM_GALLERY,
						"Choose from Gallery"),
				L.getString(L.OPTION_CAPTURE_PHOTO, "Capture a photo") };

		switch (id) {
		case DIALOG_UPLOAD_PHOTO:
			dialog = ActivityUtility.getAlertDialogBuilder(this)
					.setTitle(
							L.getString(L.DIALOG_UPLOAD_PHOTO, "Upload photo"))
					.setItems(UPLOAD_OPTIONS,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {

									switch (item) {
									case 0:
										Intent pick = qpGalleryComponent
												.getChoosePhotoFromDeviceIntent(GalleryDetailsParentFragmentActivity.this);
										startActivityForResult(pick,
												ACTIVITY_SELECT_IMAGE_REQUEST_CODE);
										break;

									case 1:
										// Every capture targets the same temp.jpg, so each new
										// capture overwrites the previous file.
										File file = new File(Environment
												.getExternalStorageDirectory(),
												"temp.jpg");
										// Kept in a field because the capture result handling
										// reads this location back from outputFileUri rather than
										// from the returned intent.
										outputFileUri = Uri.fromFile(file);
										Intent captureIntent = qpGalleryComponent
												.getChoosePhotoFromCamera(
														GalleryDetailsParentFragmentActivity.this,
														outputFileUri);
										startActivityForResult(captureIntent,
												CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
										break;

									default:
										break;

									}

								}
							}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		case ACTIVITY_SELECT_IMAGE_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				//Get the Base View for the Upload Photo Screen
				Intent intent = qpGalleryComponent
						.getPhotoUploadViewIntent(this);

				//Put the Uri in the bundle
				Uri selectedImage = imageReturnedIntent.getData();
				Bundle b = new Bundle();
				// The picked image's URI is passed as a string, the same format the camera branch
				// uses.
				String imgUrlPlainText = selectedImage.toString();
				b.putString(QMBundleKeys.PHOTO_IMAGE_PATH, imgUrlPlainText);

				//start the Activity
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Intent intent = qpGalleryComponent
						.getPhotoUploadViewIntent(this);
				Bundle b = new Bundle();
				b.putString(
						QMBundleKeys.PHOTO_IMAGE_PATH,
						outputFileUri
								.toString());
				// Only the camera branch sets PHOTO_CAMERA, which lets the upload screen tell a
				// capture apart from a picked image.
				b.putBoolean(QMBundleKeys.PHOTO_CAMERA, true);
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("outputFileUri", outputFileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the pending capture location, which may be null if no capture had been started.
		outputFileUri = savedInstanceState.getParcelable("outputFileUri");
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		qpGalleryComponent = (QPGalleryComponent) qpComponent;
	}

}
