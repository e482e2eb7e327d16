/*
 * Holds a tp 874 msg. MessageParser sets type and time from attributes, then content from the
 * element's text.
 */
package com.dorvedor.utility;

public class EvaluationMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String content = "";

	public EvaluationMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
