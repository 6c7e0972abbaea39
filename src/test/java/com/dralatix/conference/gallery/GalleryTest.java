package com.dralatix.conference.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dralatix.conference.gallery.view.GalleryThumbnailsActivity;
import com.dralatix.conference.gallery.view.PhotoUploadFragmentActivity;
import com.dralatix.conference.gallery.view.details.GalleryDetailsFragmentActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Image bytes decoded with the default Base64 flags (0), used as the content of the picked or
	 * captured photo.
	 */
	private static final byte[] IMAGE = android.util.Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAABgAAAAQCAIAAACDRijCAAAAGklEQVR42mNQ2B9KFcQwatCoQaMGjRpEGQIA4sPOEJ3zJyEAAAAASUVORK5CYII=", 0);

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void swipesThroughTheApprovedPhotosOfAGallery() {
		GalleryDetailsFragmentActivity details = openGallery("Opening Day");
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
		// Two pages, and the title shows position + 1 over the count, so the first page reads 1 /
		// 2.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("1 / 2", details.getTitle().toString());
		assertTrue(app.host.screen().contains("Dana Whitfield opens the summit"));

		// Passing false skips the scroll animation, so the page change has landed by the time
		// settle returns.
		pager.setCurrentItem(1, false);
		app.host.settle();
		assertEquals("2 / 2", details.getTitle().toString());
	}

	@Test
	public void jumpsToThePhotoPickedAmongTheThumbnails() {
		GalleryDetailsFragmentActivity details = openGallery("Opening Day");
		shadowOf(details).clickMenuItem(R.id.gallery);
		app.host.settle();
		GridView grid = (GridView) app.host.top(GalleryThumbnailsActivity.class).findViewById(R.id.galleryThumbnailsGridView);
		assertEquals(2, grid.getAdapter().getCount());

		// performItemClick is given the item's own view, position 1 and its id, as a tap on the
		// second thumbnail would pass them.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, grid.getAdapter().getItemId(1));
		app.host.settle();
		// Picking thumbnail 1 brings the details back at pager index 1.
		assertEquals(1, ((ViewPager) app.host.top(GalleryDetailsFragmentActivity.class).findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void contributesAPhotoFromTheDeviceWithAComment() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/media/42");
		// The content resolver returns these bytes when the app opens the picked uri.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(IMAGE));
		// Option 0 is the device picker; its result comes back on request code 111 with the picked
		// uri as data.
		chooseUploadOption(openGallery("Exhibition Floor"), 0, 111, new Intent().setData(picked));

		upload("Our team at the summit");
		assertEquals("Thank you! Your photo has been sent.", ShadowToast.getTextOfLatestToast());
		JSONObject photo = lastPhoto();
		assertEquals("Our team at the summit", photo.getString("comment"));
		assertEquals("gal-1", photo.getString("galleryId"));
		assertEquals("att-1", photo.getString("attendeeId"));
	}

	@Test
	public void contributesAPhotoTakenWithTheCamera() throws Exception {
		GalleryDetailsFragmentActivity details = openGallery("Opening Day");
		// The capture is written to temp.jpg in external storage before the camera option's result
		// is delivered, so the file exists when the upload screen reads it.
		FileOutputStream camera = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		camera.write(IMAGE);
		camera.close();
		// Option 1 is the camera, answered on request code 222 with no intent data.
		chooseUploadOption(details, 1, 222, null);

		upload("From the back of the hall");
		assertEquals("From the back of the hall", lastPhoto().getString("comment"));
		// After a successful upload the upload screen is gone and the gallery details are back on
		// top.
		assertTrue(app.host.top() instanceof GalleryDetailsFragmentActivity);
	}

	@Test
	public void keepsTheUploadScreenWhenTheServerRefusesTheContribution() throws Exception {
		// Contributions are turned off for gal-1 on the backend before the gallery opens, so the
		// upload is refused.
		app.backend.updateRow(StandInApp.EVENT, "Gallerys", new JSONObject().put("galleryId", "gal-1").put("takesContributions", false));
		chooseUploadOption(openGallery("Opening Day"), 1, 222, null);

		upload("Refused");
		assertEquals("An error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
		// The button is enabled again after the refusal, so the user can retry from the same
		// screen.
		assertTrue(app.host.top(PhotoUploadFragmentActivity.class).findViewById(R.id.photoUploadButton).isEnabled());
		// The backend still holds four photo rows, so the refused photo was not stored.
		assertEquals(4, app.backend.getRows(StandInApp.EVENT, "Photos").size());
	}

	/** The device's media store: it files the photo the camera is to take under a content uri. */
	public static class DeviceMediaStore extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/43"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Every other operation returns null or 0.
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private GalleryDetailsFragmentActivity openGallery(String title) {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		// Opens Gallery from the drawer; idle(500) runs before settle, so the gallery list is in
		// place before its row is clicked.
		host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), "Gallery").idle(500).settle();
		// The gallery list is looked up inside the content frame, so the drawer's own list view is
		// not matched.
		host.clickRow((ListView) host.top().findViewById(R.id.content).findViewById(R.id.listView), title);
		return host.top(GalleryDetailsFragmentActivity.class);
	}

	/** Picks an option of the upload dialog, then the picker or the camera answers with the result. */
	private void chooseUploadOption(Activity details, int option, int requestCode, Intent result) {
		// Registers the provider under the authority "media" before the dialog opens, so the app's
		// call to it gets an answer.
		Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
		shadowOf(details).clickMenuItem(R.id.photo_upload);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(option);
		// After settling, the result goes to the screen on top, with RESULT_OK and the given
		// request code and data.
		app.host.settle().deliverResult(requestCode, Activity.RESULT_OK, result);
	}

	private void upload(String comment) {
		final PhotoUploadFragmentActivity upload = app.host.top(PhotoUploadFragmentActivity.class);
		((EditText) upload.findViewById(R.id.photoUploadCommentEditText)).setText(comment);
		upload.findViewById(R.id.photoUploadButton).performClick();
		app.host.until("the upload", new AppHost.Condition() {
			public boolean holds() {
				// An enabled button means the server answered with an error; a finishing screen
				// means the upload succeeded.
				return upload.findViewById(R.id.photoUploadButton).isEnabled() || upload.isFinishing();
			}
		});
	}

	private JSONObject lastPhoto() throws Exception {
		List<JSONObject> photos = app.backend.getRows(StandInApp.EVENT, "Photos");
		// The last row is the newest photo; get throws IndexOutOfBoundsException if there are no
		// photos.
		return photos.get(photos.size() - 1);
	}
}
