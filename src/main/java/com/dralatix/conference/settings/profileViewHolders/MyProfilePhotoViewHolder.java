/*
 * Shows the attendee's photo in a row this holder builds. A click opens a dialog to pick a new
 * photo from the gallery, take one with the camera, or remove the current photo. Picking and
 * capturing start an activity from the owning fragment, which hands the result back through
 * onActivityResult. That turns the result into a URI, scales the bitmap and uploads the bytes
 * through the Settings component. Uploads and removals update the attendee's image URLs and reload
 * the image on the UI thread, with the fragment's progress bar shown meanwhile. The owning
 * fragment must be a QMFragment, since progress, threading and component lookup all cast to it.
 */
package com.dralatix.conference.settings.profileViewHolders;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.settings.QPSettingsComponent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.CropCircleTransformation;
import com.dralatix.utility.picasso.QPic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's photo: a click offers to choose a new photo (from the gallery or the camera), which is uploaded
 * at once, or to remove the current one.
 */
public class MyProfilePhotoViewHolder extends MyProfileItemViewHolder {

    /**
     * Request codes passed to startActivityForResult. onActivityResult claims a result only when
     * its code is one of these two, so they must differ from any other request code the fragment
     * uses.
     */
    public static final int REQUEST_CODE_CHOOSE_PHOTO = 611;
    public static final int REQUEST_CODE_CAPTURE_PHOTO = 612;

    /**
     * Size limit handed to scaleBitmap before the photo is turned into bytes for upload.
     */
    private static final int PHOTO_MAX_SIZE_IN_DIP = 320;

    protected ImageView mPhotoImageView;
    /**
     * Where the camera is told to write its picture. capturePhoto sets it, and it is read back
     * when the capture result arrives.
     */
    private Uri mCapturedPhotoUri;
    /**
     * Static copy of the last capture URI. It is used when the result reaches a holder whose own
     * mCapturedPhotoUri is null, for instance a new holder created when the fragment binds its
     * contents again while the camera was open.
     */
    private static Uri sLastCapturedPhotoUri;

