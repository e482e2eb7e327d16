/*
 * On tap, opens MainActivity and finishes the desktop screen so that it is not left underneath on
 * the back stack.
 */
package com.dorvedor;

import android.content.Intent;
import android.view.View;

class DesktopButtonClickListener implements View.OnClickListener {

	final DesktopActivity activity;

	DesktopButtonClickListener(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
