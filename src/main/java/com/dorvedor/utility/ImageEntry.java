/*
 * Holds one image entry: its base URL, image name, target and show time. Fields default to "".
 */
package com.dorvedor.utility;

public class ImageEntry {
	final MessageParser parser;
	public String type = "";
	public String text = "";
	public String baseUrl = "";
	public String description = "";
	public String imageName = "";
	public String target = "";
	public String showTime = "";

	public ImageEntry(final MessageParser parser) {
		this.parser = parser;
	}
}
