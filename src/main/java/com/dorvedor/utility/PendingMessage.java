/*
 * Holds one pending visitor message with its IM fields. Fields default to "".
 */
package com.dorvedor.utility;

public class PendingMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String visitorId = "";
	public String im = "";
	public String imType = "";
	public String imTime = "";
	public String content = "";

	public PendingMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
