/*
 * Holds a tp 823 msg: visitor and operator ids from attributes, with status taken from the element
 * text.
 */
package com.dorvedor.utility;

public class OnlineStatusMessage {
	final MessageParser parser;
	public String visitorId = null;
	public String operatorId = null;
	public String extra = null;
	public String status = null;

	public OnlineStatusMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
