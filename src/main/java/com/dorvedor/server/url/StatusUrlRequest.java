/*
 * Builds the URL for server command 320 with the current time, a version and a self value, all
 * appended unencoded.
 */
package com.dorvedor.server.url;

import com.dorvedor.LiveApplication;

public class StatusUrlRequest extends UrlRequest {
	private String version = null;
	private String self = null;
	private LiveApplication application = null;
	
	public StatusUrlRequest(String version,String self,LiveApplication application)
	{
		this.version = version;
		this.self = self;
		this.application = application;
	}
	
	public String buildUrl()
	{
		// Time is read on every buildUrl call, not at construction, so one object yields a fresh
		// tm each time.
		String ms = Long.toString(System.currentTimeMillis());
		return application.getLoginUrl() + "/OperatorServer?cmd=320&tm=" + ms
				+ "&ver=" + version + "&self=" + self;
	}

	public LiveApplication getApplication()
	{
		return application;
	}
	public String getSelf()
	{
		return self;
	}

}
