/*
 * An ImageView made zoomable through PhotoViewAttacher, with an ordered list of layers drawn over
 * the image. onDraw draws the image and then each layer in list order, passing the current image
 * matrix so layer contents follow zoom and pan. A tap goes to the layers from last to first, and
 * the first layer that claims it stops the search. If none claims it, the subclass's onTapMissed
 * runs.
 */
package com.dralatix.core.view.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

abstract class BaseLayerView extends ImageView {

	protected ArrayList<Layer> mLayers;
	protected PhotoViewAttacher mAttacher;
	/**
	 * Field initializers run after super() and before initAttacher, so this value is already set
	 * when passed to the attacher.
	 */
	protected float MAX_SCALE = 10.f;

	public BaseLayerView(Context context) {
		super(context);
		initAttacher();
		mLayers = new ArrayList<Layer>();
	}

	public BaseLayerView(Context context, AttributeSet attr) {
		super(context, attr);
		initAttacher();
		mLayers = new ArrayList<Layer>();
	}

	public BaseLayerView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initAttacher();
		mLayers = new ArrayList<Layer>();
	}

	protected void initAttacher() {
		mAttacher = new PhotoViewAttacher(this);
		mAttacher.setMaxScale(MAX_SCALE);
		mAttacher.setOnPhotoTapListener(mPhotoTapListener);
	}

	protected void addLayer(Layer layer) {
		mLayers.add(layer);
	}

	protected void removeLayer(Layer layer) {
		mLayers.remove(layer);
	}

	/**
	 * Empties each layer's elements but keeps the layers themselves registered.
	 */
	protected void clear() {
		for (Layer l : mLayers) {
			l.clear();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The attacher is released before the view finishes detaching.
		mAttacher.cleanup();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		Matrix matrix = getImageMatrix();
		for (Layer layer : mLayers) {
			layer.onBaseLayerDraw(matrix, c);
		}
	}

	protected abstract void onTapMissed();

	protected PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			boolean hasHandled = false;
			// Goes from the last added layer, which is drawn on top, downwards, so the topmost
			// layer gets the tap first.
			for (int i = mLayers.size() - 1; i >= 0; i--) {
				Layer layer = mLayers.get(i);
				if (layer.onBaseLayerTap(BaseLayerView.this, x, y)) {
					hasHandled = true;
					break;
				}
			}
			if (!hasHandled)
				BaseLayerView.this.onTapMissed();
		}
	};
}
