package com.dorvedor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps kept in memory by key, using an eighth of the memory the app may use.
 */
public class BitmapLruCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapLruCache(Context context) {
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		cache = new LruCache<String, Bitmap>(memoryClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	public Bitmap getCachedBitmap(String key) {
		return getBitmap(key);
	}

	/** A null bitmap is not kept. */
	public void putBitmap(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
