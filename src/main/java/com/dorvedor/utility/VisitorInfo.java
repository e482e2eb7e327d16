/*
 * Plain record of one visitor's fields: every string starts as an empty string and both numeric
 * fields start at zero, so a field that is never set reads as empty or zero rather than null.
 */
package com.dorvedor.utility;

/**
 * A visitor in the chatting or pending list, built by MessageList from a 802 or 865 record.
 */
public class VisitorInfo {
	/**
	 * The MessageList passed at construction; the field is final, so a VisitorInfo stays bound to
	 * that one list.
	 */
	final MessageList owner;
	public String id = "";
	public String visitorId = "";
	public String visitorName = "";
	public String lastMessage = "";
	public String firstMessage = "";
	public String time = "";
	public String dialogId = "";
	public String ip = "";
	public String area = "";
	public String sourceUrl = "";
	public String keyword = "";
	public String browser = "";
	public String os = "";
	public String language = "";
	public String screenSize = "";
	public String referrer = "";
	public String visitCount = "";
	public String operatorId = "";
	public String operatorName = "";
	public String companyId = "";
	public String status = "";
	public String remark = "";
	public String tag = "";
	/**
	 * unreadCount and numericId are the only numeric fields; all other fields are strings.
	 */
	public int unreadCount = 0;
	public long numericId = 0L;
	public String cookieId = "";
	public String im = "";
	public String imType = "";
	public String tim = "";
	public String engine = "";
	public String title = "";
	public String province = "";
	public String city = "";
	public String email = "";
	public String phone = "";
	public String fallback = "";
	public String nameSuffix = "";
	public String level = "";

	public VisitorInfo(final MessageList owner) {
		this.owner = owner;
	}
}
