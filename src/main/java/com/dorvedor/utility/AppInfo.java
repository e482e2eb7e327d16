package com.dorvedor.utility;

/**
 * A visitor on the web site, held by AppInfoManager and shown on the visitor tab. Built from a
 * 801, 802 or 803 record; an 817 record updates its page fields.
 */
public class AppInfo {
	final AppInfoManager owner;
	public String time = "";
	public String visitorId = "";
	public String visitorType = "";
	public String name = "";
	/** Id of the operator serving this visitor; empty while nobody serves it. */
	public String assignedText = "";
	/** Enter time (or chat start time), epoch milliseconds. */
	public String visitedTime = "";
	public String fallbackRemark = "";
	public String times = "";
	public String cookieId = "";
	public String language = "";
	public String remark = "";
	public String pageViewCount = "";
	public String remarkDetail = "";
	public String region = "";
	public String url = "";
	public String title = "";
	public String key = "";
	public String searchRobot = "";
	public String referer = "";
	public String action = "";
	public String label = "";
	public long numericAppId = 0L;
	public long liteAppId = 0L;
	/** Below 2: not served yet (visitor tab mode 1); 2 and above: being served (mode 2). */
	public int state = 0;
	/** The visitor asks for a chat: the row offers "chat" instead of "invite". */
	public boolean chatting = false;
	/** Not yet taken by this operator; counted for the visitor tab badge. */
	public boolean unread = false;

	public AppInfo(final AppInfoManager owner) {
		this.owner = owner;
	}
}
