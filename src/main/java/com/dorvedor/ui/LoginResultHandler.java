/*
 * Handler for LoginActivity results: code 3 shows the verify-failure text through
 * showErrorMessage, and every other code is ignored before the message goes to the base Handler.
 */
package com.dorvedor.ui;

import android.os.Handler;
import android.os.Message;

import com.dorvedor.LoginActivity;
import com.dorvedor.R;

final class LoginResultHandler extends Handler {

	final LoginActivity activity;

	LoginResultHandler(LoginActivity loginactivity) {
		super();
		activity = loginactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			activity.showErrorMessage(activity.getString(R.string.verify_failure));
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
