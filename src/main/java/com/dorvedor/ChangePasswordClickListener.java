/*
 * Uses the same busy check as the other settings entries: while the app is busy only a short toast
 * appears. Otherwise ChangePasswordActivity opens in the settings group with its title in the
 * header.
 */
package com.dorvedor;

import android.view.View;
import android.widget.Toast;

class ChangePasswordClickListener implements View.OnClickListener {

	final LiveSettingActivity activity;

	ChangePasswordClickListener(LiveSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.app.busy) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.busy),
					Toast.LENGTH_SHORT).show();
			return;
		}
		activity.settingGroup.showActivity("ChangePasswordActivity",
				ChangePasswordActivity.class);
		activity.settingGroup.setHeaderState(0, activity.getResources()
				.getString(R.string.change_password_simple), 0);
	}
}
