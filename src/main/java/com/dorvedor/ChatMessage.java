package com.dorvedor;

import java.io.Serializable;

/**
 * A received message as the lock-screen popup shows it: who sent it, the text, and the time in
 * epoch milliseconds.
 */
public class ChatMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String msg;
	private final String time;

	public ChatMessage(String name, String msg, String time) {
		this.name = name;
		this.msg = msg;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public String getMsg() {
		return msg;
	}

	public String getTime() {
		return time;
	}
}
