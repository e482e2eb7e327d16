/*
 * Holds the three text views of one message row so that DesktopMessageAdapter can reuse them
 * without looking them up again.
 */
package com.dorvedor;

import android.widget.TextView;

class MessageViewHolder {

	final DesktopMessageAdapter adapter;
	TextView nameView;
	TextView contentView;
	TextView timeView;

	MessageViewHolder(DesktopMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
