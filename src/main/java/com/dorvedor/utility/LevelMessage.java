/*
 * Holds a tp 820 msg. It is listed at its start tag, and its content fills in as text arrives.
 */
package com.dorvedor.utility;

public class LevelMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String level = "";
	public String pushTime = "";
	public String content = "";

	public LevelMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
