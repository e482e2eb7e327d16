package com.dorvedor.utility;

public class LoginResult {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String resultType = "";
	public String parentType = "";
	public String status = "";
	public String operatorId = "";
	public String old = "";
	public String server = "";
	public String plugin = "";
	public String impt = "";
	public String token = "";
	public String helpUrl = "";
	public String content = "";

	public LoginResult(final MessageParser parser) {
		this.parser = parser;
	}

	/** The reply's text (the operator's name after a login), shown as a tab title. */
	public String getTitle() {
		return content;
	}
}
