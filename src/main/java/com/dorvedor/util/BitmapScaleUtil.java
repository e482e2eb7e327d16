package com.dorvedor.util;

import android.graphics.Bitmap;

public class BitmapScaleUtil {
	/** A copy of the bitmap stretched to the given size. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
