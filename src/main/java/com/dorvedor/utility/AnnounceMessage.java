/*
 * Holds an announcement from a tp 833 msg. MessageParser fills the attributes at the start tag and
 * content from the element's text.
 */
package com.dorvedor.utility;

public class AnnounceMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String announceType = "";
	public String announceName = "";
	public String signature = "";
	public String content = "";

	public AnnounceMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
