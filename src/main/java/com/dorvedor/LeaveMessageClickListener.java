/*
 * Handles taps on the leave-message screen. Only guide_back acts: it reloads the web view with the
 * cmd 415, page 2 request, using the session id from the stored cookie.
 */
package com.dorvedor;

import android.view.View;

class LeaveMessageClickListener implements View.OnClickListener {

	final LeaveMessageActivity activity;

	LeaveMessageClickListener(LeaveMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_back:
			// Without a cookie there is no session id, so the tap does nothing.
			if (activity.application.cookie != null) {
				activity.webView
						.loadUrl(activity.application.getLoginUrl() + "/OperatorManagerServer?cmd=415&pageno=2&jsessionid="
								+ activity.application.cookie.getValue());
			}
			break;
		default:
			break;
		}
	}
}
