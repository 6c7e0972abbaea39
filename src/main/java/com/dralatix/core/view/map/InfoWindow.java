/*
 * Draws a label above a MapElement: its description, cut to a fixed length, on a red oval
 * background. The label is centred horizontally above the element's position after it is mapped
 * onto the screen. It cannot be tapped, since checkHit is always false and notifyClick does
 * nothing. setVisible redraws the host so a change shows at once.
 */
package com.dralatix.core.view.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.text.TextPaint;

public class InfoWindow {
	float TEXT_SIZE = 85.f;
	int MAX_DESCRIPTION_LENGTH = 10;
	MapElement mAttached;
	
	TextPaint mTextPaint;
	/* package */boolean mIsVisible = true;

	public InfoWindow(MapElement attached) {
		mAttached = attached;
		BaseLayerView mHost = mAttached.mHost;
		mTextPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG);
		mTextPaint.setTextSize(this.TEXT_SIZE);
	}

	// Dummy, no attached information to click on
	public boolean checkHit(double x, double y) {
		return false;
	}
	
	public void draw(Matrix matrix, Canvas canvas) {
		if(isVisible()){
			float[] point = { (float) mAttached.x, (float) mAttached.y };
			matrix.mapPoints(point);
			Rect bound = new Rect();
			
			//Setup the background for the text
			String s = mAttached.getOptions().getDescription();
			// Cut to the first 10 characters: "Warehouse 12B" becomes "Warehouse ".
			if (s.length() > MAX_DESCRIPTION_LENGTH)
				s = s.substring(0, MAX_DESCRIPTION_LENGTH);
			// The measured text width plus 40 px of padding. The height is the text size plus 25,
			// giving 110 at size 85.
			int textWidth = (int) (mTextPaint.measureText(s)+40);//TODO measure text depend on pixel size and text size
			int textHeight = (int) TEXT_SIZE + 25;// same 
			// With the point at (500,300) and a width of 240, left is 380 and top is 190, so the
			// label spans (380,190) to (620,300) and its bottom edge sits on the point.
			int newLeft = (int) (point[0] - textWidth / 2);
			int newTop = (int) (point[1] - textHeight);
			// draw text bound
			bound.set(newLeft, newTop, newLeft + textWidth, newTop + textHeight);

			Drawable background = getBackgroundDrawable();
			background.setBounds(bound);
			background.draw(canvas);
			
			// The baseline sits 25 px above the bottom and the text starts 15 px in from the left
			// edge.
			canvas.drawText(s, bound.left + 15, bound.bottom - 25,// x,y descriptors
					mTextPaint);//TODO pass padding to constructor
		}
	}

	/**
	 * A new drawable is made on each draw. setBounds stretches the oval to fill the label
	 * rectangle.
	 */
	private Drawable getBackgroundDrawable() {
		Shape oval = new OvalShape();
		oval.resize(30, 20);
		ShapeDrawable sd = new ShapeDrawable(oval);

		sd.getPaint().setColor(Color.RED);
		sd.getPaint().setShadowLayer(20f, 10.0f, 10.0f, Color.GRAY);
		return sd;
	}
	
	public void notifyClick() {
	}

	public boolean isVisible() {
		return mIsVisible;
	}

	public void setVisible(boolean isVisible) {
		mIsVisible = isVisible;
		mAttached.mHost.invalidate();
	}
}
