/*
 * Editor action listener for the serial field in InputSerierNoActivity: any action hides the
 * keyboard and runs checkSerial, and returning false leaves the event to default handling too.
 */
package com.dorvedor.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dorvedor.util.KeyboardUtil;

class SerialEditorActionListener implements TextView.OnEditorActionListener {

	final InputSerierNoActivity activity;

	SerialEditorActionListener(InputSerierNoActivity inputserierno) {
		activity = inputserierno;
	}

	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
		KeyboardUtil.hideKeyboard(activity);
		activity.checkSerial();
		return false;
	}
}
