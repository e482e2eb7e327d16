/*
 * One chat entry in MessageParser's message list, from a tp 813 msg or an 835 file msg; content is
 * styled text that may hold inline images.
 */
package com.dorvedor.utility;

import android.text.SpannableStringBuilder;

public class RichMessage {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String senderId = "";
	public boolean flag = false;
	public SpannableStringBuilder content = null;

	public RichMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
