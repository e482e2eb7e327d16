/*
 * Handler that paces MainActivity's ticker: for each message 0 sent by ProgressTask after a tick,
 * it reposts timerTask one second later; other codes are ignored.
 */
package com.dorvedor.ui;

import android.os.Handler;
import android.os.Message;

class ClockHandler extends Handler {

	final MainActivity activity;

	ClockHandler(MainActivity mainactivity) {
		super();
		activity = mainactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.timerHandler.postDelayed(activity.timerTask, 1000L);
			break;
		default:
			break;
		}
	}
}
