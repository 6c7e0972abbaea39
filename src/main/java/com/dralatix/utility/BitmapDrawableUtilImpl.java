/*
 * Implements BitmapDrawableUtil by delegating the conversion to
 * BitmapDrawableUtility.getBitmapBytes.
 */
package com.dralatix.utility;

import android.graphics.Bitmap;

public class BitmapDrawableUtilImpl implements BitmapDrawableUtil {

	@Override
	public byte[] convertBitmapToBytes(Bitmap bitmap) {
		return BitmapDrawableUtility.getBitmapBytes(bitmap);
	}
}
