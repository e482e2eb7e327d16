/*
 * Back closes the desktop screen and reports the key as consumed. Any other key returns false so
 * that normal handling still runs.
 */
package com.dorvedor;

import android.view.KeyEvent;
import android.view.View;

class DesktopKeyListener implements View.OnKeyListener {

	final DesktopActivity activity;

	DesktopKeyListener(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean done;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			activity.finish();
			done = true;
			break;
		default:
			done = false;
		}
		return done;
	}
}
