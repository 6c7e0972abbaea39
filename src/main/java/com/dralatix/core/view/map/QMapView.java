/*
 * Shows a map image with two element layers, markers and regions, each constructor adding the
 * marker layer first and then the region layer. Markers are dropped from options or a position.
 * Regions built from a position get a click handler that clears every marker and drops a single
 * marker at the region's own position. Calls that change what is drawn call invalidate so the view
 * redraws, while zooming goes through the inherited attacher.
 */
package com.dralatix.core.view.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class QMapView extends BaseLayerView {
	
	private Layer<Marker> mMarkerLayer = new Layer<Marker>();
	private Layer<Region> mRegionLayer = new Layer<Region>();

	private onTapMissedListener mTapMissedListener;
	
	public QMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addLayer(mMarkerLayer);
		addLayer(mRegionLayer);
	}

	public QMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addLayer(mMarkerLayer);
		addLayer(mRegionLayer);
	}

	public QMapView(Context context) {
		super(context);
		addLayer(mMarkerLayer);
		addLayer(mRegionLayer);
	}
	
	public void dropMarker(MapElementOptions option) {
		Marker m = new Marker(option, this);
		mMarkerLayer.addMapElement(m);
		invalidate();
	}
	
	public void loadRegion(double x, double y, int width, int height, String description) {
		MapElementOptions options = new MapElementOptions().position(x, y).description(description).size(height, width);
		// The anonymous click listener can only capture final locals, so the region position is
		// copied here.
		final double mX = x, mY = y;
		options.onClickListener(new MapElement.MapOnclickListener() {
			
			@Override
			public void onClick(MapElement clickedElement) {
				// Clearing first means a region tap leaves exactly one marker, at that region's
				// position and with no icon.
				mMarkerLayer.clear();
				QMapView.this.dropMarker(mX, mY, null);
				
			}
		});
		loadRegion(options);
	}
	
	/**
	 * The new region is not followed by invalidate here, so it appears on the next redraw of the
	 * view.
	 */
	public MapElement loadRegion(MapElementOptions options) {
		Region mapRegion = new Region(this, options);		
		mRegionLayer.addMapElement(mapRegion);
		return mapRegion;
	}
	
	public void dropMarker(double x, double y, Drawable icon) {
		MapElementOptions options = new MapElementOptions().position(x, y).icon(icon);
		dropMarker(options);
	}
	
	@Override
	public void clear() {
		super.clear();
		invalidate();
	}
	
	/**
	 * The point is given in image coordinates and is mapped through the image matrix into view
	 * coordinates, which zoomTo takes as its focus. For example, with a matrix that scales by 2,
	 * the point (10, 20) becomes (20, 40).
	 */
	public void zoomTo(double x, double y) {
		float[] point = {(float) x, (float) y};
		getImageMatrix().mapPoints(point);
		mAttacher.zoomTo(MAX_SCALE, point[0], point[1]);
	}
	
	public void showRegionBound(boolean shouldShow) {
		mRegionLayer.setLayerVisible(shouldShow);
		invalidate();
	}
	
	public MapElement search(String key) {
		return mRegionLayer.searchElement(key);
	}
	
	public void clearMarkers() {
		mMarkerLayer.clear();
		invalidate();
	}
	
	/**
	 * The attacher is rebuilt before clear, so its zoom state is replaced and clear's invalidate
	 * redraws with it.
	 */
	public void reset() {
		initAttacher();
		clear();
	}
	
	public void setOnRegionsSelectedListener(Layer.OnElementsSelectedListener listener) {
		mRegionLayer.setOnElementsSelectedListener(listener);
	}

	@Override
	protected void onTapMissed() {
		if (mTapMissedListener != null)
			mTapMissedListener.onMissed();
	}
	public onTapMissedListener getTapMissedListener() {
		return mTapMissedListener;
	}

	public void setTapMissedListener(onTapMissedListener mTapMissedListener) {
		this.mTapMissedListener = mTapMissedListener;
	}

	public interface onTapMissedListener {		
		public void onMissed();		
	}
}
