/*
 * Picasso transformation that crops the centre square of the image and draws it, anti-aliased, as
 * a circle on a transparent bitmap. It recycles the bitmaps it no longer needs and returns a
 * constant key.
 */
package com.dralatix.utility.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the image to the circle in its centre (e.g. attendee photos).
 */
public class CropCircleTransformation implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// For a 300x200 source, size is 200, x is 50 and y is 0.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
		// createBitmap can return the source itself when the crop covers the whole bitmap;
		// recycling it here would then destroy squared before drawing.
		if (squared != source) {
			source.recycle();
		}

		// the corners outside the circle are transparent
		Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(circle);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, paint);

		// This also recycles the source when squared is the same bitmap.
		squared.recycle();
		return circle;
	}

	@Override
	public String key() {
		// Constant, since the transformation takes no parameters; Picasso includes it in the cache
		// key.
		return "cropCircle()";
	}
}
