/*
 * Pages through gallery photos one per page with a ViewPager. With an "ID" extra it shows one
 * gallery; without one it shows every photo. onCreate runs setupActivity, which loads the gallery
 * and prepares the empty-state view, then bindContents, which queries a cursor, converts it to
 * mPhotos, builds the adapter and switches between pager and empty view. It then jumps to the
 * photo named by PHOTO_RECORD_ID, if present. The title shows "position / count" from the static
 * NUM_ITEMS. The options menu opens a thumbnail screen, and that screen's result moves the pager
 * to the chosen photo.
 */
package com.dralatix.conference.gallery.view.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.conference.gallery.adapter.PhotoFragmentAdapter;
import com.dralatix.conference.gallery.dao.GalleryDAO;
import com.dralatix.conference.gallery.model.QPGallery;
import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class GalleryDetailsFragmentActivity extends GalleryDetailsParentFragmentActivity {
	private static String TAG = GalleryDetailsFragmentActivity.class.getName();
	/**
	 * Static, so every instance of this activity shares it. bindContents writes it and
	 * setActivityTitle reads it.
	 */
	private static int NUM_ITEMS = 0;
	private PhotoFragmentAdapter mAdapter;
	private ViewPager mPager;
	private QPGallery mGallery;
	protected View mEmptyDetailsView;
	private Cursor mCursor;
	protected ArrayList<QPPhoto> mPhotos;
	/**
	 * Becomes true when the intent has no "ID" extra; bindContents then loads all photos instead
	 * of one gallery's.
	 */
	private boolean mShowAll = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pager_fragment);

		if (!ActivityUtility.isOnline(this)) {
			ActivityUtility.showMissingInternetToast(this);
		}

		setupActivity();
		styleViews();
		bindContents();

		// Runs after bindContents because moveToPhoto searches mPhotos, which bindContents fills.
		Bundle b = getIntent().getExtras();
		if ((b != null) && (b.containsKey(QMBundleKeys.PHOTO_RECORD_ID))) {
			long _id = b.getLong(QMBundleKeys.PHOTO_RECORD_ID);
			moveToPhoto(_id);
		}
	}

	@Override
	public void setupActivity() {
		super.setupActivity();

		// This local variable shadows the inherited qpGalleryComponent field. The field is set by
		// super.setupActivity and is the one bindContents uses.
		QPGalleryComponent qpGalleryComponent = (QPGalleryComponent) qpQuickEvent
				.getQPComponentsByName().get(QPGalleryComponent.getComponentName());
		GalleryDAO galleryDAO = null;
		if (qpGalleryComponent != null) {
			galleryDAO = qpGalleryComponent.getGalleryDAO();
		}
		Bundle b = getIntent().getExtras();
		if ((b != null) && (b.containsKey("ID"))) {
			long _id = b.getLong("ID");
			this.mGallery = galleryDAO.init(_id);
		} else {
			mShowAll = true;
		}

		mPager = (ViewPager) findViewById(R.id.pager);

		mEmptyDetailsView = findViewById(R.id.emptyDetailsView);
		if (mEmptyDetailsView != null) {
			mEmptyDetailsView.setBackgroundColor(styleSheet
					.getBackgroundColor());

			ImageView iconImageView = (ImageView) mEmptyDetailsView
					.findViewById(R.id.background_icon_imageView);
			TextView titleTextView = (TextView) mEmptyDetailsView
					.findViewById(R.id.title_textView);
			TextView subtitleTextView = (TextView) mEmptyDetailsView
					.findViewById(R.id.subtitle_textView);

			iconImageView.setImageResource(R.drawable.bg_gallery_no_photos);

			TextUtility.setTextStylePrimary(titleTextView, styleSheet);
			TextUtility.setTextStylePrimary(subtitleTextView, styleSheet);

			// The title line is blanked; only the subtitle carries the localized empty-gallery
			// message.
			TextUtility.setText(titleTextView, "");
			TextUtility.setText(
					subtitleTextView,
					L.getString(L.LABEL_EMPTY_GALLERY_MESSAGE,
							getString(R.string.LABEL_EMPTY_GALLERY_MESSAGE)));
		}
	}

	@Override
	public void onDestroy() {
		// Releases the gallery record and the listing cursor that bindContents opened, before the
		// base class tears down.
		if (mGallery != null) {
			mGallery.invalidate();
		}
		if (mCursor != null) {
			mCursor.close();
		}
		super.onDestroy();
	}

	@Override
	protected void bindContents() {
		if (mShowAll) {
			mCursor = qpGalleryComponent.getPhotoDAO().getListingData();
		} else {
			mCursor = qpGalleryComponent.getPhotoDAO().getListingData(
					mGallery.getGalleryId());
		}

		// The cursor stays open after conversion and is closed only in onDestroy.
		mPhotos = qpGalleryComponent.getPhotoDAO().convertToList(mCursor);

		if (mPhotos.size() > 0) {
			NUM_ITEMS = mPhotos.size();
		} else {
			NUM_ITEMS = 0;
		}

		mAdapter = new PhotoFragmentAdapter(getSupportFragmentManager(),
				NUM_ITEMS, mPhotos);
		mPager.setAdapter(mAdapter);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reports the component name, "details:secondary", and the gallery id and object
				// id of the photo on the selected page.
				reportAnalyticsWithName(
						QPGalleryComponent.getComponentName(),
						"details:secondary",
						mPhotos.get(position).getGalleryId(),
						mPhotos.get(position).getObjectId());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Fires repeatedly while dragging, so the title follows the page. Position is
				// zero-based: page 0 of 12 gives "1 / 12".
				setActivityTitle(position + 1 + "");
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// For an empty list, the pager is hidden and the empty view is shown. setActivityTitle
		// shows "Gallery" whenever NUM_ITEMS is 0, whatever argument it gets.
		if (mPhotos.size() == 0) {
			mPager.setVisibility(View.GONE);
			mEmptyDetailsView.setVisibility(View.VISIBLE);
			setActivityTitle("Gallery");
		} else {
			mPager.setVisibility(View.VISIBLE);
			mEmptyDetailsView.setVisibility(View.GONE);
			setActivityTitle("1");
		}
	}

	@Override
	public void setActivityTitle(String _title) {
		// Example: NUM_ITEMS 5 and _title "3" give "3 / 5". NUM_ITEMS 0 gives "Gallery". An empty
		// _title with NUM_ITEMS 5 gives " / 5".
		if (NUM_ITEMS == 0) {
			super.setTitle("Gallery");
		} else {
			super.setTitle(_title + " / " + NUM_ITEMS);
		}
	}

	// Intentionally empty: no view styling in this screen.
	@Override
	protected void styleViews() {

	}

	/**
	 * Toggles the action bar; PhotoFragment calls this when its photo view is tapped.
	 */
	protected void showHideHeaderBar() {
		if (getSupportActionBar().isShowing()) {
			getSupportActionBar().hide();
		} else {
			getSupportActionBar().show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		case THUMBNAIL_ACTIVITY_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// a photo picked in the thumbnail screen comes back
				// with its id in the "ID" extra
				long _id = imageReturnedIntent.getExtras().getLong("ID");

				moveToPhoto(_id);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Linear search by local record id. Only the first match moves the pager and is reported; if
	 * nothing matches, nothing happens. The analytics arguments here are the photo object id, then
	 * the gallery object id or "".
	 */
	protected void moveToPhoto(long _id) {
		for (int i = 0; i < mPhotos.size(); i++) {
			QPPhoto qPhoto = mPhotos.get(i);
			if (qPhoto.getId() == _id) {
				moveToPosition(i);
				reportAnalyticsWithName(
						QPGalleryComponent.getComponentName(),
						"details:secondary",
						qPhoto.getObjectId(), mGallery != null ? mGallery.getObjectId() : "");
				break;
			}
		}
	}

	/**
	 * Posted through a Handler on the calling thread instead of set directly, so the page change
	 * runs on a later message-loop pass, after the current setup work has finished.
	 */
	private void moveToPosition(final int position) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				mPager.setCurrentItem(position);
			}
		};
		Handler handler = new Handler();
		handler.post(r);
	}

	/**
	 * The gallery "ID" is passed only when one gallery is shown. THUMBNAIL_ACTIVITY_REQUEST_CODE
	 * routes the result back to onActivityResult, which moves to the returned photo.
	 */
	private void launchThumbnailsScreen() {
		Intent i = qpGalleryComponent.getGalleryThumbnailIntent(this);
		Bundle bundle = new Bundle();
		if (mGallery != null) {
			bundle.putLong("ID",
					mGallery.getId());
		}
		i.putExtras(bundle);
		startActivityForResult(i, THUMBNAIL_ACTIVITY_REQUEST_CODE);
		reportAnalytics("GalleryDetailsView", mGallery != null ? mGallery.getGalleryId() : "",
				"ALL");
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 11) {
			mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	/**
	 * Inflates the gallery menu and shows only the items that apply.
	 *
	 * @param menu
	 *            The options menu in which you place your items.
	 *
	 * @return always true so the menu is displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_gallery, menu);
		// Each inflated item's visibility comes from getMenuItemIsVisible, so subclasses and the
		// base class decide item by item.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setVisible(getMenuItemIsVisible(item.getItemId()));
		}
		return true;
	}

	/**
	 * Handles the gallery and photo upload menu items; other items go to the
	 * base class.
	 *
	 * @param item
	 *            The menu item that was selected.
	 *
	 * @return true if the item was handled here, otherwise the base class
	 *         result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {

		case R.id.gallery:
			launchThumbnailsScreen();
			break;
		case R.id.photo_upload:
			showUploadOptions();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	@Override
	protected boolean getMenuItemIsVisible(int menuItemId) {
		boolean returnValue = false;
		switch (menuItemId) {

		case R.id.gallery:
			// The thumbnail item appears only when photos exist. This reads mPhotos, which
			// bindContents builds during onCreate.
			returnValue = (mPhotos.size() > 0);
			break;
		default:
			returnValue = super.getMenuItemIsVisible(menuItemId);
			break;
		}
		return returnValue;
	}

	@Override
	public String[] getAnalyticsParams() {
		// Returns the gallery object id (or "") and the first photo's object id (or "" when the
		// list is empty).
		String photoId = "";
		if (mPhotos.size() > 0) {
			QPPhoto photo = mPhotos.get(0);
			photoId = photo.getObjectId();
		}
		String[] returnStr = { mGallery != null ? mGallery.getObjectId() : "", photoId };
		return returnStr;
	}

	@Override
	public void refresh() {
	}

}
