/*
 * Cancel listener for BindActivity's hint popup; it sets the activity window's soft input mode to
 * 18 and closes the popup without starting a bind.
 */
package com.dorvedor.ui;

import android.view.View;
import android.widget.PopupWindow;

class HintCancelListener implements View.OnClickListener {

	final PopupWindow popup;

	final BindActivity activity;

	HintCancelListener(BindActivity bindactivity, PopupWindow popupwindow) {
		activity = bindactivity;
		popup = popupwindow;
	}

	@Override
	public void onClick(View v) {
		activity.window.setSoftInputMode(18);
		popup.dismiss();
	}
}
