/*
 * Runs on the handler's thread and, for message what 316, tells the ChatActivityGroup to redraw
 * its status icon. Other message codes are ignored.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;

	class ChatGroupHandler extends Handler {
		final ChatActivityGroup activity;

		ChatGroupHandler(ChatActivityGroup activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 316: {
				activity.updateStatusIcon();
				break;
			}
			}
		}
	}
