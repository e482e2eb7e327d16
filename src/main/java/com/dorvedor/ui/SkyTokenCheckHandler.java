/*
 * Handler on a caller-supplied Looper that runs BindActivitySky's checks against loginInfo and
 * reports to activity.worker. Message 0 runs the validity check and answers 4 on success or 5 on
 * failure; message 1 runs the availability check and answers 2 or 3; other codes send nothing.
 */
package com.dorvedor.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvedor.util.TokenChecker;

/*package */final class SkyTokenCheckHandler extends Handler {

	final BindActivitySky activity;

	public SkyTokenCheckHandler(BindActivitySky bindactivitysky, Looper looper) {
		super(looper);
		activity = bindactivitysky;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (TokenChecker.isCompanyValid(activity.loginInfo)) {
				activity.worker.sendEmptyMessage(4);
			} else {
				activity.worker.sendEmptyMessage(5);
			}
			break;
		case 1:
			if (TokenChecker.isCompanyAvailable(activity.loginInfo)) {
				activity.worker.sendEmptyMessage(2);
			} else {
				activity.worker.sendEmptyMessage(3);
			}
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
