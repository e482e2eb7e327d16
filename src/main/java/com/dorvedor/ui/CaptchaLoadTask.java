/*
 * Task that downloads the captcha image into BindActivity.captchaBitmap and then sends message 0
 * to the supplied handler so the image can be shown on that handler's thread.
 */
package com.dorvedor.ui;

import android.os.Handler;

import com.dorvedor.utility.NetworkUtils;

/**
 * fetch captcha image and post message to change UI
 */
final class CaptchaLoadTask implements Runnable {

	final Handler handler;

	final BindActivity activity;

	CaptchaLoadTask(BindActivity bindactivity, Handler h) {
		activity = bindactivity;
		handler = h;
	}

	@Override
	public void run() {
		// The current millisecond time is appended as a t query parameter, so each request gets a
		// distinct URL, for example captchaUrl?t=12345.
		activity.captchaBitmap = NetworkUtils.fetchBitmap(
				(new StringBuilder()).append(activity.captchaUrl).append("?t=")
						.append(System.currentTimeMillis()).toString(), activity.app);
		handler.sendEmptyMessage(0);
	}
}
