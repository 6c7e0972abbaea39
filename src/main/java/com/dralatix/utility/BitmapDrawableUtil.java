/*
 * Contract for converting an Android Bitmap into a byte array.
 */
package com.dralatix.utility;

import android.graphics.Bitmap;

public interface BitmapDrawableUtil {

	public byte[] convertBitmapToBytes(Bitmap bm);
}
