/*
 * Shows one photo page. newInstance stores the photo id in the fragment arguments, and onCreate
 * reads it back and casts the inherited qpComponent to the gallery component. bindContents loads
 * the photo record, picks its large URL and falls back to the medium one, and loads the image
 * through QPic with a placeholder. It also sets the caption and a tap listener that toggles the
 * host's action bar. The casts to GalleryDetailsFragmentActivity require that activity as the
 * host.
 */
package com.dralatix.conference.gallery.view.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class PhotoFragment extends QMFragment {

	/**
	 * Shared by newInstance, which writes it, and onCreate, which reads it.
	 */
	public static final String BUNDLE_KEY_PHOTO_ID = "photoID";

	private String mPhotoId;

	private ImageView photoImageView;
	private TextView mCaptionTextView;
	private ProgressBar qProgressBar;
	private TextView qPhotoUnavailableTextView;
	private QPGalleryComponent mQPGalleryComponent;

	public static PhotoFragment newInstance(String photoId) {
		PhotoFragment f = new PhotoFragment();

		// Supply input as an argument.
		Bundle b = new Bundle();
		b.putString(BUNDLE_KEY_PHOTO_ID, photoId);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the arguments, which the framework keeps when it recreates the fragment.
		mPhotoId = getArguments().getString(BUNDLE_KEY_PHOTO_ID);

		mQPGalleryComponent = (QPGalleryComponent) qpComponent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = super.onCreateView(inflater, container, savedInstanceState);

		setupFragment(mView);
		styleViews();
		bindContents();

		return mView;
	}

	@Override
	protected void setupFragment(View view) {
		qProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		qPhotoUnavailableTextView = (TextView) view.findViewById(R.id.photoUnavailableTextView);

		mCaptionTextView = (TextView) view
				.findViewById(R.id.photoCaptionTextView);
		photoImageView = (ImageView) view.findViewById(R.id.picture);
	}

	@Override
	protected void bindContents() {
		super.bindContents();

		QPPhoto qPhoto = mQPGalleryComponent.getPhotoDAO().init(mPhotoId);

		// When the record is missing, the progress bar stays visible and the host title is set
		// from an empty string. With five photos in the host, that shows " / 5".
		if (qPhoto.exists()) {

			qProgressBar.setVisibility(View.GONE);
			// INVISIBLE rather than GONE, so the hidden text keeps its place in the layout.
			qPhotoUnavailableTextView.setVisibility(View.INVISIBLE);

			if (!TextUtils.isEmpty(qPhoto.getLargeImageUrl())) {
				String val = qPhoto.getLargeImageUrl();
				// Appends "/large" only if it is absent and the URL contains either host marker.
				// Example: ".../photo/9" containing a marker becomes ".../photo/9/large"; a URL on
				// another host stays unchanged.
				if(!val.contains("/large") && (val.contains("dralatix") || val.contains("quickstart"))){
					val += "/large";
				}
				QPic.with(mContext)
						.load(val)
						.placeholder(R.drawable.image_photo_placeholder)
						.into(photoImageView);
			}else if(!TextUtils.isEmpty(qPhoto.getMediumImageUrl())){
				String val = qPhoto.getMediumImageUrl();
				// Same rule as for the large URL, with "/medium".
				if(!val.contains("/medium") && (val.contains("dralatix") || val.contains("quickstart"))){
					val += "/medium";
				}
				QPic.with(mContext)
						.load(val)
						.placeholder(R.drawable.image_photo_placeholder)
						.into(photoImageView);
			}else{
				// With neither URL, the unavailable text is shown and no image load starts.
				qPhotoUnavailableTextView.setVisibility(View.VISIBLE);
			}
			TextUtility
					.setText(mCaptionTextView, qPhoto.getComment());
			mView.setOnClickListener(getFragmentOnClickListener());
		} else {
			((GalleryDetailsFragmentActivity) getActivity()).setActivityTitle("");
		}

		// Called after every needed value has been read from the record, including the caption.
		qPhoto.invalidate();
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextColor(mCaptionTextView,
				styleSheet.getPhotoGalleryCaptionColor());
		TextUtility.setTextColor(qPhotoUnavailableTextView, styleSheet.getPhotoGalleryUnavailablePhotoTextColor());
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.gallery_photo;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	/**
	 * Clicking casts the host to GalleryDetailsFragmentActivity to toggle its action bar.
	 */
	private View.OnClickListener getFragmentOnClickListener(){
		return new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	((GalleryDetailsFragmentActivity) getActivity()).showHideHeaderBar();
	        }
	    };
	}
	
}
