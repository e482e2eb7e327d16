/*
 * Holds one operator's auto-welcome and auto-reply settings as strings. Every field defaults to
 * "", and the slices and count are parsed by readers.
 */
package com.dorvedor.utility;

public class AutoReplyConfig {
	final MessageParser parser;
	public String operatorId = "";
	public String enableAutoWelcome = "";
	public String welcomeContent = "";
	public String enableAutoRequest = "";
	public String acceptRequestSlice = "";
	public String enableAutoResponse = "";
	public String responseContent = "";
	public String autoResponseSlice = "";
	public String autoResponseCnt = "";
	public String content = "";

	public AutoReplyConfig(final MessageParser parser) {
		this.parser = parser;
	}
}
