/*
 * Value object for either a displayed message (styled content, plain text and a numeric type) or a
 * keyed entry with a label. Only the text can change after construction.
 */
package com.dorvedor.utility;

import android.text.SpannableStringBuilder;

public class MessageContent {
	private String key = null;
	private String hint = null;
	private String label = null;
	private SpannableStringBuilder content = null;
	private String text = "";
	private int type = 0;
	
	/**
	 * Leaves every default in place: null key, label and content, empty text and type 0.
	 */
	public MessageContent() {
		
	}
	
	public MessageContent(SpannableStringBuilder content, String text, int type) {
		this.content = content;
		this.text = text;
		this.type = type;
	}
	
	/**
	 * Content stays null and type stays 0, so getContent returns null for entries built this way.
	 */
	public MessageContent(String key, String label) {
		this.key = key;
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setText(String text){
		this.text = text;
	}

	public String getKey() {
		return key;
	}

	public String getHint() {
		return hint;
	}
	
	public SpannableStringBuilder getContent() {
		return content;
	}

	public String getText() {
		return text;
	}
	
	public int getType() {
		return type;
	}
	
	
}
