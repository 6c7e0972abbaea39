/*
 * Stand-in for PhotoView's PhotoViewAttacher (zoomable image view; not served in a form this build can use).
 * It scales the image through the view's matrix and reports taps as fractions of the shown image.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView mImageView;
	private final Matrix mMatrix = new Matrix();
	private float mMaxScale = 3f;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mImageView.setOnTouchListener(this);
	}

	public void setMaxScale(float maxScale) {
		mMaxScale = maxScale;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	public void zoomTo(float scale, float focalX, float focalY) {
		float s = Math.min(scale, mMaxScale);
		mMatrix.setScale(s, s, focalX, focalY);
		mImageView.setImageMatrix(mMatrix);
	}

	public void cleanup() {
		mImageView.setOnTouchListener(null);
		mPhotoTapListener = null;
	}

	/**
	 * Only taps are handled, on ACTION_UP, and every touch is consumed; PhotoView's pinch zoom,
	 * drag and double-tap zoom are absent.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP || mPhotoTapListener == null || mImageView.getDrawable() == null) {
			return true;
		}
		RectF rect = new RectF(0, 0, mImageView.getDrawable().getIntrinsicWidth(), mImageView.getDrawable().getIntrinsicHeight());
		mImageView.getImageMatrix().mapRect(rect);
		if (rect.contains(event.getX(), event.getY())) {
			mPhotoTapListener.onPhotoTap(mImageView, (event.getX() - rect.left) / rect.width(), (event.getY() - rect.top) / rect.height());
		}
		return true;
	}
}
