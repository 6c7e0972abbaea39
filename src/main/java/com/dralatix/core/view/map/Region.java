/*
 * A map element drawn as a red, one-pixel outlined rectangle. Both the hit test and drawing build
 * the same rectangle from getRectAround, using the element's position and the option's width and
 * height.
 */
package com.dralatix.core.view.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

class Region extends MapElement {
	Paint mBoundPaint = new Paint();
	InfoWindow mInfoWindow;
	

	Region(BaseLayerView hostView, MapElementOptions options) {
		super(hostView, options);
		
		mBoundPaint.setColor(Color.RED);
		mBoundPaint.setStrokeWidth(1);
		mBoundPaint.setStyle(Paint.Style.STROKE);

	}
	
	
	
	/**
	 * The first call creates the info window, and each later call flips its visibility; every path
	 * invalidates the host so the change is drawn.
	 */
	private void toggleInfoWindow() {
		if (mInfoWindow == null) {
			mInfoWindow = new InfoWindow(this);
			mHost.invalidate();
		}
		
		else if (mInfoWindow.isVisible()){
			mInfoWindow.setVisible(false);
			mHost.invalidate();
		}
		
		else {
			mInfoWindow.setVisible(true);
			mHost.invalidate();
		}
			
		
	}
	@Override
	public boolean checkHit(double x, double y) {
		// The tap coordinates are cast to int, so fractions are cut off (10.9 becomes 10) before
		// the containment test.
		return getRectAround(this.x, this.y, mOptions.getWidth(), mOptions.getHeight())
				.contains( (int)x, (int)y);
	}
	
	@Override
	public void notifyClick() {
		super.notifyClick();
	}
	
	@Override
	public void draw(Matrix matrix, Canvas canvas) {
		// The rectangle is in map coordinates, and mapping it through the matrix before drawing
		// places the outline at the element's current on-screen position and zoom.
		Rect bound = getRectAround(x, y, mOptions.getWidth(), mOptions.getHeight());
		RectF boundF = new RectF(bound);
		matrix.mapRect(boundF);
		canvas.drawRect(boundF, mBoundPaint);
		
	}
}
