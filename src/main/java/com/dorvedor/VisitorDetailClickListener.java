package com.dorvedor;

import android.view.View;

/**
 * Opens the details of the visitor in the open chat (ShowVisitorDetailActivity) from the chat
 * title's open_visitor_button; OpenChatClickListener leads back to the chat.
 */
class VisitorDetailClickListener implements View.OnClickListener {

	final ChatActivity activity;

	VisitorDetailClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.chatGroup.switchToActivity("ShowVisitorDetailActivity",
				ShowVisitorDetailActivity.class);
	}
}
