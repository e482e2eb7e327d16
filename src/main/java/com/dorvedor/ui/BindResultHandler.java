/*
 * Handler on the creating thread's looper that receives the empty message BindThread sends after
 * doBind finishes. It hides the progress bar, then checks BindActivity's flags in a fixed order
 * and acts on the first one that is set, so the order of the branches decides which outcome wins.
 */
package com.dorvedor.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorvedor.R;

class BindResultHandler extends Handler {

	final BindActivity activity;

	BindResultHandler(BindActivity bindactivity) {
		super();
		activity = bindactivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		activity.progressBar.setVisibility(View.GONE);
		// pending holds doBind's result; when true the activity finishes and UnBindActivity opens,
		// with the busy error shown first if busy is also set.
		if (activity.pending) {
			if (activity.busy) {
				activity.showErrorDialog(activity.getString(R.string.busy));
			}
			activity.finish();
			Intent intent = new Intent(activity, UnBindActivity.class);
			activity.startActivity(intent);
		} else if (activity.requestInFlight) {
			// Each popup flag is cleared before its popup is shown, so a later message skips this
			// branch unless the flag is set again.
			activity.requestInFlight = false;
			activity.showVerifyPopup(activity.companyIdInput);
		} else if (activity.captchaRequired) {
			activity.captchaRequired = false;
			activity.showCaptchaPopup();
		} else if (activity.errorMessage != null && activity.errorMessage.length() != 0) {
			activity.showErrorDialog(activity.errorMessage);
		}
	}
}
