/*
 * Confirm listener for BindActivity's verify code popup: the entered text goes into
 * BindActivity.verifyCode, and only non-empty text closes the popup and starts the bind thread.
 */
package com.dorvedor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

class VerifyCodeConfirmListener implements View.OnClickListener {

	final PopupWindow popup;

	final EditText input;

	final BindActivity activity;

	VerifyCodeConfirmListener(BindActivity bindactivity, EditText edittext, PopupWindow popupwindow) {
		activity = bindactivity;
		input = edittext;
		popup = popupwindow;
	}

	@Override
	public void onClick(View v) {
		activity.verifyCode = input.getText().toString();
		// With empty input the popup stays open, but verifyCode has already been overwritten with
		// the empty string.
		if (activity.verifyCode != null && activity.verifyCode.length() > 0) {
			activity.window.setSoftInputMode(18);
			popup.dismiss();
			activity.startBindThread();
		}
	}
}
