/*
 * Holds a tp 851 msg, filled only from its type, time and period attributes.
 */
package com.dorvedor.utility;

public class PeriodMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String period = "";

	public PeriodMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
