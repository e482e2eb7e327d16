/*
 * Passes every change of the settings switch straight to the application's message notification
 * setting, using the new checked state.
 */
package com.dorvedor;

import android.widget.CompoundButton;

class LiveSettingCheckedListener implements
		CompoundButton.OnCheckedChangeListener {

	final LiveSettingActivity activity;

	LiveSettingCheckedListener(LiveSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.app.setMessageNotify(isChecked);
	}
}
