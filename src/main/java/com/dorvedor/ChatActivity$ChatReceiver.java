/*
 * Turns every received broadcast into message 1 on the activity's refreshHandler, so the work runs
 * on that handler's thread and not inside onReceive.
 */
package com.dorvedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChatActivity$ChatReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	public ChatActivity$ChatReceiver(ChatActivity child) {
		super();
		activity = child;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshHandler.sendMessage(activity.refreshHandler
				.obtainMessage(1));
	}

}
