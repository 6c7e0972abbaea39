/*
 * Base class for items placed on a map. It keeps a reference to the host view and a position in
 * image coordinates, copied from its options when constructed. Subclasses supply the hit test and
 * the drawing, and a click is passed on to the listener set in the options.
 */
package com.dralatix.core.view.map;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public abstract class MapElement {
	protected MapElementOptions mOptions;
	protected BaseLayerView mHost;

	protected double x = 0, y = 0;// position

	MapElement(BaseLayerView hostView, MapElementOptions option) {
		mHost = hostView;
		mOptions = option;
		// The position is copied once, so changing the options later does not move the element.
		x = option.getX();
		y = option.getY();
	}

	abstract boolean checkHit(double x, double y);

	abstract void draw(Matrix matrix, Canvas canvas);

	/**
	 * width/2 is integer division, so for x=100 and width 25 the rectangle spans 88 to 112, which
	 * is 24 px wide.
	 */
	protected static Rect getRectAround(double x, double y, int width,
			int height) {
		int left = (int) (x - width / 2);
		int right = (int) (x + width / 2);
		int top = (int) (y - height / 2);
		int bot = (int) (y + height / 2);
		return new Rect(left, top, right, bot);
	}

	public MapElementOptions getOptions() {
		return mOptions;
	}
	
	/**
	 * Returns the squared distance, avoiding a square root; comparing squared values orders
	 * elements the same way.
	 */
	public double distanceSqrTo(double x, double y){
		double dX = this.x - x;
		double dY = this.y - y;
		return dX * dX + dY * dY;
	}

	/**
	 * Nothing happens when no listener was set.
	 */
	protected void notifyClickListener() {
		if (mOptions.getListener() != null) {
			mOptions.getListener().onClick(this);
		}
	}
	
	void notifyClick() {
		notifyClickListener();
	}

	public interface MapOnclickListener  {
		void onClick(MapElement element);
	};

}
