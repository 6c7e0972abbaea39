/*
 * onCreate runs setupActivity, bindContents and styleViews in that order. The grid and the
 * component set in setupActivity are used by the two calls after it. bindContents opens the photo
 * cursor, which this activity owns and closes in onDestroy.
 */
package com.dralatix.conference.gallery.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.conference.gallery.adapter.PhotoThumbnailCursorAdapter;
import com.dralatix.conference.gallery.dao.PhotoDAO;
import com.dralatix.conference.gallery.model.QPGallery;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.safety2015.R;

/**
 * The thumbnails of the photos of the gallery whose record id is in the "ID" extra (of all the photos without it).
 * The photo picked is returned with its record id in the "ID" extra of the result.
 */
public class GalleryThumbnailsActivity extends QMActionBarFragmentActivity {

	private GridView mGridView;
	private Cursor mCursor;
	private QPGalleryComponent mQPGalleryComponent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_thumbnails);

		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		// qpComponent comes from the base screen and is cast to the gallery component.
		mQPGalleryComponent = (QPGalleryComponent) qpComponent;
		mGridView = (GridView) findViewById(R.id.galleryThumbnailsGridView);
	}

	@Override
	protected void styleViews() {
		mGridView.setBackgroundColor(styleSheet.getBackgroundColor());
	}

	@Override
	protected void bindContents() {
		PhotoDAO photoDAO = mQPGalleryComponent.getPhotoDAO();

		Bundle b = getIntent().getExtras();
		if ((b != null) && (b.containsKey("ID"))) {
			// The extra holds the gallery's record id. The gallery loaded from it supplies its own
			// gallery id, which the photo query uses, and is then invalidated.
			QPGallery gallery = mQPGalleryComponent.getGalleryDAO().init(b.getLong("ID"));
			mCursor = photoDAO.getListingData(gallery.getGalleryId());
			gallery.invalidate();
		} else {
			mCursor = photoDAO.getListingData();
		}

		// The grid adapter reads from mCursor, so the cursor must stay open while the grid is
		// shown.
		mGridView.setAdapter(new PhotoThumbnailCursorAdapter(this, photoDAO, styleSheet, mCursor, R.layout.gallery_thumbnail));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				// The id is the tapped photo's row id, sent back in the "ID" extra.
				result.putExtra("ID", id);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		// The cursor is closed before the base teardown.
		if (mCursor != null) {
			mCursor.close();
		}
		super.onDestroy();
	}

}
