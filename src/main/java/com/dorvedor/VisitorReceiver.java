/*
 * On each visitor broadcast, it pushes the manager's selected count to the main activity as its
 * unread count. It posts refresh message -1 only while the activity is not paused;
 * VisitorActivity.onResume covers the skipped case.
 */
package com.dorvedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VisitorReceiver extends BroadcastReceiver {

	final VisitorActivity activity;

	public VisitorReceiver(VisitorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		activity.mainActivity.setUnreadCount(activity.app.appInfoManager
				.countSelected());
		if (activity.paused == false) {
			activity.handler.sendMessage(activity.handler
					.obtainMessage(-1));
		}
	}
}
