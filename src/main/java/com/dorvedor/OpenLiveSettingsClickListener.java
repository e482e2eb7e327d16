/*
 * Shows the live settings activity inside the settings group, then sets the group header to state
 * 4 with the localized settings title.
 */
package com.dorvedor;

import android.view.View;

class OpenLiveSettingsClickListener implements View.OnClickListener {

  final SettingActivityGroup activityGroup;

  OpenLiveSettingsClickListener(SettingActivityGroup sag) {
    activityGroup = sag;
  }

  @Override
  public void onClick(View v) {
    activityGroup.showActivity("LiveSettingActivity", LiveSettingActivity.class);
    activityGroup.setHeaderState(4,
        activityGroup.getResources().getString(R.string.setting),
        4);
  }

}
