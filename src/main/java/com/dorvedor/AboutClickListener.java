/*
 * Handles a tap on the settings screen's about entry. While the app is busy, it shows a short busy
 * toast. Otherwise it opens LiveAboutActivity inside the settings group and sets that screen's
 * header title.
 */
package com.dorvedor;

import android.view.View;
import android.widget.Toast;

class AboutClickListener implements View.OnClickListener {

	final LiveSettingActivity activity;

	AboutClickListener(LiveSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.app.busy) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.busy),
					Toast.LENGTH_SHORT).show();
			// Returning here leaves the current screen and its header as they were.
			return;
		}
		activity.settingGroup.showActivity("LiveAboutActivity",
				LiveAboutActivity.class);
		activity.settingGroup.setHeaderState(0, activity.getResources()
				.getString(R.string.setting_title_liveabout), 4);
	}
}
