/*
 * Holds a shorter visitor record: it has enterTime but no waitTime, url or referrer. Every field
 * defaults to "" rather than null.
 */
package com.dorvedor.utility;

public class AppRecordLite {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String visitorId = "";
	public String visitorType = "";
	public String visitorName = "";
	public String enterTime = "";
	public String ip = "";
	public String times = "";
	public String cookieId = "";
	public String language = "";
	public String country = "";
	public String pageViewCount = "";
	public String city = "";

	public AppRecordLite(final MessageParser parser) {
		this.parser = parser;
	}
}
