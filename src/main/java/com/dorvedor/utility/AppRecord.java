/*
 * Holds one record of visitor fields plus waitTime. Every field starts as "", so a field never
 * filled reads as empty rather than null. The parser passed in is kept but not used here.
 */
package com.dorvedor.utility;

public class AppRecord {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String visitorId = "";
	public String visitorType = "";
	public String visitorName = "";
	public String enterTime = "";
	public String waitTime = "";
	public String ip = "";
	public String times = "";
	public String cookieId = "";
	public String language = "";
	public String country = "";
	public String pageViewCount = "";
	public String city = "";
	public String url = "";
	public String name = "";
	public String key = "";
	public String service = "";
	public String referrer = "";

	public AppRecord(final MessageParser parser) {
		this.parser = parser;
	}
}
