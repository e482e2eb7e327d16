/*
 * Holds a tp 860 event, which is handed to the SDK listener when its msg closes.
 */
package com.dorvedor.utility;

public class EventMessage {
	final MessageParser parser;
	public String visitorId = "";
	public String content = "";

	public EventMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
