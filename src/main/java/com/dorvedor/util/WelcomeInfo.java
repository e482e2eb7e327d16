/*
 * Gson maps the JSON keys to the private field names, so renaming a field stops already stored
 * settings from being read back. The aliases below only read or write the same seven fields. A
 * value is null until it is set or read from JSON that holds its key. All values, including the
 * interval and the count, are kept as strings, so callers parse them.
 */
package com.dorvedor.util;

/**
 * The operator's auto-welcome and auto-reply settings, stored as JSON (Gson) under the "adout"
 * preference and sent to the server with cmd=373. Callers read and write each value under more
 * than one name; every name of a value uses the same field.
 */
public class WelcomeInfo {
	private String enableAutoWelcome;
	private String welcomeContent;
	/**
	 * Has no setter here, so only deserialization or reflection fills it.
	 */
	private String enableAutoRequest;
	private String enableAutoResponse;
	private String responseContent;
	private String autoResponseSlice;
	private String autoResponseCount;

	public String getEnableAutoWelcome() {
		return enableAutoWelcome;
	}

	/**
	 * Same value as getEnableAutoWelcome.
	 */
	public String getWelcomeEnabled() {
		return enableAutoWelcome;
	}

	public void setEnableAutoWelcome(String enableAutoWelcome) {
		this.enableAutoWelcome = enableAutoWelcome;
	}

	/**
	 * Same field as setEnableAutoWelcome; the call made last wins.
	 */
	public void setWelcomeEnabled(String enableAutoWelcome) {
		this.enableAutoWelcome = enableAutoWelcome;
	}

	public String getWelcomeContent() {
		return welcomeContent;
	}

	public String getWelcomeMessage() {
		return welcomeContent;
	}

	/**
	 * Returns welcomeContent, like getWelcomeContent and getWelcomeMessage.
	 */
	public String getFirstAutoReply() {
		return welcomeContent;
	}

	public void setWelcomeContent(String welcomeContent) {
		this.welcomeContent = welcomeContent;
	}

	public String getEnableAutoRequest() {
		return enableAutoRequest;
	}

	public String getEnableAutoResponse() {
		return enableAutoResponse;
	}

	public String getAutoReplyEnabled() {
		return enableAutoResponse;
	}

	public void setEnableAutoResponse(String enableAutoResponse) {
		this.enableAutoResponse = enableAutoResponse;
	}

	/**
	 * Writes enableAutoResponse, like setEnableAutoResponse.
	 */
	public void setReplyEnabled(String enableAutoResponse) {
		this.enableAutoResponse = enableAutoResponse;
	}

	public String getResponseContent() {
		return responseContent;
	}

	public String getAutoReplyMessage() {
		return responseContent;
	}

	/**
	 * Returns responseContent, like getResponseContent and getAutoReplyMessage.
	 */
	public String getSecondAutoReply() {
		return responseContent;
	}

	public void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}

	public String getAutoResponseSlice() {
		return autoResponseSlice;
	}

	/**
	 * Returns autoResponseSlice under a second name.
	 */
	public String getAutoReplyInterval() {
		return autoResponseSlice;
	}

	public void setAutoResponseSlice(String autoResponseSlice) {
		this.autoResponseSlice = autoResponseSlice;
	}

	public String getAutoResponseCount() {
		return autoResponseCount;
	}

	/**
	 * Returns autoResponseCount under a second name.
	 */
	public String getAutoReplyCount() {
		return autoResponseCount;
	}

	public void setAutoResponseCount(String autoResponseCount) {
		this.autoResponseCount = autoResponseCount;
	}
}
