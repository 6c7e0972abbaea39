/*
 * A fluent set of options for a map element: title, icon, position, size, key, description and
 * click listener. size ignores values that are not positive, and description ignores null or empty
 * text, so the defaults stay in place. getKey assigns a key on first use when none was set, and
 * that key then stays the same for this object.
 */
package com.dralatix.core.view.map;

import android.graphics.drawable.Drawable;

public class MapElementOptions {
	private String mTitle = "";
	private double x = 0, y = 0;// position
	private String mKey = "";
	private String mDescription = "";
	private int mWidth = 20;
	private int mHeight = 20;
	private MapElement.MapOnclickListener mListener;
	private Drawable mDrawable;

	public MapElementOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MapElementOptions icon(Drawable drawable) {
		mDrawable = drawable;
		return this;
	}

	/**
	 * The parameter order is height, then width. Both must be positive, or neither is changed.
	 */
	public MapElementOptions size(int height, int width){
		if(height > 0 && width > 0){
			mWidth = width;
			mHeight = height;
		}
		return this;
	}
	
	public MapElementOptions position(double x, double y) {
		this.x = x;
		this.y = y;
		return this;
	}
	
	public MapElementOptions key(String key) {
		mKey = key;
		return this;
	}

	public MapElementOptions description(String description) {
		if(description != null && description.length()!= 0)
			mDescription = description;
		return this;
	}
	
	public MapElementOptions onClickListener(MapElement.MapOnclickListener listener) {
		mListener = listener;
		return this;
	}

	public String getTitle() {
		return mTitle;
	}

	public Drawable getIconDrawable() {
		return mDrawable;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
	
	public String getKey(){
		// An empty or null key is replaced by this object's hashCode as text and stored, so later
		// calls return the same key.
		if(mKey == null || mKey.length() == 0)
			mKey = this.hashCode() + "";
		return mKey;
	}
	
	public MapElement.MapOnclickListener getListener(){
		return mListener;
	}
	
	public String getDescription(){
		return mDescription;
	}
	
	public int getHeight(){
		return mHeight;
	}
	
	public int getWidth(){
		return mWidth;
	}
}
