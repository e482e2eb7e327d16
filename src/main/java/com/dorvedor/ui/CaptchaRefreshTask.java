/*
 * Task run on the thread that CaptchaRefreshListener starts; it reaches BindActivity and the
 * handler through that listener.
 */
package com.dorvedor.ui;

import com.dorvedor.utility.NetworkUtils;

/**
 * fetch captcha image and post message to change UI
 */
final class CaptchaRefreshTask implements Runnable {

	final CaptchaRefreshListener listener;

	CaptchaRefreshTask(CaptchaRefreshListener refreshListener) {
		listener = refreshListener;
	}

	@Override
	public void run() {
		// A timestamp query parameter makes each refresh a new URL. The bitmap field is written
		// before the handler is signalled, so the handler reads the newly fetched image.
		listener.activity.captchaBitmap = NetworkUtils.fetchBitmap(
				(new StringBuilder()).append(listener.activity.captchaUrl).append("?t=")
						.append(System.currentTimeMillis()).toString(),
				listener.activity.app);
		listener.handler.sendEmptyMessage(0);
	}
}
