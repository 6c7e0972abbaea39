/*
 * Event photo-gallery component. setup creates the gallery and photo DAOs and the network helper,
 * so every method that uses them needs setup to run first. The main screen is a generic
 * QPListFragment, and this class feeds it as its own QPListFragmentInterface: a new cursor helper,
 * the gallery listing cursor, the row adapter, and an intent that opens details with the clicked
 * "ID". Every screen intent built here carries the component id and the event's app id.
 * uploadPhoto wraps the caller's callback so that each result first posts a bus event and, on
 * success, reports a game activity.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.gallery.adapter.GalleryRowCursorAdapter;
import com.dralatix.conference.gallery.dao.GalleryDAO;
import com.dralatix.conference.gallery.dao.GalleryDAOImpl;
import com.dralatix.conference.gallery.dao.PhotoDAO;
import com.dralatix.conference.gallery.dao.PhotoDAOImpl;
import com.dralatix.conference.gallery.event.QPGalleryOnPhotoUploadEvent;
import com.dralatix.conference.gallery.service.GalleryNetworkHelper;
import com.dralatix.conference.gallery.service.GalleryNetworkHelperImpl;
import com.dralatix.conference.gallery.view.GalleryThumbnailsActivity;
import com.dralatix.conference.gallery.view.PhotoUploadFragmentActivity;
import com.dralatix.conference.gallery.view.details.GalleryDetailsFragmentActivity;
import com.dralatix.conference.gamification.GameActivityReporter;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

/**
 * The photo galleries of the event: a list of the galleries, the photos of one to swipe through
 * ({@link GalleryDetailsFragmentActivity}), their thumbnails, and the upload of a photo the user contributes.
 */
public class QPGalleryComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * These fields stay null until setup runs.
	 */
	private GalleryDAO mGalleryDAO;
	private PhotoDAO mPhotoDAO;
	private GalleryNetworkHelper mGalleryNetworkHelper;

	public QPGalleryComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph objectGraph) {
		super(context, qpQuickEvent, objectGraph);
	}

	public static String getComponentName() {
		return "Gallery";
	}

	@Override
	public void setup(Context context) {
		// Both DAOs use the event's context and its locale manager.
		mGalleryDAO = new GalleryDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mPhotoDAO = new PhotoDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mGalleryNetworkHelper = new GalleryNetworkHelperImpl(this);
		// The helper is built around this component, then the app object graph injects its
		// dependencies.
		getAppObjectGraph().inject(mGalleryNetworkHelper);
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	public void tearDown() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void refresh(QMCallback callback) {
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		// The qpObject argument is ignored. Callers add the record id themselves, as
		// getOnListItemClickedIntent does with "ID".
		Intent intent = new Intent(context, GalleryDetailsFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, QPFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle bundle) {
		// A null bundle is replaced so the two ids can always be added. A bundle passed in is
		// changed in place and keeps the caller's other extras.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("component_id", getComponentId());
		bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());

		// This is a generic list fragment. Its rows, adapter and clicks come from the
		// QPListFragmentInterface methods below, because getListFragmentInterface returns this
		// component.
		QMFragment f = new QPListFragment<>();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}

	// Unique methods

	public GalleryDAO getGalleryDAO() {
		return mGalleryDAO;
	}

	public PhotoDAO getPhotoDAO() {
		return mPhotoDAO;
	}

	/**
	 * @return the grid of the photos of the gallery whose record id is in the "ID" extra (all photos without it);
	 *         the photo picked comes back with its record id in the "ID" extra of the result
	 */
	public Intent getGalleryThumbnailIntent(Context context) {
		Intent intent = new Intent(context, GalleryThumbnailsActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	public Intent getChoosePhotoFromDeviceIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	public Intent getChoosePhotoFromCamera(Context context, Uri outputFileUri) {
		// The camera writes the picture to outputFileUri, which the caller supplies and reads once
		// the capture returns.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		return intent;
	}

	/**
	 * @return the screen to comment and upload the photo whose uri is in the QMBundleKeys.PHOTO_IMAGE_PATH extra
	 *         (QMBundleKeys.PHOTO_CAMERA when it was taken with the camera); without a photo it offers to choose one
	 */
	public Intent getPhotoUploadViewIntent(Context context) {
		Intent intent = new Intent(context, PhotoUploadFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	/**
	 * Contributes the photo with its comment to the event's gallery, then tells the bus with a
	 * {@link QPGalleryOnPhotoUploadEvent}.
	 */
	public void uploadPhoto(Context context, Bitmap image, String comments, String rotation,
			final QMCallback<Boolean> callback, QMCallback<Integer> progressCallback) {
		// Order inside the wrapper: the bus event, then the game report (on success only), then
		// the caller's callback.
		mGalleryNetworkHelper.uploadPhoto(context, image, comments, rotation, new QMCallback<Boolean>() {
			@Override
			public void done(Boolean isSuccess, Exception e) {
				// A null result counts as failure. For example, isSuccess == null posts an event
				// with false, reports nothing, and still passes null and e to the callback.
				QPEventBus.getInstance().post(new QPGalleryOnPhotoUploadEvent(Boolean.TRUE.equals(isSuccess)));
				if (Boolean.TRUE.equals(isSuccess)) {
					// The photo action is reported with an empty reference code, because no single
					// object is referred to.
					GameActivityReporter.report(getQPQuickEvent(), GAME_ACTIVITY_ACTION_CODE.photo, "");
				}
				// The callback runs on failure as well, with the exception, so callback must not
				// be null.
				callback.done(isSuccess, e);
			}
		}, progressCallback);
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		// A new helper is created on every call.
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getListData(Context ctx) {
		return mGalleryDAO.getListingData();
	}

	@Override
	public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
		// The row layout comes from getListRowLayout, so changing that method changes the list
		// rows too.
		return new GalleryRowCursorAdapter(ctx, mGalleryDAO, getQPQuickEvent().getStyleSheet(), data, getListRowLayout(), true);
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor cursor) {
		// The id is the clicked gallery row's record id, and it travels as the "ID" extra of the
		// detail intent.
		Intent intent = getDetailIntent(context, null);
		intent.putExtra("ID", id);
		return intent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.gallery_row;
	}

	@Override
	public String getListHeaderMessage(Context ctx) {
		return "";
	}

	@Override
	public String getListTitle(Context ctx) {
		// The list title is the localized empty-gallery message, with a resource fallback.
		return localer.getString(L.LABEL_EMPTY_GALLERY_MESSAGE, ctx.getString(R.string.LABEL_EMPTY_GALLERY_MESSAGE));
	}

	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_gallery_no_photos;
	}

	@Override
	public boolean providesOptionsMenu() {
		// Options and context menus are turned off, so the menu callbacks below do nothing and
		// return false.
		return false;
	}

	@Override
	public boolean getRegisterForContextMenu() {
		return false;
	}

	@Override
	public boolean getOnContextItemSelected(Context ctx, MenuItem item, Cursor data) {
		return false;
	}

	@Override
	public void getOnCreateContextMenu(Context ctx, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {
	}

	@Override
	public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {
	}

	@Override
	public boolean getOnOptionsItemSelected(Context ctx, MenuItem item, Cursor data) {
		return false;
	}

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		// The component serves as its own list interface.
		return this;
	}

}
