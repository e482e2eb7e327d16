/*
 * Holds one settings record whose fields gb, lt, ht and ts default to "".
 */
package com.dorvedor.utility;

public class SettingMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String gb = "";
	public String lt = "";
	public String ht = "";
	public String ts = "";
	public String content = "";

	public SettingMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
