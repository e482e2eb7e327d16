package com.dorvedor.utility;

public class LineMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String line = "";

	public LineMessage(final MessageParser parser) {
		this.parser = parser;
	}

	/** The count of visitors in the queue, as the status notification shows it. */
	public String getSummary() {
		return line;
	}
}
