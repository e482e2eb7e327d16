/*
 * Holds one server result: result type, server, impt and content, defaulting to "".
 */
package com.dorvedor.utility;

public class ResponseResult {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String resultType = "";
	public String server = "";
	public String impt = "";
	public String content = "";

	public ResponseResult(final MessageParser parser) {
		this.parser = parser;
	}
}