    public MyProfilePhotoViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey, QPStyleSheet styleSheet) {
        super(frag, attendee, title, optionKey, styleSheet);
    }

    @Override
    public View inflateView(View rootView, LayoutInflater inflator) {
        // The row is inflated here rather than found in the root view, which matches
        // isGeneratedView returning true, so the fragment adds it to its list.
        return inflator.inflate(R.layout.my_profile_photo_row, null, false);
    }

    @Override
    public void bindContents() {
        super.bindContents();

        // Kept in a field because loadPhoto reuses it after each upload or removal.
        mPhotoImageView = (ImageView) getView().findViewById(R.id.myProfilePhotoImageView);
        TextView titleView = (TextView) getView().findViewById(R.id.myProfilePhotoTitle);
        TextUtility.setText(titleView, getTitle());
        TextUtility.setTextStyle(titleView, styleSheet.getCardSecondaryTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);

        // The layout may lack the separator, so findViewById can return null here.
        View separator = getSeparator();
        if (null != separator) {
            TextUtility.setTextBackgroundColor(separator, styleSheet.getSeparatorColor(separator.getContext()));
        }
        loadPhoto();
    }

    private void loadPhoto() {
        // Loads the attendee's current photo URL into the image view, with the default attendee
        // image as the placeholder.
        QPic.with(mFragment.getActivity())
                .loadWithoutMemCache(mAttendee.getAttendeePhotoUrl())
                .placeholder(R.drawable.image_attendee_default)
                .transform(new CropCircleTransformation())
                .into(mPhotoImageView);
    }

    @Override
    protected void setupViewClickListeners() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoOptions();
            }
        });
    }

    private void showPhotoOptions() {
        final Context context = mFragment.getActivity();
        final ArrayList<String> options = new ArrayList<String>();
        options.add(L.getString(L.OPTION_CHOOSE_FROM_GALLERY, context.getString(R.string.OPTION_CHOOSE_FROM_GALLERY)));
        options.add(L.getString(L.OPTION_CAPTURE_PHOTO, context.getString(R.string.OPTION_CAPTURE_PHOTO)));
        // The remove entry is added only when there is a photo URL. The switch below maps dialog
        // positions 0, 1 and 2 to gallery, camera and remove, so the entries must stay in this
        // order.
        if (containsData()) {
            options.add(context.getString(R.string.OPTION_REMOVE_PROFILE_PHOTO));
        }

        ActivityUtility.getAlertDialogBuilder(context)
                .setTitle(getTitle())
                .setItems(options.toArray(new String[options.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                choosePhotoFromGallery();
                                break;
                            case 1:
                                capturePhoto();
                                break;
                            case 2:
                                removePhoto();
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
    }

    private void choosePhotoFromGallery() {
        // The picked image's URI comes back in the data of the returned Intent, which
        // onActivityResult reads.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        mFragment.startActivityForResult(pick, REQUEST_CODE_CHOOSE_PHOTO);
    }

    private void capturePhoto() {
        // The output URI is made before the camera starts and is kept both on this instance and
        // statically, so either can be found when the result comes back.
        mCapturedPhotoUri = BitmapDrawableUtility.getTempImageOuputFileUri(mFragment.getActivity());
        sLastCapturedPhotoUri = mCapturedPhotoUri;
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the picture to this URI, so for captures the result
        // Intent's data is not read.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedPhotoUri);
        mFragment.startActivityForResult(capture, REQUEST_CODE_CAPTURE_PHOTO);
    }

    /**
     * Uploads the photo the user has chosen or taken.
     *
     * @return true if the result was for this holder
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is left for the fragment to handle.
        if (requestCode != REQUEST_CODE_CHOOSE_PHOTO && requestCode != REQUEST_CODE_CAPTURE_PHOTO) {
            return false;
        }
        // A cancelled result still returns true below, so the fragment does not pass these two
        // codes on to anything else.
        if (resultCode == Activity.RESULT_OK) {
            // Gallery: the URI comes from the returned Intent. Camera: this holder's capture URI,
            // or the static one if this instance did not start the capture.
            Uri photoUri = requestCode == REQUEST_CODE_CHOOSE_PHOTO ? data.getData()
                    : (mCapturedPhotoUri != null ? mCapturedPhotoUri : sLastCapturedPhotoUri);
            if (photoUri == null) {
                ActivityUtility.showShortLocalizedToastMessage(mFragment.getActivity(), L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
                return true;
            }
            uploadPhoto(photoUri);
        }
        return true;
    }

    private void uploadPhoto(Uri photoUri) {
        final Context context = mFragment.getActivity();
        // If the URI cannot be decoded into a bitmap, an error toast is shown and nothing is
        // uploaded.
        Bitmap photo = BitmapDrawableUtility.getBitmapFromPath(context, photoUri.toString());
        if (photo == null) {
            ActivityUtility.showShortLocalizedToastMessage(context, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
            return;
        }
        // The bitmap is scaled to PHOTO_MAX_SIZE_IN_DIP before its bytes are taken, and those
        // bytes are what gets sent.
        byte[] photoData = BitmapDrawableUtility.getBitmapBytes(BitmapDrawableUtility.scaleBitmap(context, photo, PHOTO_MAX_SIZE_IN_DIP));

        final QMFragment fragment = (QMFragment) mFragment;
        QPSettingsComponent settingsComponent = getSettingsComponent();
        // The progress bar is shown before the request, and both outcomes of the callback hide it
        // again.
        fragment.setLoadingProgressBarVisible(true);
        settingsComponent.updateMyProfilePhoto(new QMCallback<String>() {
            @Override
            public void done(final String photoUrl, Exception e) {
                // Success needs both no exception and a non-empty URL. An empty URL with no
                // exception counts as a failure.
                final boolean uploaded = e == null && !TextUtils.isEmpty(photoUrl);
                if (uploaded) {
                    // The small, medium and large image all receive the one returned URL.
                    mAttendee.setSmallImageUrl(photoUrl);
                    mAttendee.setMediumImageUrl(photoUrl);
                    mAttendee.setLargeImageUrl(photoUrl);
                    // A failed local save is only logged. The photo still counts as uploaded and
                    // is reloaded.
                    try {
                        mAttendee.save();
                    } catch (Exception ex) {
                        QL.with(this).w("Could not save the new profile photo url locally");
                    }
                }
                // The callback's thread is not assumed, so view and toast work is posted to the UI
                // thread.
                fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.setLoadingProgressBarVisible(false);
                        if (uploaded) {
                            loadPhoto();
                        } else {
                            ActivityUtility.showShortLocalizedToastMessage(context, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
                        }
                    }
                });
            }
        }, context, settingsComponent.getPhotoUploadURL(), photoData, new HashMap<String, String>(), null);
    }

    private void removePhoto() {
        final Context context = mFragment.getActivity();
        final QMFragment fragment = (QMFragment) mFragment;
        fragment.setLoadingProgressBarVisible(true);
        getSettingsComponent().removeMyProfilePhoto(new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean removed, Exception e) {
                if (removed) {
                    // the helper has cleared the stored urls: the attendee being edited follows
                    mAttendee.setSmallImageUrl("");
                    mAttendee.setMediumImageUrl("");
                    mAttendee.setLargeImageUrl("");
                }
                fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.setLoadingProgressBarVisible(false);
                        if (removed) {
                            loadPhoto();
                        } else {
                            ActivityUtility.showShortLocalizedToastMessage(context, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
                        }
                    }
                });
            }
        }, null);
    }

    private QPSettingsComponent getSettingsComponent() {
        // Finds the Settings component by name through the owning fragment, which must be a
        // QMFragment.
        return (QPSettingsComponent) ((QMFragment) mFragment).getQPComponentByName(QPSettingsComponent.getComponentName());
    }

    @Override
    public String getValue() {
        // The photo URL is the value, so containsData, and with it the remove option, depends on
        // the URL being non-empty.
        return mAttendee.getAttendeePhotoUrl();
    }

    @Override
    public boolean isGeneratedView() {
        return true;
    }

    /**
     * Nothing to add: the photo is saved as soon as it is chosen or removed.
     */
    @Override
    public void saveValueToAttendeeAndMyProfileDataMap(Map<String, String> myProfileInfo) {
    }
}
