/*
 * Holds a tp 870 msg. Each field stays null unless MessageParser sets it from an attribute or, for
 * content, from the element text.
 */
package com.dorvedor.utility;

public class ImageMessage {
	final MessageParser parser;
	public String visitorId = null;
	public String operatorId = null;
	public String extra = null;
	public String imageType = null;
	public String content = null;

	public ImageMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
