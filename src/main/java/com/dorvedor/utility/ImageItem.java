/*
 * Holds an image's URL, which the grid uses as its cell tag and cache key, and a label; both are
 * null until set.
 */
package com.dorvedor.utility;

public class ImageItem
{
	private String url = null;
	
	private String label = null;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
