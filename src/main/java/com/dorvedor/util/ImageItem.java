package com.dorvedor.util;

import android.graphics.Bitmap;

/**
 * An emoticon: the tag that stands for it in a message, and its pictures.
 */
public class ImageItem {
	private String name;
	private Bitmap thumbnail;
	private Bitmap image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
