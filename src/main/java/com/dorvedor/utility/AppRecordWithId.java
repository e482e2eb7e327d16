/*
 * Holds the widest visitor record. It adds the serving operatorId and startTime, the message ids
 * and texts, browser, os, screen size, status and remark. Every field starts as "", so readers
 * never need a null check. The parser reference is only stored.
 */
package com.dorvedor.utility;

public class AppRecordWithId {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String visitorId = "";
	public String visitorType = "";
	public String visitorName = "";
	public String operatorId = "";
	public String startTime = "";
	public String ip = "";
	public String times = "";
	public String cookieId = "";
	public String language = "";
	public String country = "";
	public String pageViewCount = "";
	public String city = "";
	public String region = "";
	public String url = "";
	public String name = "";
	public String key = "";
	public String service = "";
	public String referrer = "";
	public String messageId = "";
	public String lastMessage = "";
	public String browser = "";
	public String os = "";
	public String screenSize = "";
	public String firstMessage = "";
	public String status = "";
	public String remark = "";

	public AppRecordWithId(final MessageParser parser) {
		this.parser = parser;
	}
}
