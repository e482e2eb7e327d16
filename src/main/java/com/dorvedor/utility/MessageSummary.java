/*
 * Holds one message summary for a visitor, with its operator and company. Text fields default to
 * ""; unreadCount is an int that starts at 0.
 */
package com.dorvedor.utility;

public class MessageSummary {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String visitorType = "";
	public String visitorId = "";
	public String im = "";
	public String imType = "";
	public String imTime = "";
	public String nickName = "";
	public String operatorId = "";
	public String messageId = "";
	public String content = "";
	public String operatorName = "";
	public String companyId = "";
	/**
	 * The only numeric field, so it needs no parsing by readers.
	 */
	public int unreadCount = 0;
	public String remark = "";

	public MessageSummary(final MessageParser parser) {
		this.parser = parser;
	}
}
