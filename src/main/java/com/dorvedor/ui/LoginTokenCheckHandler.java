/*
 * Handler on a caller-supplied Looper that runs LoginActivity's company check. On message 1 it
 * tests loginInfo with TokenChecker.isCompanyAvailable and sends 2 to activity.worker when
 * available or 3 when not.
 */
package com.dorvedor.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvedor.LoginActivity;
import com.dorvedor.util.TokenChecker;

final class LoginTokenCheckHandler extends Handler {

	final LoginActivity activity;

	public LoginTokenCheckHandler(LoginActivity loginactivity, Looper looper) {
		super(looper);
		activity = loginactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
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
