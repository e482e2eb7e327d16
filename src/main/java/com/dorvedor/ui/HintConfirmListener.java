/*
 * Confirm listener for BindActivity's hint popup: the entered text goes into BindActivity.hint,
 * and only non-empty text closes the popup and starts the bind thread.
 */
package com.dorvedor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

class HintConfirmListener implements View.OnClickListener {

	final PopupWindow popup;

	final EditText input;

	final BindActivity activity;

	HintConfirmListener(BindActivity bindactivity, EditText edittext, PopupWindow popupwindow) {
		activity = bindactivity;
		input = edittext;
		popup = popupwindow;
	}

	@Override
	public void onClick(View v) {
		activity.hint = input.getText().toString();
		// With empty input the popup stays open, but hint has already been overwritten with the
		// empty string.
		if (activity.hint != null && activity.hint.length() > 0) {
			activity.window.setSoftInputMode(18);
			popup.dismiss();
			activity.startBindThread();
		}
	}
}
