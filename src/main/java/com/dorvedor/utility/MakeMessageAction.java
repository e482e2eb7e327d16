/*
 * Label and content pair produced by ChatAdapter2.parseMakeMessage; the row shows the label, and
 * UrlClickListener opens the content as a URL.
 */
package com.dorvedor.utility;

class MakeMessageAction {
	private String label;
	private String content;
	final ChatAdapter2 adapter;

	MakeMessageAction(ChatAdapter2 adapter) {
		this.adapter = adapter;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
