package com.dorvedor.util;

import android.content.Context;

/**
 * The size of the screen in pixels.
 */
public class ScreenMetrics {
	public final int width;

	private ScreenMetrics(int width) {
		this.width = width;
	}

	public static ScreenMetrics of(Context context) {
		return new ScreenMetrics(context.getResources().getDisplayMetrics().widthPixels);
	}
}
