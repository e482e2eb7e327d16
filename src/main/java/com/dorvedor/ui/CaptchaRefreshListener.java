/*
 * Click listener for the captcha refresh button; each click starts a new thread running a
 * CaptchaRefreshTask, which reads this listener's activity and handler fields.
 */
package com.dorvedor.ui;

import android.os.Handler;
import android.view.View;

/**
 * Refresh captcha image button listener
 */
final class CaptchaRefreshListener implements View.OnClickListener {

	final Handler handler;

	final BindActivity activity;

	CaptchaRefreshListener(BindActivity bindactivity, Handler h) {
		activity = bindactivity;
		handler = h;
	}

	@Override
	public void onClick(View v) {
		Thread t = new Thread(new CaptchaRefreshTask(this));
		t.start();
	}
}
