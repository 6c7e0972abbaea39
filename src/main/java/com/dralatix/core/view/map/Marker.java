/*
 * A map element drawn as an icon centred on its position, using a red oval when the options give
 * no icon. The hit test uses a rectangle the size of the icon, placed around the unmapped position
 * in image coordinates. Drawing maps the position through the image matrix and keeps the icon at
 * its own size, so the icon does not scale with zoom.
 */
package com.dralatix.core.view.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;

class Marker extends MapElement {
	/**
	 * Field initializers run before the constructor body, so the default icon exists before any
	 * draw or hit test.
	 */
	Drawable mDefaultDrawable = initDefaultIconDrawable();

	Marker(MapElementOptions options, BaseLayerView view) {
		super(view, options);
	}

	Drawable initDefaultIconDrawable() {
		Shape oval = new OvalShape();
		oval.resize(30, 20);
		ShapeDrawable sd = new ShapeDrawable(oval);
		sd.getPaint().setColor(Color.RED);
		sd.getPaint().setShadowLayer(20f, 10.0f, 10.0f, Color.GRAY);
		return sd;
	}

	@Override
	public boolean checkHit(double x, double y) {
		Rect clickableArea = getDrawableRectAround(this.x, this.y);
		// When there is no drawable to measure, the tap counts as a miss.
		return clickableArea != null? clickableArea.contains((int) x, (int) y): false;
	}

	private Rect getDrawableRectAround(double x, double y) {
		Drawable mDrawable = getDrawable();
		if (mDrawable == null)
			return null;
		int height = mDrawable.getIntrinsicHeight();
		int width = mDrawable.getIntrinsicWidth();
		Rect result = getRectAround(x, y, width, height);
		return result;
	}

	@Override
	public void draw(Matrix matrix, Canvas canvas) {
		// Maps the image position to screen coordinates so the icon follows pan and zoom.
		float[] point = { (float) x, (float) y };
		matrix.mapPoints(point);
		Drawable mDrawable = getDrawable();
		mDrawable.setBounds(getDrawableRectAround(point[0], point[1]));
		mDrawable.draw(canvas);
	}

	public Drawable getDrawable() {
		Drawable result = mOptions.getIconDrawable();
		return result == null? mDefaultDrawable : result;
	}

}
