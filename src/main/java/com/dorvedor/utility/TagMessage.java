/*
 * Plain holder of one tag message's string fields, each starting empty, bound at construction to
 * the MessageParser passed in.
 */
package com.dorvedor.utility;

public class TagMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String visitorId = "";
	public String action = "";
	public String url = "";
	public String name = "";
	public String key = "";
	public String service = "";
	public String referrer = "";

	public TagMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
