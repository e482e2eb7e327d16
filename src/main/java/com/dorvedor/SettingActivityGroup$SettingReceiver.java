/*
 * Receives the settings group's broadcast action, brings the group back to its root
 * LiveSettingActivity page and resets the shared header.
 */
package com.dorvedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SettingActivityGroup$SettingReceiver
  extends BroadcastReceiver
{
  final SettingActivityGroup group;

  public SettingActivityGroup$SettingReceiver(SettingActivityGroup paramSettingActivityGroup) {
    this.group = paramSettingActivityGroup;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Log.d("reconnect", "收到新消息！");
    this.group.showActivity("LiveSettingActivity", LiveSettingActivity.class);
    // 4 is View.INVISIBLE, so the back and action buttons are both hidden.
    this.group.setHeaderState(4, this.group.getResources().getString(2131034289), 4);
  }
}
