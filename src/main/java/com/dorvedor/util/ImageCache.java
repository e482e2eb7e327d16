package com.dorvedor.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The emoticons loaded once from the assets, shared by the chat input and the chat history.
 */
public class ImageCache {
	public static ArrayList<ImageItem> images = new ArrayList<ImageItem>();
	/** Emoticon bitmaps by the tag that stands for them in a message. */
	public static Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static void addImage(ImageItem item) {
		images.add(item);
	}
}
