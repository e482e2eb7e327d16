/*
 * Holds a tp 849 msg. MessageParser lists it only after its text has arrived.
 */
package com.dorvedor.utility;

public class InviteMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String content = "";

	public InviteMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
