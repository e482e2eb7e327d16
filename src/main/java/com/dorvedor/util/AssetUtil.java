package com.dorvedor.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the files shipped in the app's assets.
 */
public class AssetUtil {
	/** The file names in an asset folder, or null when it cannot be read. */
	public static String[] listAssets(Context context, String dir) {
		try {
			return context.getAssets().list(dir);
		} catch (IOException e) {
			return null;
		}
	}

	/** An asset's content, or null when it cannot be opened. */
	public static InputStream openAsset(Context context, String path) {
		try {
			return context.getAssets().open(path);
		} catch (IOException e) {
			return null;
		}
	}
}
