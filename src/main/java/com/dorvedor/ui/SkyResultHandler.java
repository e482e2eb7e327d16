/*
 * Result handler for BindActivitySky: codes 3 and 5 both show the verify-failure dialog, code 4
 * saves credentials and turns on the loading state, and other codes are ignored. Codes 3, 4 and 5
 * match what SkyTokenCheckHandler sends to activity.worker.
 */
package com.dorvedor.ui;

import android.os.Handler;
import android.os.Message;

import com.dorvedor.R;

final class SkyResultHandler extends Handler {

	final BindActivitySky activity;

	SkyResultHandler(BindActivitySky bindactivitysky) {
		super();
		activity = bindactivitysky;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			activity.showErrorDialog(activity.getString(R.string.verify_failure));
			break;

		case 4:
			activity.saveCredentials();
			activity.setLoading(true);
			break;
		case 5:
			activity.showErrorDialog(activity.getString(R.string.verify_failure));
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
