package com.dorvedor.utility;

/**
 * How many welcome messages and auto replies a chatting visitor may still get.
 */
public class AutoReplyCounter {
	private int welcomeCount;
	private int replyCount;

	public AutoReplyCounter(int welcomeCount, int replyCount) {
		this.welcomeCount = welcomeCount;
		this.replyCount = replyCount;
	}

	public int getWelcomeCount() {
		return welcomeCount;
	}

	public void setWelcomeCount(int welcomeCount) {
		this.welcomeCount = welcomeCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
}
