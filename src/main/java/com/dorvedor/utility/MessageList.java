/*
 * Keeps an ordered list of VisitorInfo entries and builds new entries from another VisitorInfo, a
 * stored AppRecordWithId or a MessageSummary. Lookup and removal match visitorId without regard to
 * case, and new entries go to the front. The list starts as null: findById and removeById treat
 * that as empty and addFirst creates it, while getItems can return null.
 */
package com.dorvedor.utility;

import java.util.ArrayList;
import java.util.List;

public class MessageList {
	private List<VisitorInfo> items = null;

	public MessageList()
	{
		super();
	}

	public VisitorInfo copyMessage(VisitorInfo info)
	{
		// A field-by-field copy into a new object; any reference-typed field is shared with info
		// rather than cloned.
		VisitorInfo visitor = new VisitorInfo(this);
		
		visitor.sourceUrl = info.sourceUrl;
		visitor.browser = info.browser;
	    visitor.language = info.language;
	    visitor.operatorName = info.operatorName;
	    visitor.companyId = info.companyId;
	    visitor.ip = info.ip;
	    visitor.visitCount = info.visitCount;
	    visitor.keyword = info.keyword;
	    visitor.remark = info.remark;
	    visitor.firstMessage = info.firstMessage;
	    visitor.time = info.time;
	    visitor.os = info.os;
	    visitor.screenSize = info.screenSize;
	    visitor.status = info.status;
	    visitor.operatorId = info.operatorId;
	    visitor.dialogId = info.dialogId;
	    visitor.unreadCount = info.unreadCount;
	    visitor.id = info.id;
	    visitor.area = info.area;
	    visitor.referrer = info.referrer;
	    visitor.visitorId = info.visitorId;
	    visitor.lastMessage = info.lastMessage;
	    visitor.visitorName = info.visitorName;
	    visitor.tag = info.tag;
	    visitor.numericId = info.numericId;
	    visitor.cookieId = info.cookieId;
	    visitor.im = info.im;
	    visitor.imType = info.imType;
	    visitor.tim = info.tim;
	    visitor.engine = info.engine;
	    visitor.title = info.title;
	    visitor.city = info.city;
	    
		return visitor;
	}
	
	public VisitorInfo fromRecord(AppRecordWithId record)
	{
		VisitorInfo visitor = new VisitorInfo(this);
		visitor.id = record.messageId;
		visitor.visitorId = record.visitorId;
		visitor.visitorName = record.visitorName;
		visitor.lastMessage = record.lastMessage;
		visitor.time = record.time;
		// dialogId also comes from messageId, so id and dialogId hold the same value.
		visitor.dialogId = record.messageId;
		visitor.ip = record.ip;
		visitor.area = record.region;
		visitor.sourceUrl = record.url;
		visitor.keyword = record.key;
		visitor.browser = record.browser;
		visitor.os = record.os;
		visitor.language = record.language;
		visitor.screenSize = record.screenSize;
		visitor.referrer = record.referrer;
		visitor.firstMessage = record.firstMessage;
		visitor.visitCount = record.times;
		visitor.operatorId = record.operatorId;
		visitor.status = record.status;
		
		visitor.remark = record.remark;
		visitor.cookieId = record.cookieId;
		visitor.engine = record.service;
		visitor.title = record.name;
		visitor.city = record.city;
		
		// messageId must be a decimal long; for example, "1024" gives 1024, while null or
		// non-numeric text throws NumberFormatException and no entry is returned.
		visitor.numericId = Long.parseLong(record.messageId);
		return visitor;
	}
	
	public VisitorInfo fromSummary(MessageSummary summary)
	{
		VisitorInfo visitor = new VisitorInfo(this);
		visitor.id = summary.messageId;
		visitor.dialogId = summary.messageId;
		visitor.visitorId = summary.visitorId;
		visitor.visitorName = summary.nickName;
		visitor.operatorName = summary.operatorName;
		visitor.companyId = summary.companyId;
		visitor.unreadCount = summary.unreadCount;
		visitor.lastMessage = summary.content;
		// The summary has a single content field, so it fills both lastMessage and firstMessage.
		visitor.firstMessage = summary.content;
		visitor.time = summary.time;
		visitor.remark = summary.remark;
		visitor.im = summary.im;
		visitor.imType = summary.imType;
		visitor.tim = summary.imTime;
		
		visitor.numericId = Long.parseLong(summary.messageId);
		return visitor;
	}
	
	public VisitorInfo findById(String visitorId)
	{
		if (items != null)
		{
			for (int i = 0; i < items.size(); i ++)
			{
				// When ids repeat, the first match in list order is returned; an entry with a null
				// visitorId throws NullPointerException here.
				if (items.get(i).visitorId.equalsIgnoreCase(visitorId))
				{
					return items.get(i);			
				}
			}
			return null;
		}
		return null;
	}
	
	public List<VisitorInfo> getItems() {
		return items;
	}

	public void setItems(List<VisitorInfo> items) {
		this.items = items;
	}

	public void addFirst(VisitorInfo info) {
		if (items == null)
		{
			items = new ArrayList<VisitorInfo>();
		}
		// Inserting at index 0 shifts every existing entry back, so the most recently added entry
		// is always first.
		items.add(0, info);
	}

	public void removeById(String id) {
		if (items != null)
		{
			for (int i = 0; i < items.size(); i ++)
			{
				if (items.get(i).visitorId.equalsIgnoreCase(id))
				{
					// Only the first entry with a matching visitorId is removed; the break also
					// ends the loop before the shifted indexes are visited.
					items.remove(i);
					break;
				}
			}
		}
	}
}
