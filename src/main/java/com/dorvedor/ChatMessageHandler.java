/*
 * Handles message what 1 for ChatActivity. It drains the pending chat messages and redraws the
 * list only while the activity is resumed. It then reports the combined unread count and any
 * pending session to the main activity.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

	class ChatMessageHandler extends Handler {

		final ChatActivity activity;

		ChatMessageHandler(ChatActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("live800", "DealChatMessageFromApp>>>>>");
				activity.processPendingList();

				Log.e("live800", "ShowChatInfoList>>>>>");
				if (activity.resumed == true)
					activity.refreshList();

				Log.e("live800", "ShowChatInfoList end>>>>>");

				// While the chat tab is showing, currentUnread is reset, so only unreadCount
				// reaches the main activity; e.g. 3 + 2 becomes 3 + 0.
				if (activity.mainActivity.tabHost.getCurrentTabTag() != null
						&& activity.mainActivity.tabHost.getCurrentTabTag().equals("chat")) {
					activity.app.currentUnread = 0;
				}

				activity.mainActivity.notifyIncoming(activity.app.unreadCount+activity.app.currentUnread, activity.app
						.takePendingSession());

				break;
			}
		}
	}
