/*
 * Handler that puts BindActivity's current captchaBitmap into the given ImageView on any message;
 * the captcha tasks write that field on a worker thread and then signal this handler.
 */
package com.dorvedor.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class CaptchaImageHandler extends Handler {

	final ImageView imageView;

	final BindActivity activity;

	CaptchaImageHandler(BindActivity bindactivity, ImageView imageview) {
		super();
		activity = bindactivity;
		imageView = imageview;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		imageView.setImageBitmap(activity.captchaBitmap);
	}
}
