/*
 * Holds a tp 806 msg, listed at once, with visitorId read from the id attribute.
 */
package com.dorvedor.utility;

public class VisitorExitMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String visitorId = "";
	public String parentType = "";

	public VisitorExitMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
