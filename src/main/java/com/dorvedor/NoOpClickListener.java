/*
 * Click listener bound to a settings activity group whose onClick performs no action at all.
 */
package com.dorvedor;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

  final SettingActivityGroup activityGroup;

  NoOpClickListener(SettingActivityGroup sag) {
    activityGroup = sag;
  }

  @Override
  public void onClick(View view) {

  }

}
